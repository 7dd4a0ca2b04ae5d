/*
 * Chrome client for the detail web view that keeps the default JavaScript alert handling and
 * forwards each load progress value, with the web view's current URL, to DetailStats.
 */
package com.cmcm.newssdk.detail;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cmcm.newssdk.onews.event.DetailStats;

class DetailWebChromeClient extends WebChromeClient {
    final NewsWebViewDetailFragment fragment;
    DetailWebChromeClient(NewsWebViewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // Progress is no longer reported once the timeout has set isOpeningDetail to switch to the
        // native page.
        if(!fragment.isOpeningDetail) {
            DetailStats.reportProgress(fragment.getWebView().getUrl(), progress);
        }
    }
}
