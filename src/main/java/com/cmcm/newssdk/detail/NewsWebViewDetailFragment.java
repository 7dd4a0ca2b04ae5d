/*
 * Shows a news detail page in a web view. onNewsUpdated loads the item URL, adding a font size
 * parameter for one display type, and where enabled schedules a DetailTimeoutRunnable that
 * switches to the native detail page if the reader has not reached the minimum read time.
 * setupWebView creates the web view along with its client, chrome client and touch listener, which
 * share this fragment's package-private fields touchState, readTime, timeoutMillis and
 * isOpeningDetail. Read-time and content-ready events are matched against the loaded URL, and
 * onDestroyView cancels the pending timeout before destroying the web view.
 */
package com.cmcm.newssdk.detail;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.event.ContentReadyEvent;
import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.ReadTimeEvent;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.DetailWebview;

import java.lang.reflect.Method;

public class NewsWebViewDetailFragment extends NewsOnePageDetailFragment {
    /**
     * Created in setupWebView and set to null by destroyWebView; the clients read it through
     * getWebView() or directly.
     */
    DetailWebview pageWebView;
    final int STATE_NONE = 0;
    final int STATE_TOUCHING = 1;
    final int STATE_RELEASED = -1;
    /**
     * Holds STATE_NONE until the first touch, then switches between STATE_TOUCHING and
     * STATE_RELEASED as DetailTouchListener sets it.
     */
    int touchState = STATE_NONE;

    /**
     * Makes showContent run at most once per fragment, even if several matching ContentReadyEvents
     * arrive.
     */
    private boolean hasShownContent = false;

    private String loadedUrl;

    /**
     * Latest read time reported for loadedUrl; the timeout task compares it with the configured
     * minimum.
     */
    int readTime;
    /**
     * Delay of the scheduled timeout in milliseconds, also sent in the timeout report; it stays 0
     * until a timeout is scheduled.
     */
    int timeoutMillis = 0 ;
    private Runnable timeoutTask ;
    /**
     * Once true, the web clients stop reporting stats and cancel every navigation.
     */
    boolean isOpeningDetail = false ;

    @Override
    protected void setupWebView() {
        try {
            pageWebView = new DetailWebview(NewsSdk.INSTAMCE.getAppContext(), null);
            if (pageWebView == null) {
                return;
            }
            pageWebView.setWebViewClient(new DetailWebViewClient(this));
            // configureSettings, setChromeClient and setTouchListener all go through getWebView(), so
            // pageWebView must be assigned first.
            configureSettings();
            setChromeClient();
            setTouchListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setChromeClient() {
        getWebView().setWebChromeClient(new DetailWebChromeClient(this));
    }

    @Override
    protected DetailWebview getWebView() {
        return pageWebView;
    }

    private void setTouchListener() {
        getWebView().setOnDetailWebviewTouchListener(new DetailTouchListener(this));
    }

    /**
     * Arguments go into a Bundle under string keys so the framework can recreate the fragment; the
     * news item is stored as Serializable and the scenario as Parcelable.
     */
    public static NewsWebViewDetailFragment newWebViewInstance(NewsItem news, ONewsScenario scenario, int fromFlag, String relatedContentId, String relatedUpack) {
        NewsWebViewDetailFragment fragment = new NewsWebViewDetailFragment();
        Bundle data = new Bundle();
        data.putParcelable(":scenario", scenario);
        data.putInt(":from", fromFlag);
        data.putSerializable(":news", news);
        data.putString(":related_contentid", relatedContentId);
        data.putString(":related_upack", relatedUpack);
        fragment.setArguments(data);
        return fragment;
    }

    private void destroyWebView() {
        if (null != pageWebView) {
            try {
                // The web view is detached from its parent before destroy(); if the detach fails,
                // the error is printed and the destroy still goes ahead.
                ViewGroup parent = (ViewGroup) pageWebView.getParent();
                if (parent != null) {
                    parent.removeView(pageWebView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            pageWebView.removeAllViews();
            pageWebView.destroy();
            pageWebView = null;
        }
    }

    /**
     * For display type "0x08" and displayMode 2, a URL such as page?id=1 gets &fontSize=2 and a
     * URL with no "?" gets ?fontSize=2; any other display type gets an empty string.
     */
    private String getFontSizeSuffix() {
        String urlWithParameter = "";
        // 某些情形仅追加文章内容字号
        if ("0x08".equals(news.getDisplayType())) {
            if (news.getUrl().contains("?")) {
                urlWithParameter += "&";
            } else {
                urlWithParameter += "?";
            }
            urlWithParameter += "fontSize=" + displayMode;
        }
        return urlWithParameter;
    }

    @Override
    public void dispatchEvent(NewsEvent e) {
        // Events that arrive once the activity is finishing are dropped.
        if (isActivityFinishing()) {
            return;
        }
        if (e instanceof ReadTimeEvent) {
            // Read times for other URLs, or before any URL has been loaded, are ignored.
            if (!TextUtils.isEmpty(loadedUrl) && loadedUrl.equals(((ReadTimeEvent) e).getUrl())) {
                readTime = ((ReadTimeEvent) e).getReadTime();
            }
        } else if (e instanceof ContentReadyEvent) {
            // While nothing has been loaded (loadedUrl empty), a ContentReadyEvent for any URL is
            // accepted.
            if (!TextUtils.isEmpty(loadedUrl) && !loadedUrl.equals(((ContentReadyEvent) e).getUrl())) {
                return;
            }
            if (!hasShownContent) {
                showContent();
                hasShownContent = true;
            }
        } else {
            // Every other event type is handled by the parent fragment.
            super.dispatchEvent(e);
        }
    }

    @Override
    protected void onNewsUpdated(NewsItem data) {
        spaceHolder.setVisibility(View.GONE);

        DetailStats.setLoading(true);

        // A null URL skips loading and leaves loadedUrl unchanged, but scheduleTimeout still runs and
        // may schedule the timeout.
        if (news.getUrl() != null) {
            String urlWithParameter = news.getUrl() + getFontSizeSuffix();
            Logger.d("urlWithParameter : " + urlWithParameter);
            // loadedUrl keeps the full URL with its suffix, so read-time and content-ready events
            // must carry that exact string to match.
            getWebView().loadUrl(urlWithParameter);
            loadedUrl = urlWithParameter;
        }

        scheduleTimeout();
    }

    // Schedules the switch to the native detail page if the web page loads too slowly
    private void scheduleTimeout() {
        // A timeout is scheduled only in the CN version with a network available; otherwise
        // timeoutMillis keeps its previous value.
        if(!NewsSdk.INSTAMCE.isCNVersion() || !NetworkUtil.isNetworkAvailable(getActivity()))return;

        if(NewsSdk.INSTAMCE.getCachedRssTimeOutCfg() == null)
            return;

        if(NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().getConfig("default") == null)
            return ;
       timeoutMillis = 0 ;
        // Wi-Fi uses the Wi-Fi timeout and any other connection uses the mobile one; e.g.
        // configured values of 3000 and 5000 give a 3000 ms delay on Wi-Fi.
        if(NetworkUtil.isWifiConnected(getActivity()))
            timeoutMillis = NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().getConfig("default").getWifiTimeout();
        else
            timeoutMillis = NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().getConfig("default").getMobileTimeout();

        // Each call replaces the stored task, and onDestroyView removes only the task stored last.
        timeoutTask = new DetailTimeoutRunnable(this);
        detailHandler.postDelayed(timeoutTask,timeoutMillis) ;
    }

    private void configureSettings() {
        WebSettings settings = getWebView().getSettings();
        if (settings != null) {
            // Appends " Liebao" to the default user agent, so pages see the device's normal agent
            // string plus that token.
            settings.setUserAgentString(settings.getUserAgentString() + " Liebao");
            settings.setJavaScriptEnabled(true);

            // 设置此属性，可任意比例缩放。
            settings.setBuiltInZoomControls(true);

            // 设置这个属性能够使网页充满整个WebView控件。
            settings.setLoadWithOverviewMode(true);

            // 设置在WebView能够恰当的适应HTML内容的大小。
            settings.setUseWideViewPort(true);

            settings.setDefaultTextEncodingName("UTF-8");
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Stops JavaScript in file URLs from reading content from other origins.
                settings.setAllowUniversalAccessFromFileURLs(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Hides the on-screen zoom buttons while keeping the pinch zoom that
                // setBuiltInZoomControls enables.
                settings.setDisplayZoomControls(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("NewsWebViewFluxDetailFragment mONews=" + news);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("NewsOnePageFluxDetailFragment onDestroyView");
        if(timeoutTask != null){
            Logger.d("NewsOnePageFluxDetailFragment onDestroyView  removeCallbacks ");
            // Removing the pending task keeps DetailTimeoutRunnable from running against a
            // fragment whose web view is being destroyed.
            detailHandler.removeCallbacks(timeoutTask);
            timeoutTask = null ;
        }
        destroyWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageWebView != null) {
            pageWebView.onPause();
        }
        try {
            // Also calls WebView.onPause through reflection. Any failure, including a null
            // pageWebView, is swallowed.
            Class<?> webviewClass = Class.forName("android.webkit.WebView");
            Method m = webviewClass.getMethod("onPause", (Class[]) null);
            m.invoke(pageWebView, (Object[]) null);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageWebView != null) {
            // Resumes the web view paused in onPause; this is skipped once destroyWebView has
            // cleared it.
            pageWebView.onResume();
        }
    }
}
