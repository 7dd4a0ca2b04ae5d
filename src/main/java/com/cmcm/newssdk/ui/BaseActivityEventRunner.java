/*
 * Holds one activity and one event, and when the handler runs it, calls that activity's
 * onNewsEvent with the event on the posting thread.
 */
package com.cmcm.newssdk.ui;

import com.cmcm.newssdk.onews.event.NewsEvent;

/**
 * Defers activity.onNewsEvent for the event captured at construction.
 */
class BaseActivityEventRunner implements Runnable {
final NewsBaseActivity activity;
final NewsEvent event;

BaseActivityEventRunner(NewsBaseActivity owner, NewsEvent event) {
this.activity = owner;
this.event = event;
}

@Override
public void run() {
activity.onNewsEvent(this.event);
}
}
