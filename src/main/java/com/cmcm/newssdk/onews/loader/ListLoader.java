/*
 * Runs as an AsyncTask: doInBackground builds the request, may answer a preview from storage, else
 * fetches from NewsDataManager and writes a valid batch to NewsContentStore; onPostExecute then
 * passes the saved options and the response to onListLoaded. Subclasses override onListLoaded;
 * loadPreview sets the preview flag before execute.
 */
package com.cmcm.newssdk.onews.loader;

import android.os.AsyncTask;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.model.NewsBatch;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.request.InsertOptions;
import com.cmcm.newssdk.onews.request.LoadOptions;
import com.cmcm.newssdk.onews.storage.NewsContentStore;

import java.util.List;

/**
 * Loads a list from the server and stores it in ONewsProvider: a scenario's list in front of (fresh)
 * or behind (next page) the stored news, related news under their parent article. The result goes
 * to {@link #onListLoaded} on the UI thread; a failed load gives a response without header or news.
 */
public class ListLoader extends AsyncTask<InsertOptions, Void, LoadResponse> {
	/**
	 * Page size used when the options are not LoadOptions and so carry no count.
	 */
	private static final int DEFAULT_COUNT = 10;

	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask makes the value
	 * written in doInBackground visible there.
	 */
	private InsertOptions options;
	private boolean preview;

	/**
	 * The first {@code count} stored news of a scenario, loaded from the server first when none are
	 * stored; the callback gets them on the UI thread (an empty list when nothing could be loaded).
	 */
	public static void loadPreview(ONewsScenario scenario, int count, final NewsSdk.NewsLoaderCallback callback) {
		ListLoader loader = new ListLoader() {
			@Override
			protected void onListLoaded(InsertOptions options, LoadResponse response) {
				if (callback != null) {
					callback.generatePreviewNews(response.getNewsList());
				}
			}
		};
		// Must be set before execute, since doInBackground reads it on the worker thread.
		loader.preview = true;
		loader.execute(new LoadOptions(scenario, count, 0, null));
	}

	@Override
	protected LoadResponse doInBackground(InsertOptions... params) {
		options = params[0];
		// Other InsertOptions lend only their scenario; the rest of the request takes the defaults
		// shown.
		LoadOptions request = options instanceof LoadOptions ? (LoadOptions) options
				: new LoadOptions(options.getScenario(), DEFAULT_COUNT, 0, null);
		NewsContentStore store = NewsContentStore.getInstance();
		if (preview) {
			// The stored header is returned with these items instead of a fresh one, and no server
			// call is made when any are found.
			List<NewsItem> stored = store.queryNewsAfter(request.getScenario(), Integer.MIN_VALUE, request.getCount());
			if (!stored.isEmpty()) {
				return new LoadResponse(request.getScenario(), new NewsBatch(request.getScenario(),
						store.getHeader(request.getScenario()), stored));
			}
		}
		NewsBatch batch = NewsDataManager.getInstance().fetchList(request);
		// A missing batch or a header whose ret was not 0 is a failure: nothing is stored, and the
		// response has no header and an empty list.
		if (batch == null || !batch.getHeader().isValid()) {
			return new LoadResponse(request.getScenario(), null);
		}
		// Related news are stored under the parent article's content id; other lists go through
		// insertNewsBatch, which also gets the request.
		if (request.isRelated()) {
			store.insertWithParent(batch, request.getContentId());
		} else {
			store.insertNewsBatch(batch, request);
		}
		return new LoadResponse(batch.getScenario(), batch);
	}

	@Override
	protected void onPostExecute(LoadResponse response) {
		onListLoaded(options, response);
	}

	/** The loaded list, on the UI thread. */
	protected void onListLoaded(InsertOptions options, LoadResponse response) {
	}
}
