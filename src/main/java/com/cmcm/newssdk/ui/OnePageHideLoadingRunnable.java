/*
 * When run, calls hideLoadingLayout() on the NewsOnePageDetailActivity given at construction, so
 * it can be posted for later.
 */
package com.cmcm.newssdk.ui;

/**
 * Deferred call that hides the loading layout when run.
 */
class OnePageHideLoadingRunnable implements Runnable {
final NewsOnePageDetailActivity activity;

OnePageHideLoadingRunnable(NewsOnePageDetailActivity owner) {
this.activity = owner;
}

@Override
public void run() {
this.activity.hideLoadingLayout();
}
}
