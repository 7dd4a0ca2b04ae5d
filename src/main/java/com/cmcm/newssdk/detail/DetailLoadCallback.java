/*
 * Loader callback for one news-detail request. On an error response, it posts the no-network retry
 * runnable to the fragment's detailHandler. Otherwise, it passes the first news item and the
 * response to onLoadSuccess.
 */
package com.cmcm.newssdk.detail;

import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.onews.loader.BaseLoader;
import com.cmcm.newssdk.onews.loader.DetailResponse;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;

/**
 * Receives the detail response on a background thread, and posts UI work through detailHandler.
 */
class DetailLoadCallback extends BaseLoader {

    final NewsOnePageDetailFragment fragment;

    DetailLoadCallback(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    protected void onLoadResultInBackground(DetailResponse response) {
        super.onLoadResultInBackground(response);
        // Any exception here is reported as a load failure and shown as no network instead of
        // escaping the loader thread. One example is get(0) throwing on an empty news list.
        try {
            if (response.hasError()) {
                // The runnable reports the load failure itself when it runs on the handler's
                // thread.
                fragment.detailHandler.post(new NoNetworkRetryRunnable(this));

            } else {
                Logger.debug("[loadDetail onLoadResultInBackground] : " + response.body.getNewsList().toString());
                // Only the first item is used, and any further items are ignored.
                NewsItem newsItem = response.body.getNewsList().get(0);
                fragment.onLoadSuccess(newsItem, response);
            }
        } catch (Exception e) {
            DetailStats.reportLoadFailure();
            fragment.detailHandler.post(new NoNetworkToastRunnable(this));
            e.printStackTrace();
        }
    }
}
