/*
 * Scroll listener that, on every scroll change in the view tree, asks its NewsDetailWebView to
 * recompute its percent through updatePercent.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.view.ViewTreeObserver;

/**
 * view tree observer
 *
 */
class NewsDetailScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final NewsDetailWebView webView;

    NewsDetailScrollListener(NewsDetailWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onScrollChanged() {
        webView.updatePercent();
    }

}
