/*
 * Shows a message in the activity's bottom toast when run; showBottomToast does nothing for an
 * empty message or before its layout exists.
 */
package com.cmcm.newssdk.ui;

/**
 * Defers activity.showBottomToast with the message fixed at construction time.
 */
class OnePageToastRunnable implements Runnable {
final NewsOnePageDetailActivity activity;
final String message;

OnePageToastRunnable(NewsOnePageDetailActivity owner, String message) {
this.activity = owner;
this.message = message;
}

@Override
public void run() {
activity.showBottomToast(this.message);
}
}
