/*
 * Pairs one NewsEvent with the NewsTabView that handles it, so the pair can be posted as a
 * Runnable and delivered later by run().
 */
package com.cmcm.newssdk.ui.view;

import com.cmcm.newssdk.onews.event.NewsEvent;

/**
 * Hands an event posted to NewsTabView to its onNewsEvent on the UI thread.
 */
class TabEventRunnable implements Runnable {
    final NewsTabView tabView;
    final NewsEvent event;

    TabEventRunnable(NewsTabView tabView, NewsEvent event) {
        this.tabView = tabView;
        this.event = event;
    }

    @Override
    public void run() {
        tabView.onNewsEvent(event);
    }
}
