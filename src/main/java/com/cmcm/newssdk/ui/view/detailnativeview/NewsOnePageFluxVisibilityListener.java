package com.cmcm.newssdk.ui.view.detailnativeview;

import com.cmcm.newssdk.onews.tracking.DetailStats;
import com.cmcm.newssdk.ui.DetailTouchListener;

class NewsOnePageFluxVisibilityListener implements DetailTouchListener {

    final NewsOnePageFluxDetailView view;

    NewsOnePageFluxVisibilityListener(NewsOnePageFluxDetailView view) {
        this.view = view;
    }

    /**
     * loadCount keeps the last direction (1 up, -1 down), so a report is sent only when the
     * direction changes.
     */
    @Override
    public void onScrollUp() {
        if (1 != view.loadCount) {
            DetailStats.onScroll(1);
            view.loadCount = 1;
        }
    }

    @Override
    public void onScrollDown() {
        if (-1 != view.loadCount) {
            DetailStats.onScroll(2);
            view.loadCount = -1;
        }
    }

    /**
     * Reaching top or bottom and scroll stops are deliberately ignored.
     */
    @Override
    public void onReachTop() {

    }

    @Override
    public void onReachBottom() {

    }

    @Override
    public void onScrollStop() {

    }

}
