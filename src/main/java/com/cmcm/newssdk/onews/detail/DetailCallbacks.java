/*
 * Static entry points for the template: touch and progress go to DetailStats, links and height
 * become posted events, and image requests are turned back into script calls. Images go to the
 * WebView last set through setTemplate, held weakly and always reached on the main thread.
 */
package com.cmcm.newssdk.onews.detail;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.onews.event.OpenLinkEvent;
import com.cmcm.newssdk.onews.event.RelatedEvent;
import com.cmcm.newssdk.onews.event.WebHeightEvent;

import java.lang.ref.WeakReference;

/**
 * Turns the calls of the article template (through its bridge and WebView clients) into detail
 * events, and hands images the template asks for back to the template WebView.
 */
public class DetailCallbacks {
    /**
     * Bound to the main looper, because WebView methods must be called on the UI thread while
     * bridge calls arrive on another thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A weak reference, so a destroyed WebView can be collected even if no other WebView replaces
     * it.
     */
    private static WeakReference<WebView> template = new WeakReference<WebView>(null);

    /** The WebView whose template receives the loaded images. */
    public static void setTemplate(WebView webView) {
        template = new WeakReference<WebView>(webView);
    }

    public static void onTouchStateChanged(int state) {
        DetailStats.reportTouchState(state);
    }

    public static void onProgressChanged(String url, int progress) {
        DetailStats.reportProgress(url, progress);
    }

    /** The WebView loads the image itself; the template sets it on the element with id dom. */
    public static void loadImage(final String url, final String dom, boolean cache) {
        // Runs later on the main thread; if the WebView has been collected by then, the image is
        // dropped without any error.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                WebView webView = template.get();
                if (webView != null) {
                    // Quotes are removed from the element id and percent-encoded in the URL, so
                    // neither can end the quoted script strings early.
                    webView.loadUrl("javascript:setImage('" + dom.replace("'", "") + "','" + url.replace("'", "%27") + "')");
                }
            }
        });
    }

    public static void openOriginal(String url) {
        new OpenLinkEvent(url).post();
    }

    public static void setWebViewHeight(int height) {
        new WebHeightEvent(height).post();
    }

    public static void openRelatedNews(String url) {
        new RelatedEvent(url).post();
    }
}
