package com.cmcm.newssdk.ui;

/**
 * Defers activity.loadUrl with the url fixed at construction time.
 */
class OnePageUrlRunnable implements Runnable {
final NewsOnePageDetailActivity activity;
final String url;

OnePageUrlRunnable(NewsOnePageDetailActivity owner, String targetUrl) {
this.activity = owner;
this.url = targetUrl;
}

@Override
public void run() {
activity.loadUrl(this.url);
}
}
