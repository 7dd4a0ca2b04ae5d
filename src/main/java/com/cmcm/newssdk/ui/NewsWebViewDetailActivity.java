/*
 * Shows one news item's content page in a WebView under a styled top bar, with a progress bar and
 * an error view, and reports how the item was read. start builds the launch intent. onCreate wires
 * the views and then readIntent loads the page and schedules an open-timeout message on the
 * main-thread handler. updateProgress smooths load progress through computeProgress, and the
 * shared WebDetailScrollState keeps both raw and displayed progress from going back. Each onPause
 * reports the read time and resets the timer, and onDestroy reports the deepest scroll percent
 * before destroying the WebView.
 */
package com.cmcm.newssdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.custom.DetailPageStyle;
import com.cmcm.newssdk.custom.WebViewClientProxy;
import com.cmcm.newssdk.onews.env.EnvironmentInfo;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.report.detail.NewsReporter;
import com.cmcm.newssdk.onews.sdk.BadNewsInfo;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.ui.widget.NewsDetailActivityErrView;

public class NewsWebViewDetailActivity extends NewsBaseActivity {

    NewsItem newsItem;
    String newsUrl;
    WebView webView = null;
    ProgressBar progressBar;
    NewsDetailActivityErrView errView;
    /**
     * Taken once from the UI SDK singleton when the activity is constructed.
     */
    WebViewClientProxy webViewClientProxy = NewsUISdk.INSTAMCE.getWebViewClientProxy();

    private ONewsScenario scenario;
    private String fromTag;
    private String extraTag;
    private String pageId;
    /**
     * Stays -1 until a measurement succeeds; onDestroy uses a value of 0 or less to decide whether
     * to measure once more.
     */
    private int maxScrollPercent = -1;
    int scrollCount = 0;
    private int fromType = 0;

    /**
     * Shared by every instance because it is static; onResume clears it.
     */
    public static boolean isBackFromDetail = false;

    /**
     * Bound to the main looper, so the timeout and finish messages are handled on the UI thread.
     */
    Handler handler = new WebDetailHandler(this, Looper.getMainLooper());
    /**
     * Holds the raw load progress, the displayed progress and the finished flag that
     * updateProgress and computeProgress share.
     */
    private WebDetailScrollState progressTracker = new WebDetailScrollState(this);

    /**
     * Measures how far down the page the bottom of the view reaches, as a percent of the scaled
     * content height. Example: content 2000 at scale 1.5 is 3000 px, and view 1000 plus scroll 500
     * gives 50. Only a higher value is kept, so scrolling back up does not lower it. Once the value
     * reaches 100 it is no longer updated.
     */
    final void updateMaxScrollPercent() {
        if (maxScrollPercent < 100) {
            int sc = webView.getContentHeight();
            float scale = webView.getScale();
            int vh = webView.getHeight();
            int st = webView.getScrollY();
            float ch = sc * scale;
            float v = vh + st;
            // A zero content height, as before layout, skips the update so the value keeps its
            // previous value instead of dividing by zero.
            if (ch != 0) {
                int sp = (int) (100 * v / ch);
                if (maxScrollPercent == 100) {
                    if (progressTracker.progress < 80) {
                        maxScrollPercent = progressTracker.progress;
                    }
                } else if (sp > maxScrollPercent) {
                    maxScrollPercent = sp;
                }
            }
        }
    }

    /**
     * Maps the page load progress to the value shown in the progress bar; the shown value never goes back.
     *
     * @return the value to show, or -1 for invalid input
     */
    private int computeProgress(int current, int max) {
        int result = current;
        if (max > 0 && current >= 0) {
            if (current < max) {
                // With max 100 this gives v1 = 40, av1 = 33 and v2 = 50, splitting the range into
                // a sped-up start, an unchanged middle and a sped-up end.
                int v1 = (int) (max * 0.4);
                int av1 = (int) (v1 / 1.2f);
                int v2 = (int) (max * 0.5);
                if (current <= av1) {
                    // Example: current 30 shows 36; the cap keeps this phase at or below v1, which
                    // is 40.
                    result = (int) (1.2f * current);
                    result = result > v1 ? v1 : result;
                } else if (av1 < current && current <= v2) {
                    result = current;
                } else {
                    // Example: current 60 shows 66, and current 95 gives 104, which the next check
                    // cuts to max.
                    result = (int) (1.1f * current);
                }
            }
            result = result > max ? max : result;
            // Keeps the bar from moving backwards: a lower result is replaced by the highest value
            // shown so far, and a higher one becomes the new high mark.
            if (progressTracker.scrollProgress > result) {
                result = progressTracker.scrollProgress;
            } else {
                progressTracker.scrollProgress = result;
            }
        } else {
            // A non-positive max or negative current gives -1 without touching the tracker, and
            // callers skip negative results.
            result = -1;
        }
        return result;
    }

    /**
     * Starts nothing and only logs an error when any argument is null.
     */
    public static void start(Context context, NewsItem newsItem, ONewsScenario scenario, int flags) {
        if (context != null && newsItem != null && scenario != null) {
            Intent intent = new Intent(context, NewsWebViewDetailActivity.class);
            intent.putExtra(":news", newsItem);
            intent.putExtra(":scenario", scenario);
            intent.putExtra(":from", 1);
            // A non-activity context has no task to start into, so the activity must open a new
            // one.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(flags);
            // The SDK listener is notified with the same intent before the activity is actually
            // started.
            NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().startActivity(intent);
            context.startActivity(intent);
        } else {
            Logger.error("有空指针异常");
        }
    }

    /**
     * Builds a bad-page report from the current page state; arg1 carries the error code.
     */
    void reportBadUrl(Message msg) {
        if (msg != null) {
            BadNewsInfo report = new BadNewsInfo();
            report.newsItem = newsItem;
            report.url = webView.getUrl();
            report.progress = progressBar.getProgress();

            report.networkType = NetworkUtil.getNetworkType(NewsSdk.INSTAMCE.getAppContext());
            report.environment = new EnvironmentInfo().describe();
            report.errorCode = msg.arg1;
            // obj is read as a String array of description then URL; a cast failure or a
            // one-element array is swallowed, keeping whatever fields were already set.
            if (msg.obj != null) {
                try {
                    String[] url = (String[]) msg.obj;
                    report.errorDescription = url[0];
                    report.url = url[1];
                } catch (Exception e) {
                }
            }
            NewsSdk.INSTAMCE.reportBadUrl(report);
        }
    }

    /**
     * With isBackClick false the SDK back listener is not consulted; with true it is asked first
     * and may consume the click, leaving nothing to do here.
     */
    private void goBack(boolean isBackClick) {
        if (!isBackClick ||
                NewsUISdk.INSTAMCE.getOnBackClickListener() == null ||
                !NewsUISdk.INSTAMCE.getOnBackClickListener().onBackClick(NewsWebViewDetailActivity.this)) {

            // Opens the host-configured back-to activity, if any; a failing start is only logged.
            if (NewsSdk.INSTAMCE.getDetailsBackTo() != null) {
                try {
                    startActivity(NewsSdk.INSTAMCE.getDetailsBackTo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void updateProgress(int newProgress) {
        // Progress that does not rise above the last raw value is ignored.
        if (progressTracker.progress < newProgress) {
            progressTracker.progress = newProgress;
            int computeProgress = computeProgress(newProgress, 100);
            if (computeProgress >= 0) {
                progressBar.setProgress(computeProgress);
                if (computeProgress >= 100) {
            /*进度到100时延迟100ms通知handler*/
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessageDelayed(msg, 100);
                    // Once finished, later lower progress values no longer make the bar visible
                    // again.
                    progressTracker.markFinished();
                } else if (!progressTracker.finished) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Must run after initViews because it calls loadUrl on the WebView.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        try {
            scenario = intent.getParcelableExtra(":scenario");
            newsItem = (NewsItem) intent.getSerializableExtra(":news");
            // from is inherited and defaults to 1 when the extra is missing.
            from = intent.getIntExtra(":from", 1);
            // The page shown is the content URL, so an item without one closes the activity;
            // newsUrl is kept separately.
            if (newsItem == null || TextUtils.isEmpty(newsItem.getContentUrl())) {
                finish();
                return;
            }
            newsUrl = newsItem.getNewsUrl();
            // message 1: page open timeout
            handler.removeMessages(1);
            // Removing before sending keeps at most one pending timeout.
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, NewsUISdk.INSTAMCE.getNewsOpenTimeout());
            webView.loadUrl(newsItem.getContentUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        RelativeLayout rl_actionbar = (RelativeLayout) findViewById(R.id.rl_actionbar);
        // A background resource wins over a color; a color of 0 and non-positive resource ids
        // count as unset.
        if (NewsUISdk.INSTAMCE.getONewsDetailsPageStyle() != null) {
            DetailPageStyle detailPageStyle = NewsUISdk.INSTAMCE.getONewsDetailsPageStyle();
            if (detailPageStyle.getActionBarBackgroundRes() > 0) {
                rl_actionbar.setBackgroundResource(detailPageStyle.getActionBarBackgroundRes());
            } else if (detailPageStyle.getActionBarBackgroundColor() != 0) {
                rl_actionbar.setBackgroundColor(detailPageStyle.getActionBarBackgroundColor());
            }
            if (detailPageStyle.getShareIconRes() > 0) {
                ImageView shareImg = (ImageView) findViewById(R.id.rl_share_img);
                shareImg.setBackgroundResource(detailPageStyle.getShareIconRes());
            }
            if (detailPageStyle.getBackIconRes() > 0) {
                ImageView backImg = (ImageView) findViewById(R.id.rl_back_img);
                backImg.setBackgroundResource(detailPageStyle.getBackIconRes());
            }
        }
        progressBar = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
        webView = (WebView) findViewById(R.id.inter_web);
        errView = (NewsDetailActivityErrView) findViewById(R.id.detail_err_view);

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            // Appends a token to the default user agent rather than replacing it.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " Liebao");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
            webSettings.setUseWideViewPort(true);//使用推荐的窗口。尤其是“viewport标签”支持
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            // File URLs are kept from reading other files or other origins on API 17 and later,
            // where these setters exist.
            if (Build.VERSION.SDK_INT >= 17) {
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                webSettings.setAllowFileAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= 11) {
                // Pinch zoom stays enabled while the on-screen zoom buttons are hidden on API 11
                // and later.
                webSettings.setDisplayZoomControls(false);
            }
        }

        // Each helper gets this activity so it can reach its fields and methods.
        webView.setWebViewClient(new WebDetailClient(this));
        webView.setWebChromeClient(new WebDetailChromeClient(this));
        findViewById(R.id.rl_back).setOnClickListener(new WebDetailBackClickListener(this));
        findViewById(R.id.rl_share).setOnClickListener(new WebDetailShareClickListener(this));
        webView.getViewTreeObserver().addOnScrollChangedListener(new WebDetailScrollListener(this));
        errView.setContentIdErrBackBtnListener(new WebDetailErrorBackClickListener(this));
    }

    private void releaseWebView() {
        if (webView != null) {
            try {
                // The WebView is detached from its parent before destroy; a failure here is logged
                // and destroy still runs.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.removeAllViews();
            webView.destroy();
            // Nulling the field makes the later null checks in onPause and onResume skip the
            // destroyed view.
            webView = null;
        }
    }

    /**
     * Picks the report overload by source: from 4 sends pageId without scenario, then both tags,
     * then from 56 with fromTag only, otherwise the basic form; the order matters when several
     * conditions hold.
     */
    private void reportNews() {
        if (from == 4) {
            NewsReporter.reportRead(
                    newsItem,
                    mReadTimer.getSeconds(),
                    pageId);
        } else if (!TextUtils.isEmpty(fromTag) && !TextUtils.isEmpty(extraTag)) {
            NewsReporter.reportRead(
                    newsItem, scenario,
                    mReadTimer.getSeconds(),
                    fromTag, extraTag
            );
        } else if (from == 56) {
            NewsReporter.reportRead(newsItem, scenario, mReadTimer.getSeconds(), fromTag);
        } else {
            NewsReporter.reportRead(
                    newsItem,
                    scenario,
                    mReadTimer.getSeconds());
        }
    }

    @Override
    public void exitPage() {
        // Opens the back-to activity without asking the back listener, then lets the base class
        // close the page.
        goBack(false);
        super.exitPage();
    }

    public void shareText(String text, String subject) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // On API below 23 the share target is flagged not to stay in history.
        if (Build.VERSION.SDK_INT < 23) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }

        try {
            startActivity(Intent.createChooser(intent, subject));
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public int getScrollCount() {
        return scrollCount;
    }

    public int getFromType() {
        return fromType;
    }

    @Override
    public void onBackPressed() {
        // The SDK back listener may consume the key; only otherwise does the page close and open
        // the back-to activity.
        if (NewsUISdk.INSTAMCE.getOnBackClickListener() == null ||
                !NewsUISdk.INSTAMCE.getOnBackClickListener().onBackClick(NewsWebViewDetailActivity.this)) {
            super.onBackPressed();
            goBack(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before initViews looks up its views.
        setContentView(R.layout.onews_sdk_inter_weview_detail);
        initViews();
        readIntent();
        NewsUISdk.INSTAMCE.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NewsUISdk.INSTAMCE.unRegister(this);
        // A page never measured gets one measurement now; this must happen before releaseWebView,
        // which nulls the WebView.
        if (maxScrollPercent <= 0) {
            updateMaxScrollPercent();
        }
        // Sends the final read summary, including scroll depth and scroll count, after the SDK
        // registration is removed.
        LocalServiceSdk.reportDetailRead(NewsSdk.INSTAMCE.getAppContext(),
                newsItem,
                scenario,
                from,
                maxScrollPercent,
                pageId,
                getScrollCount(),
                getFromType(),
                fromTag, extraTag);
        releaseWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        try {
            // Calls onPause again by reflection; any exception here, including one from a null
            // WebView, is ignored.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause")
                    .invoke(webView);
        } catch (Exception e) {
        }

        // Source 99 skips read-state, reporting and the stop notification.
        if (from != 99) {
            setReadState(2);
            // Reports the time read since the last pause and resets the timer, so each pause
            // reports only its own span.
            if (mReadTimer != null && newsItem != null && scenario != null) {
                reportNews();
                mReadTimer.reset();
            }
            NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().onActivityStop(NewsWebViewDetailActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared flag each time a detail page comes to the front.
        isBackFromDetail = false;
        NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().onActivityStart(NewsWebViewDetailActivity.this);
        if (webView != null) {
            webView.onResume();
        }
    }
}
