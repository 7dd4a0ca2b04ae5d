/*
 * Holds load and scroll progress for the web view detail activity; both start at 0 out of 100.
 */
package com.cmcm.newssdk.ui;

class WebDetailScrollState {
final NewsWebViewDetailActivity activity;
boolean finished;
private final int maxProgress;
int progress;
int scrollProgress;

WebDetailScrollState(NewsWebViewDetailActivity owner) {
this.activity = owner;
this.finished = false;
this.progress = 0;
this.maxProgress = 100;
this.scrollProgress = 0;
}

/**
 * Marks the page done and sets both progress values to the maximum of 100.
 */
public void markFinished() {
this.finished = true;
this.progress = this.maxProgress;
this.scrollProgress = this.maxProgress;
}
}
