/*
 * Load progress record for one NewsDetailWebView; markFinished sets the finished flag and jumps
 * both progress and buffered progress to the fixed full value of 100.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

/**
 * 加载完成状态
 *
 */
class NewsDetailLoadState {

    final NewsDetailWebView webView;
    private final int fullProgress;
    boolean finished;
    int progress;
    int bufferedProgress;

    NewsDetailLoadState(NewsDetailWebView webView) {
        this.webView = webView;
        fullProgress = 100;
        finished = false;
        progress = 0;
        bufferedProgress = 0;
    }

    public void markFinished() {
        finished = true;
        progress = fullProgress;
        bufferedProgress = fullProgress;
    }
}
