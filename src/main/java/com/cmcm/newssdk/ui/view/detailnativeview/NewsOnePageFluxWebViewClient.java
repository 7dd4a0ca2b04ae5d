/*
 * Web view client for a flux detail view that reports link clicks and page finishes to DetailStats
 * while hasLoaded is false. On every page finish, whether or not loading has completed, it marks
 * the view's web view as page-ready.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.event.DetailStats;

class NewsOnePageFluxWebViewClient extends WebViewClient {

    final NewsOnePageFluxDetailView view;

    NewsOnePageFluxWebViewClient(NewsOnePageFluxDetailView newsOnePageFluxDetailView) {
        view = newsOnePageFluxDetailView;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true stops the web view from navigating. After loading, and for any click with
        // a known hit type, the URL is therefore only reported and never opened.
        if (!view.hasLoaded) {
            try {
                // The hit test comes from the web view that is navigating.
                int type = webView.getHitTestResult().getType();
                // An unknown hit type returns false, which lets the web view load the URL itself.
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }
                DetailStats.reportUrlClick(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.logWeb("[onPageFinished]");
        this.view.getWebView().setPageReady(true);
        if (!this.view.hasLoaded) {
            DetailStats.reportPageFinished(url);
        }
    }
}
