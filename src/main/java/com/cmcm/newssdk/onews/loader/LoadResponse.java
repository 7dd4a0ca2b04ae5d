/*
 * Immutable result of one list load: always the scenario, plus the batch's header and news when
 * the load succeeded. A null batch gives a null header and an empty list, so the null header, not
 * an empty list, marks failure, since a successful batch may also have no news.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.NewsBatch;
import com.cmcm.newssdk.onews.model.NewsHeader;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

/** What a ListLoader got: the reply's header and news, or no header and no news on failure. */
public class LoadResponse {
	private final ONewsScenario scenario;
	private final NewsHeader header;
	private final List<NewsItem> newsList;

	public LoadResponse(ONewsScenario scenario, NewsBatch batch) {
		this.scenario = scenario;
		this.header = batch == null ? null : batch.getHeader();
		this.newsList = batch == null ? new ArrayList<NewsItem>() : batch.getNewsList();
	}

	public ONewsScenario getScenario() {
		return scenario;
	}

	public NewsHeader getHeader() {
		return header;
	}

	public List<NewsItem> getNewsList() {
		return newsList;
	}
}
