package com.cmcm.newssdk.util.template;

import android.webkit.JavascriptInterface;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.js.JsBridgeBase;
import com.cmcm.newssdk.onews.detail.DetailCallbacks;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.util.AppUtils;
import com.cmcm.newssdk.util.DisplayUtils;
import com.cmcm.newssdk.util.share.ShareUtils;

public final class WebViewPool$JSInterface extends JsBridgeBase {
    final WebViewPool pool;

    public WebViewPool$JSInterface( WebViewPool pool) {
        super();

        this.pool = pool;
    }

    @JavascriptInterface
    public String getArticle() {
        Logger.log("[JavascriptInterface - getArticle] : "
                + pool.webView.getArticle() + "[article end]");
        return pool.fixImageUrls(pool.webView.getArticle());
    }

    @JavascriptInterface
    public void shareNewsby(String sharePackage) {
        if (null != pool.webView.getONews().getReportInfo()) {
            WebViewPool.logAction(
                    4,
                    pool.webView.getONews().getReportInfo());
        }
        NewsOnePageDetailActivity.mPaused = true;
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
        return (int)(NewsSdk.INSTAMCE.getAppContext().getResources().getDimension(R.dimen.onews_native_action_bar_height) / DisplayUtils.getDensity());
    }


    @JavascriptInterface
    public void goRelatedNews(String relatedUrl) {
        Logger.log("[JavascriptInterface - goRelatedNews] : "
                + relatedUrl + "[end]");
        DetailCallbacks.openRelatedNews(relatedUrl);

    }



}
