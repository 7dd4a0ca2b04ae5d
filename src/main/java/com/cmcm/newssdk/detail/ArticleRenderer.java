/*
 * Sends commands to the article template as javascript: URLs loaded into one WebView. Every public
 * method builds a call to a template function and passes it through call, quoting any string
 * argument first. showContent also hands control back to the owning detail fragment through its
 * DetailHandler, or posts a ReadyEvent when there is none. The last display mode is kept so that
 * applyNews can resend it before re-rendering.
 */
package com.cmcm.newssdk.detail;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cmcm.newssdk.onews.detail.DetailCallbacks;
import com.cmcm.newssdk.onews.event.ReadyEvent;
import com.cmcm.newssdk.ui.DetailWebview;

/**
 * Drives the article template (assets/onews__template.html) loaded in a pooled DetailWebview:
 * each call runs one of the template's JavaScript functions, which read the article back through
 * the page's "news" bridge.
 */
public class ArticleRenderer {
    /**
     * May be null, in which case every call is silently skipped.
     */
    final DetailWebview webView;
    final Handler handler;
    String newsId;
    /**
     * Kept so that applyNews can resend the same font size after the page is refilled.
     */
    int displayMode;

    public ArticleRenderer(Context context, DetailWebview webView, Handler handler) {
        this.webView = webView;
        this.handler = handler;
        // Makes this WebView the one that DetailCallbacks.loadImage writes into; the renderer
        // built last wins.
        DetailCallbacks.setTemplate(webView);
    }

    private void call(String script) {
        if (webView != null) {
            // The script runs in the page currently loaded, so it has an effect only after the
            // template has loaded.
            webView.loadUrl("javascript:" + script);
        }
    }

    /**
     * Backslashes are escaped first so the backslashes added for quotes are not doubled; it's
     * becomes 'it\'s', a line feed becomes \n and carriage returns are dropped.
     */
    private static String quote(String text) {
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "") + "'";
    }

    public void setNewsId(String id) {
        newsId = id;
    }

    public void prepareRender() {
        call("cleanContent()");
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        // The mode goes into the script as a plain number, for example setFontSize(2).
        call("setFontSize(" + mode + ")");
    }

    public void setValue(int value) {
        setDisplayMode(value);
    }

    public void renderArticle() {
        call("renderArticle()");
    }

    /**
     * Shows the rendered article and lets the page add its share icons, related news and ad; a
     * page without a fragment (the overlay's) is told at once that its ad slot may be filled.
     */
    public void showContent() {
        call("showContent()");
        // With a DetailHandler, the fragment's showContent is posted to that handler and so runs
        // after the current message, once the script has been queued.
        if (handler instanceof DetailHandler) {
            final NewsOnePageDetailFragment fragment = ((DetailHandler) handler).fragment;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.showContent();
                }
            });
        } else {
            // Without a fragment nothing else would open the ad slot, so the ready event is posted
            // at once.
            new ReadyEvent().post();
        }
    }

    /** Shows the item the WebView holds after a detail response replaced its fields. */
    public void applyNews() {
        // The font size is sent before rendering, so the article is laid out at the kept size.
        setDisplayMode(displayMode);
        refresh(true);
    }

    public void refresh(boolean show) {
        renderArticle();
        if (show) {
            showContent();
        }
    }

    public void loadAttachment() {
        // Sends nothing when there is no WebView, no news or an empty attachment.
        if (webView != null && webView.getONews() != null && !TextUtils.isEmpty(webView.getONews().getAttachment())) {
            call("loadAttachment(" + quote(webView.getONews().getAttachment()) + ")");
        }
    }

    public void setDefineMode(boolean nightMode) {
        call("setNightMode(" + nightMode + ")");
    }

    public void setArticle(String article) {
        // A null article is sent as an empty string, so the template always gets a string.
        call("setArticle(" + quote(article == null ? "" : article) + ")");
    }

    public void setColor(int textColor, int backgroundColor) {
        // Both colours go as CSS hex strings, quoted.
        call("setColors(" + quote(toCss(textColor)) + "," + quote(toCss(backgroundColor)) + ")");
    }

    public void animateColor(int textColor, int backgroundColor) {
        setColor(textColor, backgroundColor);
    }

    private static String toCss(int color) {
        // The mask drops the alpha byte, so 0xFF336699 becomes #336699 and the text is always
        // opaque.
        return String.format("#%06X", color & 0xFFFFFF);
    }

    public void releaseNews(String id) {
        // Clears the id only when it matches the current one, so releasing an older article leaves
        // the current one alone.
        if (id != null && id.equals(newsId)) {
            newsId = null;
        }
    }

    public void destroy() {
        if (handler != null) {
            // Removes every pending callback and message on the handler, including a showContent
            // runnable that has not run yet.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
