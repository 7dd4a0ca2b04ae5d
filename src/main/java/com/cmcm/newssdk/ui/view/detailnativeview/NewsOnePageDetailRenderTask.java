package com.cmcm.newssdk.ui.view.detailnativeview;

import android.view.View;

/**
 * Runnable that, when shownRelatedList is set, clears the related news, redraws it from that list
 * and makes the related layout visible; when the list is null it does nothing.
 */
class NewsOnePageDetailRenderTask implements Runnable {

    final NewsOnePageDetailView view;

    NewsOnePageDetailRenderTask(NewsOnePageDetailView newsOnePageDetailView) {
        view = newsOnePageDetailView;
    }

    @Override
    public void run() {
        if (view.shownRelatedList != null) {
            view.clearRelatedNews();
            view.showRelatedNews(view.shownRelatedList);
            view.relatedLayout.setVisibility(View.VISIBLE);
        }
    }
}
