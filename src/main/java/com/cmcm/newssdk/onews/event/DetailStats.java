/*
 * Uses one finished address and its time as shared static state: reportPageFinished sets them,
 * setLoading(true) clears the address, and reportTouchState reads both. Posted events carry
 * everything else; the empty methods accept their arguments and return.
 */
package com.cmcm.newssdk.onews.event;

import android.os.SystemClock;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * Turns the detail page's own signals into the events the detail screens listen to: a finished
 * page posts ContentReadyEvent, a touch after it posts ReadTimeEvent, a touch or scroll direction
 * posts ScrollEvent, a clicked link OpenLinkEvent and a chosen font size ValueEvent; the other
 * reports are not kept.
 */
public class DetailStats {
    /**
     * Shared by all detail pages, so a finish on one page replaces the read-time start of another.
     */
    static String finishedUrl;
    static long finishedAt;

    public static void reportLoadFailure() {
    }

    /**
     * Passes straight to reportLoadFailure, which keeps nothing.
     */
    public static void recordLoadFailure() {
        reportLoadFailure();
    }

    /** 1 = finger down or scrolling up (the bar hides), 2 = released or scrolling down (it shows). */
    public static void reportTouchState(int state) {
        new ScrollEvent(state).post();
        if (2 == state && finishedUrl != null) {
            // Measured from the page finish: finished at 10000 ms and released at 25000 ms gives
            // 15000. Every release posts again from the same start, so later values keep growing.
            new ReadTimeEvent(finishedUrl, (int) (SystemClock.elapsedRealtime() - finishedAt)).post();
        }
    }

    public static void reportProgress(String url, int progress) {
    }

    public static void reportPageFinished(String url) {
        finishedUrl = url;
        // elapsedRealtime is not moved by wall-clock changes, so the read time cannot go negative
        // when the user resets the clock.
        finishedAt = SystemClock.elapsedRealtime();
        new ContentReadyEvent(url).post();
    }

    public static void reportUrlClick(String url) {
        new OpenLinkEvent(url).post();
    }

    public static void reportFontSize(int fontSize) {
        new ValueEvent(fontSize).post();
    }

    public static void setLoading(boolean isLoading) {
        if (isLoading) {
            // Only true clears the address, so no read time is posted until the next page
            // finishes; false leaves the current one in place.
            finishedUrl = null;
        }
    }

    public static void setRenderingStatus(boolean isRendering) {
    }

    public static void recordShare(int channel) {
    }

    public static void recordHalfRead() {
    }

    public static void reportClick(NewsItem news, ONewsScenario scenario) {
    }

    public static void reportAdClick(NewsItem news, ONewsScenario scenario) {
    }

    public static void recordPendingLoad(NewsItem news) {
    }
}
