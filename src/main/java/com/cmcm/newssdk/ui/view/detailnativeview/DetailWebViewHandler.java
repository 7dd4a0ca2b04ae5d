/*
 * Runs the detail view's messages on the looper it is given: what 0 hides the progress bar, what 2
 * hides the web view, and any other code does nothing.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class DetailWebViewHandler extends Handler{
	final NewsDetailWebView owner;
	
	DetailWebViewHandler(NewsDetailWebView newsDetailWebView,Looper looper) {
		super(looper);
		owner = newsDetailWebView;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch (msg.what) {
		case 0:
				owner.progressBar.setVisibility(View.GONE);
			break;
		case 2:
			owner.webView.setVisibility(View.GONE);
		}
	}
}
