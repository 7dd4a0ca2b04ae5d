/*
 * Web view client for the detail page. It marks the web view ready when a page finishes, reports
 * finished pages and clicked links to DetailStats, and decides which navigations stay in the web
 * view. All reporting stops once the fragment's isOpeningDetail flag is set.
 */
package com.cmcm.newssdk.detail;

import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.webkit.WebViewClient;

import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.onews.log.Logger;

class DetailWebViewClient extends WebViewClient {

    final NewsWebViewDetailFragment fragment;
    DetailWebViewClient(NewsWebViewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.v("[onPageFinished]");
        // setPageReady runs for every finished page, even after the switch to the native page has
        // begun.
        fragment.getWebView().setPageReady(true);
        if(!fragment.isOpeningDetail) {
            DetailStats.reportPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(!fragment.isOpeningDetail) {
            // Loads with an unknown hit type go on in the WebView; other links are reported instead of loaded
            try {
                // Uses the fragment's pageWebView rather than the view argument.
                HitTestResult hitTestResult = fragment.pageWebView.getHitTestResult();
                if (hitTestResult.getType() == HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }
                DetailStats.reportUrlClick(url);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true cancels the load, so a failed hit test and every navigation after
        // isOpeningDetail is set are also never loaded here.
        return true;
    }
}
