/*
 * Runnable that calls refresh on the owning NewsBaseActivity every time it runs.
 */
package com.cmcm.newssdk.ui;

class BaseActivityRefresher implements Runnable {
final NewsBaseActivity activity;

BaseActivityRefresher(NewsBaseActivity owner) {
this.activity = owner;
}

@Override
public void run() {
activity.refresh();
}
}
