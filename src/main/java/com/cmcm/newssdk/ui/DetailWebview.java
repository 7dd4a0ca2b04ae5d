/*
 * A WebView that holds the shown news item, turns it into an HTML fragment for the page template,
 * and reports the touch phases to a listener. The share and source URLs come from the same item,
 * and all its getters give an empty result while no item is set. Touch reporting never consumes
 * events, so the WebView scrolls as usual.
 */
package com.cmcm.newssdk.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.cmcm.newssdk.onews.model.NewsItem;

/**
 * The WebView of the detail pages. It carries the news item it shows, builds the article HTML the
 * template asks for, and reports touches to its listener.
 */
public class DetailWebview extends WebView {
    /** Receives horizontal swipes. */
    public interface SwipeListener {
        void onSwipeLeft();

        void onSwipeRight();
    }

    public long loadStartTime;
    int screenWidth;
    SwipeListener swipeListener;
    private NewsItem news;
    private boolean pageReady;
    private OnDetailWebviewTouchListener touchListener;

    public DetailWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once, so the width stays as it was when the view was created.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setPageReady(boolean ready) {
        pageReady = ready;
    }

    public boolean isPageReady() {
        return pageReady;
    }

    /** True when the item already holds its body, so no detail request is needed. */
    public boolean isArticleReady() {
        // An item with a null or empty body needs a detail load first.
        return news != null && !TextUtils.isEmpty(news.getBody());
    }

    public void setONews(NewsItem item) {
        news = item;
    }

    public NewsItem getONews() {
        return news;
    }

    public String getShareUrl() {
        // An empty string, not null, while no item is set, so callers can pass it on directly.
        return news == null ? "" : news.getShareLink();
    }

    public String getOriginalNewsUrl() {
        return news == null ? "" : news.getUrl();
    }

    /** The article as the template shows it: title, source line and body. */
    public String getArticle() {
        if (news == null) {
            return "";
        }
        StringBuilder html = new StringBuilder();
        // Title and source are escaped so their text shows literally inside the page.
        html.append("<h1 id=\"title\">").append(Html.escapeHtml(String.valueOf(news.getTitle()))).append("</h1>");
        // The source line is left out when the source is null or empty.
        if (!TextUtils.isEmpty(news.getSource())) {
            html.append("<p class=\"source\">").append(Html.escapeHtml(news.getSource())).append("</p>");
        }
        // The body goes in unescaped because it is already markup; a null body gives an empty div.
        html.append("<div id=\"body\">").append(news.getBody() == null ? "" : news.getBody()).append("</div>");
        return html.toString();
    }

    public void setOnDetailWebviewTouchListener(OnDetailWebviewTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            // The masked action drops the pointer index, so secondary-finger down and up fall to
            // the default and are not reported.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onTouchDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchListener.onTouchMove();
                    break;
                case MotionEvent.ACTION_UP:
                    touchListener.onTouchUp();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchListener.onTouchCancel();
                    break;
                default:
                    break;
            }
        }
        // The listener only observes: the event always goes on to the WebView, and this class
        // never calls onLongPress or onScrollEnd.
        return super.onTouchEvent(event);
    }
}
