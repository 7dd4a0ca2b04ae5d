/*
 * Lets a host intercept each WebView client and chrome callback of the web detail page, with the
 * same arguments the WebView passes. Every hook returns a boolean, and that value alone decides
 * whether the SDK's own handling still runs.
 */
package com.cmcm.newssdk.custom;

import android.net.http.SslError;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Host hooks into the web detail page's WebView, set through NewsUISdk.setWebViewClientProxy.
 * A method that returns true has handled the call and the SDK's own handling is skipped.
 */
public interface WebViewClientProxy {
    /**
     * The JsResult is the WebView's pending dialog answer; a proxy that returns true should
     * confirm or cancel it, because the page waits for that answer.
     */
    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    boolean onProgressChanged(WebView view, int progress);

    boolean onFormResubmission(WebView view, Message dontResend, Message resend);

    boolean onReceivedClientCertRequest(WebView view, ClientCertRequest request);

    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * A proxy that takes this call should answer the HttpAuthHandler by proceeding or cancelling,
     * as the WebView waits for one of the two.
     */
    boolean onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

    boolean onReceivedLoginRequest(WebView view, String realm, String account, String args);

    /**
     * A proxy that takes this call decides the page's fate by calling proceed or cancel on the
     * SslErrorHandler.
     */
    boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
