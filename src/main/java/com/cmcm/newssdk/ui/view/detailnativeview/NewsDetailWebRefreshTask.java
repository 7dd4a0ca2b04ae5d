/*
 * Runnable that calls languageChanged on the given NewsOnePageDetailsWebView when run.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

class NewsDetailWebRefreshTask implements Runnable {

    final NewsOnePageDetailsWebView webView;

    NewsDetailWebRefreshTask(NewsOnePageDetailsWebView view) {
        this.webView = view;
    }

    @Override
    public void run() {
        webView.languageChanged();
    }
}
