/*
 * Detail-load callback that, after the base class handles the result in onLoadResultInBackground,
 * passes the first item of a successful response to its NewsOnePageDetailView through
 * applyDetailResponse. An error response is counted as a load failure and is followed by an
 * ErrorContentIdEvent.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import com.cmcm.newssdk.onews.loader.BaseLoader;
import com.cmcm.newssdk.onews.loader.DetailResponse;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.onews.event.ErrorContentIdEvent;

/**
 * NewsOnePageDetailView handle detail loader load response
 *
 */
class NewsOnePageDetailLoadCallback extends BaseLoader {
    final NewsOnePageDetailView view;

    NewsOnePageDetailLoadCallback(NewsOnePageDetailView newsOnePageDetailView) {
        view = newsOnePageDetailView;
    }

    @Override
    protected void onLoadResultInBackground(DetailResponse response) {
        super.onLoadResultInBackground(response);
        try {
            if (response.hasError()) {
                DetailStats.reportLoadFailure();
                // As on the activity's page: the overlay then shows its content-id error pane.
                new ErrorContentIdEvent().post();
            } else {
                Logger.logDetail("[loadDetail onLoadResultInBackground] : " + response.result.getItems().toString());
                NewsItem item = (NewsItem) response.result.getItems().get(0);
                view.applyDetailResponse(item, response);
            }
        } catch (Exception error) {
            DetailStats.reportLoadFailure();
            error.printStackTrace();
        }
    }

}
