/*
 * Static entry points for night mode and usage reports. Night mode sets NewsItem's flag, applies
 * the theme again and then posts an event. Each report is encoded as a URL query string on the
 * calling thread and passed to TaskExecutor, so reports reach NewsDataManager one at a time and in
 * call order. reportRead first marks the article read in NewsContentStore.
 */
package com.cmcm.newssdk.service;

import android.content.Context;
import android.net.Uri;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.event.EventNightModeChanged;
import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.NewsContentStore;
import com.cmcm.newssdk.onews.task.TaskExecutor;
import com.cmcm.newssdk.theme.ThemeUtils;

/**
 * The SDK's local services: the news views' night mode, and the read reports, which mark the
 * article read in the store and are posted to the report host in the background.
 */
public class LocalServiceSdk {

	/** Sets the night mode of the news views and tells every listener of the news event bus. */
	public static void setDefineMode(boolean nightMode) {
		NewsItem.setNightMode(nightMode);
		ThemeUtils.applyUiMode();
		EventNightModeChanged event = new EventNightModeChanged();
		event.setNightMode(nightMode);
		event.post();
	}

	/** An article was opened from a list. */
	public static void reportRead(Context context, String contentId, ONewsScenario scenario) {
		// With no scenario there is no row to mark, but the read is still reported with an empty
		// scenario field.
		if (scenario != null) {
			NewsContentStore.getInstance().markAsRead(scenario, contentId);
		}
		report("read", contentId, scenario);
	}

	/**
	 * A detail page was left: the source, read percent and the page's further values, in the
	 * order its caller gives them.
	 */
	public static void reportDetailRead(Context context, NewsItem news, ONewsScenario scenario, Object... values) {
		// news may be null, and the reported content id is then null.
		report("detail_read", news == null ? null : news.getContentId(), scenario, values);
	}

	/** How long a web detail stayed open. */
	public static void reportNewsDuration(Context context, NewsItem news, ONewsScenario scenario, Object... values) {
		report("duration", news == null ? null : news.getContentId(), scenario, values);
	}

	/** An article was read in a native detail page. */
	public static void reportNewsRead(Context context, NewsItem news, ONewsScenario scenario, Object... values) {
		report("news_read", news == null ? null : news.getContentId(), scenario, values);
	}

	private static void report(String action, String contentId, ONewsScenario scenario, Object... values) {
		Uri.Builder fields = new Uri.Builder().appendQueryParameter("act", action)
				.appendQueryParameter("pid", NewsSdk.INSTAMCE.getProductId())
				.appendQueryParameter("contentid", contentId)
				.appendQueryParameter("scenario", scenario == null ? "" : scenario.getScenarioId());
		// Extra values become v0, v1 and so on in the order given, each through String.valueOf, so
		// a null value is sent as "null".
		for (int i = 0; i < values.length; i++) {
			fields.appendQueryParameter("v" + i, String.valueOf(values[i]));
		}
		// Encoded on the caller's thread, so the queued task captures a finished string and none
		// of the arguments.
		final String body = fields.build().getEncodedQuery();
		// The report runs on the single storage thread, queued behind any storage tasks still
		// waiting.
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				NewsDataManager.getInstance().report(body);
			}
		});
	}
}
