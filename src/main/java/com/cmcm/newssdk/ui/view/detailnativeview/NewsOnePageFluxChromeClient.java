/*
 * Chrome client for a flux detail view that leaves JavaScript alerts to the default handling.
 * Until the view's hasLoaded flag is set, it reports each progress step to DetailStats together
 * with the web view's current URL.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cmcm.newssdk.onews.event.DetailStats;

class NewsOnePageFluxChromeClient extends WebChromeClient {

    final NewsOnePageFluxDetailView view;


    NewsOnePageFluxChromeClient(final NewsOnePageFluxDetailView view) {
        this.view = view;
    }

    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    public void onProgressChanged(WebView webView, final int progress) {
        super.onProgressChanged(webView, progress);
        if (!view.hasLoaded) {
            DetailStats.reportProgress(view.getWebView().getUrl(), progress);
        }
    }

}
