/*
 * Carries one news event to the UI thread and hands it to the tab list fragment's dispatchEvent
 * when run.
 */
package com.cmcm.newssdk.detail;

import com.cmcm.newssdk.onews.event.NewsEvent;

class EventDispatchRunnable implements Runnable {
    final NewsTabListFragment fragment;
    final NewsEvent event;

    EventDispatchRunnable(NewsTabListFragment fragment, NewsEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        fragment.dispatchEvent(event);
    }
}
