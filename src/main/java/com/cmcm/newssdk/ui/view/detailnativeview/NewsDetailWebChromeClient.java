/*
 * Chrome client for a NewsDetailWebView that gives the web view's optional proxy the first say on
 * JavaScript alert, confirm and prompt dialogs and on load progress. Each dialog callback returns
 * true and skips the default handling when the proxy returns true. Otherwise, or when there is no
 * proxy, it falls back to the WebChromeClient default. Progress goes first to the default handler,
 * then to the static NewsDetailWebView.onProgressChanged, and last to the proxy, whose return
 * value is ignored.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * web chrome client
 *
 */
class NewsDetailWebChromeClient extends WebChromeClient {

    final NewsDetailWebView webView;

    NewsDetailWebChromeClient(NewsDetailWebView webView) {
        this.webView = webView;
    }

    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        // A true result means the proxy has taken over the JsResult and must confirm or cancel it;
        // false hands the dialog back to the default handling.
        if (webView.proxy != null) {
            boolean retValue = webView.proxy.onJsAlert(view, url, message, result);

            if (retValue) {

                return true;
            } else {

                return super.onJsAlert(view, url, message, result);
            }
        }
        return super.onJsAlert(view, url, message, result);
    }

    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
        if (webView.proxy != null) {
            boolean retValue = webView.proxy.onJsConfirm(view, url, message, result);

            if (retValue) {

                return true;
            } else {

                return super.onJsConfirm(view, url, message, result);
            }
        }
        return super.onJsConfirm(view, url, message, result);
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              final JsPromptResult result) {
        if (webView.proxy != null) {
            boolean retValue = webView.proxy.onJsPrompt(view, url, message, defaultValue, result);

            if (retValue) {

                return true;
            } else {

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // From 60 percent upward, each progress callback drops any pending message with code 1
        // from the web view's handler, so 59 keeps them and 60 removes them.
        if (newProgress >= 60) {
            webView.handler.removeMessages(1);
        }
        NewsDetailWebView.onProgressChanged(webView, newProgress);
        if (webView.proxy != null) {
            if (webView.proxy.onProgressChanged(view, newProgress)) {

            }
        }

    }

}
