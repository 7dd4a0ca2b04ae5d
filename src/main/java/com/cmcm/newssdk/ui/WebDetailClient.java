/*
 * WebViewClient for the web view detail activity. Most callbacks let the activity's optional
 * webViewClientProxy act first and fall back to the default WebViewClient behaviour when the proxy
 * is null or returns false. Navigation stores the new url, restarts the open timeout as handler
 * message 1 and loads the page in the same view. Load errors cancel that timeout and post message
 * 2, which WebDetailHandler turns into the error layout and a bad url report.
 */
package com.cmcm.newssdk.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.newssdk.NewsUISdk;

class WebDetailClient extends WebViewClient {
final NewsWebViewDetailActivity activity;

WebDetailClient(NewsWebViewDetailActivity owner) {
this.activity = owner;
}

@Override
public void onFormResubmission(WebView view, Message dontResend, Message resend) {
// The || short-circuits, so the proxy is called only when it exists and the default runs only if
// the proxy did not handle the event.
if (this.activity.webViewClientProxy == null
|| this.activity.webViewClientProxy.onFormResubmission(view, dontResend, resend) == false) {
super.onFormResubmission(view, dontResend, resend);
}
}

@Override
public void onPageFinished(WebView view, String url) {

}

@Override
public void onPageStarted(WebView view, String url, Bitmap favicon) {

}

@Override
public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
if (this.activity.webViewClientProxy == null
|| this.activity.webViewClientProxy.onReceivedClientCertRequest(view, request) == false) {
super.onReceivedClientCertRequest(view, request);
}
}

@Override
public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
super.onReceivedError(view, errorCode, description, failingUrl);
// The open timeout is cancelled first, so this failure is reported once through message 2, not
// again when message 1 fires.
this.activity.handler.removeMessages(1);
// Message 2 carries errorCode in arg1 and an array of description then failingUrl in obj; a host
// lookup failure, ERROR_HOST_LOOKUP, gives arg1 of -2.
Message msg = this.activity.handler.obtainMessage(2);
msg.arg1 = errorCode;
String[] tips = new String[]{description, failingUrl};
msg.obj = tips;
this.activity.handler.sendMessage(msg);
if (this.activity.webViewClientProxy == null
|| this.activity.webViewClientProxy.onReceivedError(view, errorCode, description, failingUrl) == false) {
super.onReceivedError(view, errorCode, description, failingUrl);
}
}

@Override
public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
String host, String realm) {
if (this.activity.webViewClientProxy == null
|| this.activity.webViewClientProxy.onReceivedHttpAuthRequest(view, handler, host, realm) == false) {
super.onReceivedHttpAuthRequest(view, handler, host, realm);
}
}

@Override
public void onReceivedLoginRequest(WebView view, String realm,
String account, String args) {
if (this.activity.webViewClientProxy == null
|| this.activity.webViewClientProxy.onReceivedLoginRequest(view, realm, account, args) == false) {
super.onReceivedLoginRequest(view, realm, account, args);
}
}

@Override
public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
if (this.activity.webViewClientProxy == null
|| this.activity.webViewClientProxy.onReceivedSslError(view, handler, error) == false) {
super.onReceivedSslError(view, handler, error);
}
}

@Override
public boolean shouldOverrideUrlLoading(WebView view, String url) {
// The url is stored before loading, so the share button shares the page being navigated to.
this.activity.newsUrl = url;
// Report the url as failed if it has not loaded within the open timeout
this.activity.handler.removeMessages(1);
Message msg = this.activity.handler.obtainMessage(1);
// The delay is the SDK's news open timeout; progress of 60 percent or a load error cancels this
// message before it fires.
this.activity.handler.sendMessageDelayed(msg, NewsUISdk.INSTAMCE.getNewsOpenTimeout());

if (this.activity.webViewClientProxy == null
|| this.activity.webViewClientProxy.shouldOverrideUrlLoading(view, url) == false) {
// Unless the proxy claims the url, it loads in this same view.
view.loadUrl(url);
}
// Returning true keeps WebView from loading on its own, so loading happens only through loadUrl
// above or through the proxy.
return true;
}
}
