package com.cmcm.newssdk.ui.view.detailnativeview;

/**
 * Runnable that, when run, asks the detail view to refresh its related news through
 * refreshRelatedNews.
 */
class NewsOnePageDetailUpdateTask implements Runnable {

    final NewsOnePageDetailView view;

    NewsOnePageDetailUpdateTask(NewsOnePageDetailView onePageDetailView) {
        this.view = onePageDetailView;
    }

    @Override
    public void run() {
        view.refreshRelatedNews();
    }
}
