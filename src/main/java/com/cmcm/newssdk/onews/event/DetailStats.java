package com.cmcm.newssdk.onews.event;

import android.os.SystemClock;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * Counts what happens on the detail pages and turns the page's own signals into the events the
 * detail screens listen to: a finished page posts ContentReadyEvent, a touch after it posts
 * ReadTimeEvent, a touch or scroll direction posts ScrollEvent, a clicked link OpenLinkEvent and a
 * chosen font size ValueEvent.
 */
public class DetailStats {
    static int loadFailures;
    static int shares;
    static int halfReads;
    static int clicks;
    static int adClicks;
    static boolean loading;
    static boolean rendering;
    static NewsItem pendingNews;
    static String finishedUrl;
    static long finishedAt;

    public static void reportLoadFailure() {
        loadFailures++;
    }

    public static void recordLoadFailure() {
        reportLoadFailure();
    }

    /** 1 = finger down or scrolling up (the bar hides), 2 = released or scrolling down (it shows). */
    public static void reportTouchState(int state) {
        new ScrollEvent(state).post();
        if (2 == state && finishedUrl != null) {
            new ReadTimeEvent(finishedUrl, (int) (SystemClock.elapsedRealtime() - finishedAt)).post();
        }
    }

    public static void reportProgress(String url, int progress) {
    }

    public static void reportPageFinished(String url) {
        finishedUrl = url;
        finishedAt = SystemClock.elapsedRealtime();
        loading = false;
        new ContentReadyEvent(url).post();
    }

    public static void reportUrlClick(String url) {
        new OpenLinkEvent(url).post();
    }

    public static void reportFontSize(int fontSize) {
        new ValueEvent(fontSize).post();
    }

    public static void setLoading(boolean isLoading) {
        loading = isLoading;
        if (isLoading) {
            finishedUrl = null;
        }
    }

    public static void setRenderingStatus(boolean isRendering) {
        rendering = isRendering;
    }

    public static void recordShare(int channel) {
        shares++;
    }

    public static void recordHalfRead() {
        halfReads++;
    }

    public static void reportClick(NewsItem news, ONewsScenario scenario) {
        clicks++;
    }

    public static void reportAdClick(NewsItem news, ONewsScenario scenario) {
        adClicks++;
    }

    /** Keeps the item whose article waits for the template page to become ready. */
    public static void recordPendingLoad(NewsItem news) {
        pendingNews = news;
    }
}
