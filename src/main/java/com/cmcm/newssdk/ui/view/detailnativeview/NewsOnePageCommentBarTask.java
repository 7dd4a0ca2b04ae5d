/*
 * Runnable that, when run, makes the detail view's article renderer refresh, always passing true.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

class NewsOnePageCommentBarTask implements Runnable {

    final NewsOnePageDetailView view;

    NewsOnePageCommentBarTask(NewsOnePageDetailView onePageDetailView) {
        view = onePageDetailView;
    }

    @Override
    public void run() {
        view.articleRenderer.refresh(true);
    }
}
