package com.cmcm.newssdk.ui;

import com.cmcm.newssdk.onews.event.NewsEvent;

/**
 * Defers activity.onNewsEvent for the event captured at construction.
 */
class BaseActivityItemRunner implements Runnable {
final NewsBaseActivity activity;
final NewsEvent item;

BaseActivityItemRunner(NewsBaseActivity owner, NewsEvent article) {
this.activity = owner;
this.item = article;
}

@Override
public void run() {
activity.onNewsEvent(this.item);
}
}
