/*
 * Groups one scenario, a reply header and its items; parse builds all three from a list reply, and
 * the loaders hand batches to the store.
 */
package com.cmcm.newssdk.onews.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A header and the news of one list reply. */
public class NewsBatch {
	private final ONewsScenario scenario;
	private final NewsHeader header;
	private final List<NewsItem> newsList;

	public NewsBatch(ONewsScenario scenario, NewsHeader header, List<NewsItem> newsList) {
		this.scenario = scenario;
		this.header = header;
		this.newsList = newsList;
	}

	/** Parses a reply {"ret":0, ..header.., "data":[items]}; throws on text that is not JSON. */
	public static NewsBatch parse(ONewsScenario scenario, String reply) throws org.json.JSONException {
		// Throws JSONException when the reply is not a JSON object.
		JSONObject json = new JSONObject(reply);
		List<NewsItem> list = new ArrayList<NewsItem>();
		JSONArray data = json.optJSONArray("data");
		// A missing "data" gives an empty list; an element that is not an object makes
		// getJSONObject throw, so the whole parse fails.
		for (int i = 0; data != null && i < data.length(); i++) {
			list.add(NewsItem.fromJson(data.getJSONObject(i)));
		}
		// The header is read from the same top-level object, so ret and the other header keys sit
		// beside data.
		return new NewsBatch(scenario, NewsHeader.fromJson(scenario, json), list);
	}

	public ONewsScenario getScenario() { return scenario; }
	public NewsHeader getHeader() { return header; }
	public List<NewsItem> getNewsList() { return newsList; }
}
