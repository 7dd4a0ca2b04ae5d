/*
 * Runnable that, when run, renders the detail view's current relatedNews list through
 * showRelatedNews.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

class RelatedNewsRenderTask implements Runnable {

    final NewsOnePageDetailView onePageDetailView;

    RelatedNewsRenderTask(NewsOnePageDetailView onePageDetailView) {
        this.onePageDetailView = onePageDetailView;
    }

    @Override
    public void run() {
        onePageDetailView.showRelatedNews(onePageDetailView.relatedNews);
    }

}
