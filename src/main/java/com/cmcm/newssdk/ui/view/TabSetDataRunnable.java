package com.cmcm.newssdk.ui.view;

import com.cmcm.newssdk.onews.event.NewsEvent;

/**
 * Hands an event posted to NewsTabView to its onNewsEvent on the UI thread.
 */
class TabSetDataRunnable implements Runnable {
    final NewsTabView tabView;
    final NewsEvent event;

    TabSetDataRunnable(NewsTabView tabView, NewsEvent event) {
        this.tabView = tabView;
        this.event = event;
    }

    @Override
    public void run() {
        tabView.onNewsEvent(event);
    }
}
