/*
 * Wraps a list of articles and an optional source URL in one Body shared by three public fields,
 * plus the error flag BaseLoader sets. Body never holds a null list, so callers can iterate it
 * without checks.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles a BaseLoader got. The callers read the one body under three names: result, body
 * and data.
 */
public class DetailResponse {
	public final Body result;
	public final Body body;
	public final Body data;
	private final boolean error;

	public DetailResponse(List<NewsItem> items, String sourceUrl, boolean error) {
		// One Body object, so the three fields are always the same instance.
		this.result = this.body = this.data = new Body(items, sourceUrl);
		this.error = error;
	}

	/** True when the server could not be reached, its reply was bad or it had no article. */
	public boolean hasError() {
		return error;
	}

	public static class Body {
		private final List<NewsItem> items;
		private final String sourceUrl;

		Body(List<NewsItem> items, String sourceUrl) {
			this.items = items == null ? new ArrayList<NewsItem>() : items;
			this.sourceUrl = sourceUrl;
		}

		public List<NewsItem> getItems() {
			return items;
		}

		public List<NewsItem> getNewsList() {
			return items;
		}

		/**
		 * Returns itself, so chains such as result.getItem().getNews() work.
		 */
		public Body getItem() {
			return this;
		}

		/** The first article. */
		public NewsItem getNews() {
			// Null when there are no articles, which is the case for every failed response.
			return items.isEmpty() ? null : items.get(0);
		}

		/** The article's source page, for third-party articles. */
		public String getSourceUrl() {
			return sourceUrl;
		}
	}
}
