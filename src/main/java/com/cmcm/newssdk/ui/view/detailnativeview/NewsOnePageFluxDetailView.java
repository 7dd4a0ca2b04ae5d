/*
 * Detail page variant that loads a news url into a DetailWebview it creates itself. The view is
 * configured with a client, chrome client and touch listener, each holding this view.
 * refreshDetail loads the url, adding a fontSize parameter when the item's display type asks for
 * it, and remembers the result as lastUrl. ReadTimeEvent and ContentReadyEvent for other urls are
 * then ignored. The first accepted ContentReadyEvent posts the scroll task once; when NewsSdk
 * reports the CN version and a network is available, a NewsOnePageFluxSwitchTask is scheduled
 * after the configured wifi or mobile timeout. onDestroy cancels that task and destroys the web
 * view.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import java.lang.reflect.Method;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.ContentReadyEvent;
import com.cmcm.newssdk.onews.event.ReadTimeEvent;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.ui.DetailWebview;

public class NewsOnePageFluxDetailView extends NewsOnePageDetailView {

    final int modeNormal = 0;
    final int modeFlux = 1;
    final int modeNone = -1;
    
    private Runnable timeoutTask;
    private String lastUrl;
    
    int touchState = 0;
    /**
     * Set by the first accepted ContentReadyEvent, so the scroll task is posted at most once per
     * view.
     */
    private boolean finished = false;
    String fromPage;
    
    /**
     * Delay before the switch task in milliseconds, taken from the "default" entry of the cached
     * timeout config.
     */
    int timeoutMillis = 0;
    boolean hasLoaded = false;
    /**
     * Latest read time carried by a ReadTimeEvent whose url matched lastUrl.
     */
    int readProgress;
   
    public NewsOnePageFluxDetailView(Context context, NewsItem mONews, ONewsScenario mScenario, int mContentType, String mPid, String fromPage) {
        super(context,mONews,mScenario,mContentType,mPid, fromPage);
        initData(mONews,mScenario,mContentType,mPid, fromPage);
    }
    
    private void initData(NewsItem mONews, ONewsScenario mScenario, int mContentType, String mPid, String fromPage) {
        // Binding again creates a fresh Stopwatch and sets the inherited fields from the same
        // arguments the parent constructor received.
        super.bindScenario(mScenario);
        sourceType = mContentType;
        this.news = mONews;
        this.scenario = mScenario;
        this.entryPoint = mPid;
        this.fromPage = fromPage;
        Logger.debug("DetailView mONews=" + news);
    }
    
    @Override
    protected void initView(Context context) {
        super.initView(context);
    }

    @Override
    public void onEvent(NewsEvent event) {
        // ReadTimeEvent and ContentReadyEvent are consumed here and never reach the base
        // dispatch. Read progress counts only when the event url equals lastUrl exactly, including
        // the appended parameter.
        if(event instanceof ReadTimeEvent) {
            if (!TextUtils.isEmpty(lastUrl) && lastUrl.equals(((ReadTimeEvent) event).getUrl())){
                readProgress = ((ReadTimeEvent) event).getReadTime();
            }
        } else if(event instanceof ContentReadyEvent) {
            // An empty lastUrl accepts any ContentReadyEvent, so one arriving before refreshDetail
            // has run still posts the scroll task.
            if (TextUtils.isEmpty(lastUrl) || lastUrl.equals(((ContentReadyEvent) event).getUrl())){
                if(!finished) {
                    postScrollTask();
                    finished = true;
                }
            }
        } else {
            super.onEvent(event);
        }

    }
    
    private String getUrlParameter() {
        String param = "";
        final int NEWS_SPECIAL_FONT = 0x08;
        final String FONT_SIZE = "fontSize";
        int base = 0;
            
        // The display type is read as hex, with or without a 0x prefix. For example, "0x08" and
        // "08" both give 8 and add the font parameter, while "18" gives 24 and adds nothing. A
        // null or non-hex display type throws out of refreshDetail.
        if(news.getDisplayType().startsWith("0x")){
            base = Integer.parseInt(news.getDisplayType().substring(2),16);
        }else {
            base = Integer.parseInt(news.getDisplayType(),16);
        }
        
        if(NEWS_SPECIAL_FONT ==  base) {
            // Uses & when the url already has a query and ? otherwise, so a url ending in ?id=5
            // gets &fontSize= followed by the size.
            String connect= news.getUrl().contains("?") ? "&" : "?";
            param = connect + FONT_SIZE + "=" + fontSize;
        }

        return param;
    }

    private void showAdLayout() {
        // Detaches the web view, destroys it and nulls the field, so later getWebView calls return
        // null.
        if (webView != null) {
            try {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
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
    protected void refreshDetail(NewsItem news) {
        spaceHolder.setVisibility(GONE);
        DetailStats.setLoading(true);
        
        // With a null url nothing loads and lastUrl keeps its old value, but the timeout task is
        // still scheduled below.
        if(news.getUrl() != null) {
            String url = news.getUrl() + getUrlParameter()  ;
            Logger.debug("urlWithParameter : " + url);
            // Needs a non-null web view, so acquireWebView must have succeeded first.
            getWebView().loadUrl(url); 
            lastUrl = url;
        }
        applyAdBackground();
    }
    
    private void applyAdBackground() {
        if(NewsSdk.INSTAMCE.isCNVersion() && NetworkUtil.isNetworkAvailable(context)) {
            if(NewsSdk.INSTAMCE.getCachedRssTimeOutCfg() != null && 
                    NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().getConfig("default") != null) {
                // Reset first; on wifi the wifi timeout is used, on any other connection the
                // mobile one.
                timeoutMillis = 0;
                if(NetworkUtil.isWifi(context)) {
                    timeoutMillis = NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().getConfig("default").getWifiTimeout();
                } else {
                    timeoutMillis  = NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().getConfig("default").getMobileTimeout();
                }
                // Each call posts a new task and keeps only the latest in timeoutTask, which is
                // the one onDestroy removes.
                timeoutTask = new NewsOnePageFluxSwitchTask(this);
                postDelayed(timeoutTask, timeoutMillis);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("NewsOnePageFluxDetailFragment onDestroyView");
        // The pending switch task is removed before the web view is destroyed, so it does not run
        // after destroy.
        if(timeoutTask != null){
            Logger.debug("NewsOnePageFluxDetailFragment onDestroyView  removeCallbacks ");
            removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
        showAdLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        if(webView != null) {
            webView.onResume();
        }

    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        if(webView != null) {
            webView.onPause();
        }
        
        // A second, reflective pause; any exception, such as the one from a null web view, is
        // swallowed.
        try{
            Class<?> cls = Class.forName("android.webkit.WebView");
            Method method = cls.getMethod("onPause", new Class[]{});
            method.invoke(webView, new Object[]{});  
        }catch(Exception ex){
             
        }
    }

    @Override
    protected DetailWebview getWebView() {
       return webView;
    }

    @Override
    protected void acquireWebView() { 
        try {
            // Built with the application context rather than this view's context; if construction
            // throws, the exception is only printed and webView keeps its previous value.
            webView = new DetailWebview(NewsSdk.INSTAMCE.getAppContext(), null);
            webView = getWebView();
            // The client is set first, then the settings, the chrome client and the touch
            // listener, each holding this view.
            if(webView !=null){
                webView.setWebViewClient(new NewsOnePageFluxWebViewClient(this));
                applyRelatedTheme();
                refreshRelatedCards();
                updateActionBarColor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyRelatedTheme() {
        // Same settings as NewsDetailWebView: JavaScript and DOM storage on, a wide viewport with
        // overview mode, and built-in zoom with the on-screen controls hidden on API 11 and up.
        // Universal file-URL access is off on API 17 and up, and the user agent gets a suffix.
        WebSettings settings = getWebView().getSettings();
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
    }

    private void refreshRelatedCards() {
        // Installs the chrome client on the current web view, which must not be null.
        getWebView().setWebChromeClient(new NewsOnePageFluxChromeClient(this));
    }
    
    private void updateActionBarColor() {
        // Installs the touch listener, a hook that only DetailWebview offers.
        getWebView().setOnDetailWebviewTouchListener(new NewsOnePageFluxTouchListener(this));
    }
}
