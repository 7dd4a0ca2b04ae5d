/*
 * Owns one preloaded DetailWebview that loads a local HTML template and exposes a JavaScript
 * bridge named news. Through this bridge the template pulls the article, requests images, shares,
 * opens links and reports its height. Construction wires a TemplateWebViewClient, a
 * ProgressChromeClient and a DetailVisibilityListener to this pool; all of them read its webView
 * and state fields. Image sources lose their "htt" prefix on the way into the page and get it back
 * when the page asks the bridge to load them.
 */
package com.cmcm.newssdk.util.template;

import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.js.JsBridgeBase;
import com.cmcm.newssdk.onews.detail.DetailCallbacks;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.util.AppUtils;
import com.cmcm.newssdk.util.DisplayUtils;
import com.cmcm.newssdk.util.share.ShareUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewPool {
    private static WebViewPool instance = null;
    private final String templateName = "onews__template";
    private boolean initialized = false;

    DetailWebview webView;
    /**
     * Static, so each new pool replaces it, while each WebView keeps the instance registered for
     * it.
     */
    private static JSInterface jsInterface = null;

    /** Position in WebViewPoolManager's list, and whether a page holds this pool. */
    public int index;
    public boolean inUse;

    public WebViewPool() {
        initWebView();
    }

    private void initWebView() {
        // Failures are logged and swallowed, so a pool can exist with webView unset or only partly
        // configured.
        try {
            // The application context keeps the WebView independent of any Activity's lifetime.
            webView = new DetailWebview(NewsSdk.INSTAMCE.getAppContext(), null);
            if (null != webView) {
                webView.setWebViewClient(new TemplateWebViewClient(this));
                // The bridge is registered before loadUrl, so the template can call news methods
                // as soon as its scripts run.
                jsInterface = new JSInterface(this);
                webView.addJavascriptInterface(jsInterface, "news");
                configureSettings();
                setChromeClient();
                setTouchListener();
                // Ready starts false for each new pool; ProgressChromeClient may set it to true at
                // 100 percent.
                webView.setPageReady(false);
                webView.loadUrl(getTemplateUrl());
                com.cmcm.newssdk.theme.ThemeUtils
                        .applyUiMode();
            }
        } catch (Exception e) {
            Logger.log("init WebView Pool fail !");
            e.printStackTrace();
        }

    }

    private void configureSettings() {
        WebSettings settings = webView.getSettings();
        if (null != settings) {
            // A fixed token is appended to the default user agent.
            settings.setUserAgentString(settings.getUserAgentString()
                    + " Liebao");
            // The template and the news bridge both need JavaScript.
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setUseWideViewPort(true);

            settings.setDomStorageEnabled(true);
            // From API 16, scripts in file pages such as the template cannot read other file URLs
            // or cross-origin content.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setAllowFileAccessFromFileURLs(false);
            }


            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // Pinch zoom stays on, but the on-screen zoom buttons are hidden from API 11.
                settings.setDisplayZoomControls(false);
            }
        }
    }




    private void setChromeClient() {
        webView.setWebChromeClient(new ProgressChromeClient(this));
    }

    private void setTouchListener() {
        webView.setOnDetailWebviewTouchListener(new DetailVisibilityListener(
                this));
    }

    public static void logAction(int action, String info) {
    }



    public DetailWebview getWebView() {
        return webView;
    }

    /**
     * Strips the leading "htt" from every image source so that the page loads images through the bridge.
     * Other sources, such as relative or data ones, are left as they are.
     */
    public String fixImageUrls(String html) {
        String regex = "<img\\s*([^>]*)\\s*src=['\"](.*?)['\"]\\s*([^>]*)>";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        // The matcher keeps scanning the original text while html is reassigned, so each found tag
        // is processed once.
        Matcher m = p.matcher(html);
        while (m.find()) {
            String temp = m.group(2);
            String htt = temp;
            if (temp.startsWith("htt")) {
                htt = temp.substring(temp.indexOf("htt") + 3);
            }
            // String.replace changes every occurrence of that source text in the document, not
            // only the one inside this tag.
            html = html.replace(temp, htt);
        }
        return html;
    }

    public void clearContent() {
        resetState();
        // Runs the page-side cleanContent function after the touch state is reset.
        webView.loadUrl("javascript:cleanContent()");
    }

    public String getTemplateUrl() {
        return String.format("file:///android_asset/%s",
                templateName + ".html");
    }

    /**
     * Touch states written by DetailVisibilityListener: shown on touch-down, hidden on touch-up.
     */
    final int STATE_NONE = 0;
    final int STATE_SHOWN = 1;
    final int STATE_HIDDEN = -1;
    int state = STATE_NONE;

    public void resetState() {
        state = STATE_NONE;
    }

    public static final class JSInterface extends JsBridgeBase {
        final WebViewPool pool;

        public JSInterface( WebViewPool pool) {
            super();

            this.pool = pool;
        }

        @JavascriptInterface
        public String getArticle() {
            Logger.log("[JavascriptInterface - getArticle] : "
                    + pool.webView.getArticle() + "[article end]");
            // Image sources are stripped before the page sees them; setImgbyVolley does the
            // reverse.
            return pool.fixImageUrls(pool.webView.getArticle());
        }

        @JavascriptInterface
        public void shareNewsby(String sharePackage) {
            // Action code 4 is logged only when the article has report info.
            if (null != pool.webView.getONews().getReportInfo()) {
                WebViewPool.logAction(
                        4,
                        pool.webView.getONews().getReportInfo());
            }
            NewsOnePageDetailActivity.mPaused = true;
            // An empty image path is passed, so the image branch of shareToApp applies only if
            // FileUtils treats it as an existing file.
            ShareUtils.shareToApp(NewsSdk.INSTAMCE.getAppContext(),sharePackage,pool.webView.getONews().getTitle(),pool.webView.getShareUrl(),"");

        }

        @JavascriptInterface
        public void printLog(String msg) {
            Logger.log("[JavascriptInterface - printLog] : " + msg
                    + "  &&&&&&&&&&&&&&&&&[end]");
        }

        @JavascriptInterface
        public void openImage(int index) {
            Logger.log("[JavascriptInterface - openImage] : "
                    + index + "[end]");

            NewsOnePageDetailActivity.openGallery(
                    NewsSdk.INSTANCE.getAppContext(),
                    pool.webView.getONews(),
                    index,
                    false
            );

        }

        @JavascriptInterface
        public boolean isAmberLite() {
            Logger.log("[JavascriptInterface - isAmber] : [end]");
            return NewsSdk.INSTAMCE.isAmberLite();
        }

        @JavascriptInterface
        public void setImgbyVolley(String imgSrc, String callBackDom) {
            Logger.log("[Js : setImgbyVolley] imgSrc : " + imgSrc
                    + " - callBackDom : " + callBackDom);
            DetailCallbacks.loadImage("htt" + imgSrc, callBackDom, false);
        }

        @JavascriptInterface
        public void setImgbyVolleyCache(String imgSrc, String callBackDom) {
            Logger.log("[Js : setCacheImgbyVolley] imgSrc : " + imgSrc
                    + " - callBackDom : " + callBackDom);
            DetailCallbacks.loadImage("htt" + imgSrc, callBackDom, true);
        }


        @JavascriptInterface
        public void onDeepLinkClicked() {
            Logger.log("[JavascriptInterface - onDeepLinkClicked] : [end]");
            AppUtils.openDeepLink(
                    NewsSdk.INSTANCE.getAppContext(),
                    pool.webView.getONews()
            );
        }

        @JavascriptInterface
        public void openOriginal() {

            // Action code 2 is logged only when report info is present, before the paused flag is
            // set and the original URL is opened.
            if (null != pool.webView.getONews().getReportInfo()) {
                WebViewPool.logAction(
                        2,
                        pool.webView.getONews().getReportInfo());
            }
            Logger.log("[JavascriptInterface - openOriginal] : "
                    + pool.webView.getOriginalNewsUrl() + "[Url end]");



            NewsOnePageDetailActivity.mPaused = true;

            DetailCallbacks.openOriginal(
                    pool.webView.getOriginalNewsUrl()
            );

        }


        @JavascriptInterface
        public void setWebViewHeight(int nextHeight) {
            Logger.log("[JavascriptInterface - setWebViewHeight] : "
                    + nextHeight + "[end]");
            DetailCallbacks.setWebViewHeight(nextHeight);
        }


        @JavascriptInterface
        public boolean isUsingView() {
            Logger.log("[JavascriptInterface - isUsingView]  &&&&&&&&&&&&&&&&&[end]");
            return NewsUISdk.INSTAMCE.isDetailUsingView();
        }


        @JavascriptInterface
        public int getDetailActionBarHeight() {
            Logger.log("[JavascriptInterface - isUsingView]  &&&&&&&&&&&&&&&&&[end]");
            // Converts the action bar dimension from pixels to dp and truncates it: 144 px at
            // density 3.0 gives 48.
            return (int)(NewsSdk.INSTAMCE.getAppContext().getResources().getDimension(R.dimen.onews_native_action_bar_height) / DisplayUtils.getDensity());
        }


        @JavascriptInterface
        public void goRelatedNews(String relatedUrl) {
            Logger.log("[JavascriptInterface - goRelatedNews] : "
                    + relatedUrl + "[end]");
            DetailCallbacks.openRelatedNews(relatedUrl);

        }



    }
}
