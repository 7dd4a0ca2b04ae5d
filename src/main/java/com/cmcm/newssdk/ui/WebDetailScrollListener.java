/*
 * Scroll listener that makes the web view detail activity recompute its maximum scroll percentage
 * on every scroll change in the view tree.
 */
package com.cmcm.newssdk.ui;

import android.view.ViewTreeObserver;

class WebDetailScrollListener implements ViewTreeObserver.OnScrollChangedListener {
final NewsWebViewDetailActivity activity;

WebDetailScrollListener(NewsWebViewDetailActivity owner) {
this.activity = owner;
}

@Override
public void onScrollChanged() {
this.activity.updateMaxScrollPercent();
}
}
