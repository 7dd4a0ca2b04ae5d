/*
 * Forwards page-load progress from the pool's WebView to DetailCallbacks. On full load it marks
 * the page ready, but only when one of two SDK flags is set.
 */
package com.cmcm.newssdk.util.template;

import android.webkit.JsResult;
import android.webkit.WebView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.detail.DetailCallbacks;

class ProgressChromeClient extends BaseChromeClient {
    /**
     * Holds the same pool object as the base class field, under the same name.
     */
    final WebViewPool pool;

    ProgressChromeClient( WebViewPool pool ) {
        super( pool );

        this.pool = pool;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Every progress step is reported, tagged with the WebView's current URL.
        DetailCallbacks.onProgressChanged(pool.webView.getUrl(), newProgress);

        if (100 == newProgress) {
            // When neither flag is set, this client leaves the ready flag as it was.
            if (NewsSdk.INSTAMCE.isZhuoyi() || NewsSdk.INSTAMCE.is4GInternet()) {
                pool.webView.setPageReady(true);
            }
        }
    }

}
