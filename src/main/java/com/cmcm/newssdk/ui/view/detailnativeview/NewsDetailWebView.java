/*
 * Web-based news detail page that inflates a layout holding a WebView and a horizontal progress
 * bar, then configures the WebView. It installs DetailWebViewClient, NewsDetailWebChromeClient and
 * NewsDetailScrollListener, each holding this view. Raw load progress enters through the static
 * onProgressChanged and is reshaped into a bar value that never moves backwards. A main-looper
 * handler hides the bar once 100 is shown and hides the web view on load errors. loadUrl starts
 * the load and arms the open-timeout message, and onDestroy records how far the page was scrolled
 * before destroying the WebView.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.custom.WebViewClientProxy;

public class NewsDetailWebView extends NewsDetailNativeBaseView {
	WebView webView = null;
	ProgressBar progressBar;
	String url;
	/**
	 * Shared load state: in this class, progress holds the highest raw value accepted and
	 * bufferedProgress the highest value displayed, and both only grow.
	 */
	private NewsDetailLoadState state = new NewsDetailLoadState(this);
	private Context context2;
	/**
	 * Scroll percent of the page; stays -1 until updatePercent computes one.
	 */
	private int percent = -1;
	
	WebViewClientProxy proxy = NewsUISdk.INSTAMCE.getWebViewClientProxy();
	/**
	 * Built on the main looper, so its messages touch the views on the UI thread whichever thread
	 * sends them.
	 */
	Handler handler = new DetailWebViewHandler(this,Looper.getMainLooper());
	
	public NewsDetailWebView(Context context, ONewsScenario scenario,String url) {
		super(context, scenario);
		this.context2 = context;
		this.url = url;
		initScenario();
		initView(context);
	}

	@Override
	public void onCreate() {

	}
	
	// maps the raw page progress onto the displayed progress and never lets it go backwards
	private int computeProgress(int progress, int maxProgress) {
		
		// A non-positive maximum or a negative raw value yields -1, which updateProgress treats as
		// nothing to show.
		if(maxProgress <= 0 || progress < 0) {
			progress = -1;
		} else {
			final double firstSectionRatio = 0.4;
			final float firstSectionPartRatio = 1.2f;
			final double secondSectionRatio = 0.5;
			final float afterSectionRatio = 1.1f;
			
			// With maxProgress 100, the first section ends at 40, its faster part at (int)(40 /
			// 1.2f) = 33, and the second section at 50. Raw 30 becomes 36 and raw 45 stays 45,
			// while raw 95 becomes 104 and is then capped to 100, so the bar fills before the page
			// reports completion.
			if(progress < maxProgress) {
				int firstSectionEnd = (int) (maxProgress * firstSectionRatio );
				int firstSectionPartEnd = (int) (firstSectionEnd / firstSectionPartRatio);
				int secondSectionEnd = (int) (maxProgress * secondSectionRatio );
				
				if(progress <= firstSectionPartEnd ) {
					progress = (int) (progress * firstSectionPartRatio );
					progress = progress > firstSectionEnd ? firstSectionEnd : progress;
				} else if(progress > firstSectionPartEnd && progress <= secondSectionEnd) {
					//do nothing
				} else {
					progress = (int) (progress * afterSectionRatio );
				}
			}
			
			progress = progress > maxProgress ? maxProgress : progress;
			
			// Keeps the displayed value from falling below the highest value shown so far.
			if(state.bufferedProgress > progress) {
				progress = state.bufferedProgress;
			} else {
				state.bufferedProgress = progress;
			}
		}
		
		return progress;
	}
	
	private void updateProgress(int nowProgress) {
		// Raw values that do not exceed the last accepted one are ignored, so repeated or late
		// callbacks cannot move the bar back.
		if(state.progress < nowProgress) {
			state.progress = nowProgress;
			
			final int maxProgress = 100;
			int progress = computeProgress(nowProgress, maxProgress);
			
			if(progress >= 0) {
				progressBar.setProgress(progress);
				if(progress >= maxProgress) {
					// The 100 ms delay keeps the full bar on screen briefly before message what 0
					// makes the handler hide it.
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessageDelayed(msg, 100);
					state.markFinished();
				} else {
					// Once finished, later values below 100 still update the bar but do not make
					// it visible again.
					if(!state.finished) {
						progressBar.setVisibility(VISIBLE);
					}
				}
			}
		}
	}

	static void onProgressChanged(NewsDetailWebView view, int progress) {
		view.updateProgress(progress);
	}
	
	@Override
	protected void initView(Context context) {
		View view = View.inflate(context, R.layout.onews_sdk_inter_webview_detail_view, this);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar_Horizontal);
		webView = (WebView) view.findViewById(R.id.inter_web);
		WebSettings settings = webView.getSettings();
		if(settings != null) {
			settings.setUserAgentString(settings.getUserAgentString() + " ExampleBrowser");
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true);
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			settings.setDefaultTextEncodingName("UTF-8");
			settings.setUseWideViewPort(true);
			settings.setDomStorageEnabled(true);
			if(Build.VERSION.SDK_INT >= 17){
				settings.setAllowUniversalAccessFromFileURLs(false);
			}
			if(Build.VERSION.SDK_INT >= 11) {
				settings.setDisplayZoomControls(false);
			}
		}
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.setWebChromeClient(new NewsDetailWebChromeClient(this));
		webView.getViewTreeObserver().addOnScrollChangedListener(new NewsDetailScrollListener(this));
	}
	
	@Override
	public void onDestroy() {
		// Computes the percent only when none is recorded yet, and has to run before
		// releaseWebView because it reads the WebView.
		if(percent <= 0) {
			this.updatePercent();
		}
		releaseWebView();
	}
	
	private void releaseWebView() {
		if (webView != null) {
			try {
				// The WebView is detached from its parent before it is destroyed; an exception
				// here is only printed, so the destroy still happens.
				ViewGroup parent = (ViewGroup) webView.getParent();
				if(parent != null){
					parent.removeView(webView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
	
	@Override
	public void onResume() {
		if(webView != null) {
			webView.onResume();	
		}
	}
	
	@Override
	public void onPause() {
		if(webView != null) {
			webView.onPause();
		}
		
		try{
			// Pauses the WebView a second time through reflection; any exception is swallowed,
			// including the one from a null WebView after release.
			Class<?> cls = Class.forName("android.webkit.WebView");
			Method method = cls.getMethod("onPause", new Class[]{});
			method.invoke(webView, new Object[]{});  
		}catch(Exception ex){
		}
		
		if(contentType == 99) {
			// do nothing
		}
	}
	
	final void updatePercent() {
		if(percent < 100 && webView != null) {
			int contentHeight = webView.getContentHeight();
			float scale = webView.getScale();
			int viewPortHeight = webView.getHeight();
			int scrollY = webView.getScrollY();
			
			float totalHeight = contentHeight * scale;
			float currentHeight = viewPortHeight + scrollY;
			
			// A zero total height leaves percent unchanged and avoids dividing by zero.
			if(totalHeight != 0) {
				int p = -1;
				// Percent of the content reached by the bottom of the viewport. For example,
				// content height 2000 at scale 1.5 gives 3000, and a 1000-high viewport scrolled
				// by 500 gives 1500 * 100 / 3000 = 50.
				p = (int) (currentHeight * 100 / totalHeight);
				if(percent == 100) {
					if(state.progress < 80) {
						percent = state.progress;
					}
				} else {
					percent = p;
				}
			}
		}
	}
	
	public int getPercent() {
		return percent;
	}
	
	protected void initScenario(){
		super.bindScenario(scenario);
	}
	
	public void loadUrl() {
		try {
			if(url != null && !TextUtils.isEmpty(url)){
				// Replaces any pending open-timeout message with one due after the SDK's
				// configured timeout.
				handler.removeMessages(1);
				Message msg = handler.obtainMessage(1);
				handler.sendMessageDelayed(msg, NewsUISdk.INSTAMCE.getNewsOpenTimeout());
				// Shows the web view again in case an earlier error made the handler hide it.
				webView.setVisibility(VISIBLE);

				webView.loadUrl(url);
			}
		} catch (Exception e) {
			// Any exception from starting the load is only printed.
			e.printStackTrace();
		}
	}
}
