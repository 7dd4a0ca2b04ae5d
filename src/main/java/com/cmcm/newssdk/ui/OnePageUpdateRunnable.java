package com.cmcm.newssdk.ui;

/**
 * Deferred call that hides the error layout when run.
 */
class OnePageUpdateRunnable implements Runnable {
final NewsOnePageDetailActivity activity;

OnePageUpdateRunnable(NewsOnePageDetailActivity owner) {
this.activity = owner;
}

@Override
public void run() {
this.activity.hideErrorLayout();
}
}
