/*
 * Handler on a given Looper that runs the detail activity's message codes: 0 hides the progress
 * bar, 1 reports a bad url after the open timeout, 2 shows the error layout, hides the web view
 * and reports a bad url.
 */
package com.cmcm.newssdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class WebDetailHandler extends Handler {
final NewsWebViewDetailActivity activity;

WebDetailHandler(NewsWebViewDetailActivity owner, Looper looper) {
super(looper);
this.activity = owner;
}

@Override
public void handleMessage(Message msg) {
switch (msg.what) {
case 0:
this.activity.progressBar.setVisibility(View.GONE);
break;
case 1:
this.activity.reportBadUrl(msg);
break;
case 2:
this.activity.errView.setContentIdErrLayoutDisplay(true);
//隐藏外部webview
this.activity.webView.setVisibility(View.GONE);
this.activity.reportBadUrl(msg);
break;
// Unknown message codes are ignored.
default:
break;
}
}
}
