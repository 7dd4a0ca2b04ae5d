/*
 * WebChromeClient for the web view detail activity: JavaScript alert, confirm and prompt dialogs
 * go first to the activity's optional webViewClientProxy and fall back to default WebView
 * handling, and page progress goes to the activity.
 */
package com.cmcm.newssdk.ui;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebDetailChromeClient extends WebChromeClient {
final NewsWebViewDetailActivity activity;

WebDetailChromeClient(NewsWebViewDetailActivity owner) {
this.activity = owner;
}

@Override
public boolean onJsAlert(WebView view, String url, String message,
JsResult result) {
// A proxy returning true marks the dialog handled; when the proxy is null or returns false, the
// superclass decides.
return this.activity.webViewClientProxy != null
&& this.activity.webViewClientProxy.onJsAlert(view, url, message, result) ? true
: super.onJsAlert(view, url, message, result);
}

@Override
public boolean onJsConfirm(WebView view, String url, String message,
JsResult result) {
return this.activity.webViewClientProxy != null
&& this.activity.webViewClientProxy.onJsConfirm(view, url, message, result) ? true
: super.onJsConfirm(view, url, message, result);
}

@Override
public boolean onJsPrompt(WebView view, String url, String message,
String defaultValue, JsPromptResult result) {
return this.activity.webViewClientProxy != null
&& this.activity.webViewClientProxy.onJsPrompt(view, url, message, defaultValue, result) ? true
: super.onJsPrompt(view, url, message, defaultValue, result);
}

@Override
public void onProgressChanged(WebView view, int progress) {
super.onProgressChanged(view, progress);
// At 60 percent or more, pending message 1 is cancelled; WebDetailClient schedules it as the open
// timeout that reports a bad url, so a page at 59 percent can still time out.
if (progress >= 60) {
this.activity.handler.removeMessages(1);
}
this.activity.updateProgress(progress);
// The proxy hears each progress change only after the activity has updated its own progress bar.
if (this.activity.webViewClientProxy != null
&& this.activity.webViewClientProxy.onProgressChanged(view, progress)) {
return;
}
}
}
