/*
 * Runs one detail request as an AsyncTask: load tries the local store first, then the server, and
 * doInBackground hands the result to onLoadResultInBackground before returning it. A full local
 * hit needs no network; any server result is written back so the next request can be served
 * locally.
 */
package com.cmcm.newssdk.onews.loader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.model.NewsBatch;
import com.cmcm.newssdk.onews.model.NewsHeader;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.request.DetailRequest;
import com.cmcm.newssdk.onews.storage.NewsContentStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads full articles: from the stored news when they already have a body (unless the request
 * forces a refresh), else from the server (news/detail), whose bodies are then stored. Subclasses
 * get the response on the background thread.
 */
public class BaseLoader extends AsyncTask<DetailRequest, Void, DetailResponse> {

	@Override
	protected DetailResponse doInBackground(DetailRequest... requests) {
		// Only the first request is used; any further ones passed to execute are ignored.
		DetailRequest request = requests[0];
		DetailResponse response = load(request);
		onLoadResultInBackground(response);
		return response;
	}

	private DetailResponse load(DetailRequest request) {
		NewsContentStore store = NewsContentStore.getInstance();
		if (!request.isForceRefresh()) {
			List<NewsItem> stored = new ArrayList<NewsItem>();
			for (String id : request.getContentIds()) {
				for (NewsItem item : store.queryByContentId(request.getScenario(), id)) {
					if (!TextUtils.isEmpty(item.getBody())) {
						stored.add(item);
					}
				}
			}
			// Served locally only when the count of stored items with a body equals the count of
			// ids: with ids a, b and c and bodies stored for a and c, 2 is not 3, so the server is
			// asked. An empty id list also goes to the server.
			if (!stored.isEmpty() && stored.size() == request.getContentIds().size()) {
				return new DetailResponse(stored, null, false);
			}
		}
		// One-slot out parameter that fetchDetail can fill with the source URL; the local path
		// returns no source URL.
		String[] sourceUrl = new String[1];
		List<NewsItem> items = NewsDataManager.getInstance().fetchDetail(request, sourceUrl);
		if (items == null || items.isEmpty()) {
			// Failure gives an empty item list with the error flag set, never a null response.
			return new DetailResponse(null, null, true);
		}
		store.updateNewsBody(new NewsBatch(request.getScenario(), new NewsHeader(request.getScenario(), true), items));
		return new DetailResponse(items, sourceUrl[0], false);
	}

	/** Called on the loader's background thread with every response, failed ones included. */
	protected void onLoadResultInBackground(DetailResponse response) {
	}
}
