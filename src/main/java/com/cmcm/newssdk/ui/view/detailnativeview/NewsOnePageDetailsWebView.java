/*
 * Tracks reading statistics for one news item and hands display to a NewsDetailWebView. On
 * onCreate, it posts openDetailWebView, which creates that view for the item's url, pushes it onto
 * NewsDetailViewManager and starts its load. onResume posts a NewsDetailWebRefreshTask and, once a
 * child page exists, a back key to the manager. onPause reports read time through an overload
 * chosen from contentType, url and source. onDestroy reads the child's scroll percent before
 * dropping it and reporting duration.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.manager.NewsDetailViewManager;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.detail.NewsReporter;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;

/**
 * Detail view that reports reading time on every pause and reading duration with scroll percent on
 * destroy. Once pushed, it opens the item's url in a NewsDetailWebView stacked on top of it.
 */
public class NewsOnePageDetailsWebView extends NewsDetailNativeBaseView {
    
    private NewsDetailWebView detailWebView;
    protected boolean autoLoad = true;
    protected String url;
    private String source;
    /**
     * Extra report field; this class never changes it from empty.
     */
    private String extra = "";

    public NewsOnePageDetailsWebView(Context context, NewsItem mONews, ONewsScenario scenario, int contentType, String url, String source) {
        super(context, scenario);

        // Arguments are bound before initView, because initView reads news.getUrl().
        bindArguments(mONews, scenario, contentType,url, source);

        initView(context);
    }
    
    private void bindArguments(NewsItem mONews, ONewsScenario mScenario, int mContentType, String url, String source) {
        // Creates the Stopwatch that the base lifecycle methods and reportStats depend on.
        super.bindScenario(mScenario);
        contentType = mContentType;
        this.news = mONews;
        this.scenario = mScenario;
        this.url = url;
        this.source = source;
        Logger.debug("DetailWebView mONews=" + news);
    }

    /**
     * With autoLoad, the browser view is opened once, after the push that created this view.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (autoLoad && detailWebView == null) {
            post(this::openDetailWebView);
        }
    }
    
    final void openDetailWebView() {
        // Opens news.getUrl(), not the url argument; in this class the url field only feeds the
        // reports.
        detailWebView = new NewsDetailWebView(context, scenario,news.getUrl());
        NewsDetailViewManager.getInstance(context).pushView(detailWebView);
        detailWebView.loadUrl();
    }

    @Override
    protected void initView(Context context) {
        Logger.log("NewsOnePageDetailsWebView", "openBrowser, Url = " + news.getUrl());
    }
    
    private void clearDetailWebView() {
        detailWebView = null;
    }
    
    private void reportStats() {
        // Checked in order: contentType 4 always uses the short overload. Otherwise, a non-empty
        // url and source come first, then contentType 56 with the url alone, then the plain
        // overload. For example, contentType 56 with an empty source reports the url but no
        // source.
        if(contentType == 4 ) {
            NewsReporter.reportRead(news, helper.getSeconds(),extra);
        } else {
            if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(source)){
                NewsReporter.reportRead(news, scenario, helper.getSeconds(), url,source);
            } else if(contentType == 56){
                NewsReporter.reportRead(news, scenario, helper.getSeconds(), url);
            }else{
                NewsReporter.reportRead(news, scenario, helper.getSeconds());
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read before clearDetailWebView drops the reference; -1 means no child page was opened.
        int percent = detailWebView != null ? detailWebView.getPercent() : -1;
        clearDetailWebView();
        LocalServiceSdk.reportNewsDuration(NewsSdk.INSTAMCE.getAppContext(), news, scenario,contentType,percent, 
                extra,0,NewsDetailNativeContainerView.getTotalTime(), url,source);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("DetailWebView mONews=" + news);
        Runnable refreshTask = new NewsDetailWebRefreshTask(this);
        // Runs 500 ms after each resume; the task holds this view.
        postDelayed(refreshTask, 500);
        // Shown again once its browser is closed: this page has nothing of its own, so it goes too.
        if (detailWebView != null) {
            post(() -> NewsDetailViewManager.getInstance(context).dispatchKeyEvent(KeyEvent.KEYCODE_BACK,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so one page can produce several read reports.
        reportStats();
    }
}
