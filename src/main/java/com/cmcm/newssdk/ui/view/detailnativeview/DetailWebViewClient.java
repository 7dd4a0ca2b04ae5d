/*
 * WebViewClient for NewsDetailWebView that offers each of its callbacks except the two page
 * logging hooks to the owner's WebViewClientProxy first. When there is no proxy or it returns
 * false, the default WebViewClient behaviour runs, or for navigation the url is loaded into the
 * same view. Navigation and load errors also drive the owner's main-looper handler. Each
 * navigation stores the new url on the owner and re-arms a delayed message 1 using the SDK's
 * news-open timeout. An error cancels that message and sends message 2, which makes the handler
 * hide the web view.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.log.Logger;

class DetailWebViewClient extends WebViewClient{
    /**
     * The view whose url, handler and proxy fields these callbacks read and write; proxy is tested
     * for null on every call.
     */
    final NewsDetailWebView owner;
    
    DetailWebViewClient(NewsDetailWebView newsDetailWebView){
        owner = newsDetailWebView;
    }
    
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		owner.url= url ;
		// Cancelling first leaves at most one message 1 pending, so the timeout always counts from
		// the latest navigation.
		owner.handler.removeMessages(1) ;
		Message msg = owner.handler.obtainMessage(1) ;
		owner.handler.sendMessageDelayed(msg, NewsUISdk.INSTAMCE.getNewsOpenTimeout()) ;
		// When the proxy does not handle the url, it is loaded into the same view. True is
		// returned either way, so the WebView does not load the url a second time.
		if(owner.proxy == null || !owner.proxy.shouldOverrideUrlLoading(view, url)) {
			view.loadUrl(url);
		}
		return true;
	}
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.log("NewsDetailWebView", "detail web view onPageStarted");
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.log("NewsDetailWebView", "detail web view onPageStarted");
    }

    @Override
    public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
        // Message 1 is no longer pending once the error message is sent.
        owner.handler.removeMessages(1) ;
        Message msg = owner.handler.obtainMessage(2) ;
        // arg1 carries the WebView error code and obj a two-element array holding the description,
        // then the failing url.
        msg.arg1 = errorCode;
        msg.obj = new String[]{description, failingUrl};
        owner.handler.sendMessage(msg);
        
        // The handler hears about the error whether or not the proxy handles it; the proxy only
        // decides whether the default handling also runs.
        if(owner.proxy == null || !owner.proxy.onReceivedError(view, errorCode, description, failingUrl)){
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend,Message resend) {
        if(owner.proxy == null || !owner.proxy.onFormResubmission(view, dontResend, resend)) {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
            String host, String realm) {
        if(owner.proxy == null || !owner.proxy.onReceivedHttpAuthRequest(view, handler, host, realm)) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm,String account, String args) {
        if(owner.proxy == null  || !owner.proxy.onReceivedLoginRequest(view, realm, account, args)) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // A proxy returning true takes over the SSL decision; otherwise the default WebViewClient
        // implementation runs, which cancels the load.
        if(owner.proxy == null || !owner.proxy.onReceivedSslError(view, handler, error)) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view,
            ClientCertRequest request) {
        if(owner.proxy == null || !owner.proxy.onReceivedClientCertRequest(view, request)) {
            super.onReceivedClientCertRequest(view, request);
        }
    }
}
