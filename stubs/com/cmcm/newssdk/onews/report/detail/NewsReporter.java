// Stand-in for the news SDK's analytics reporter: it keeps the last report in memory and sends nothing.
package com.cmcm.newssdk.onews.report.detail;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.List;

public class NewsReporter {
    /** The name of the last report, for a host or test that looks at it. */
    public static String lastReport;

    private static void report(String name, NewsItem news) {
        lastReport = name;
    }

    public static void reportTimeout(NewsItem news, ONewsScenario scenario, String contentId, String timeout) {
        report("timeout", news);
    }

    public static void reportTimeout(NewsItem news, ONewsScenario scenario, String timeout) {
        report("timeout", news);
    }

    public static void reportShowFromPush(NewsItem news, ONewsScenario scenario, String pushId) {
        report("show_push", news);
    }

    public static void reportShowFromRelated(NewsItem news, ONewsScenario scenario, String contentId) {
        report("show_related", news);
    }

    public static void reportShow(NewsItem news, ONewsScenario scenario) {
        report("show", news);
    }

    public static void reportShowWithUpack(NewsItem news, ONewsScenario scenario, String contentId, String upack) {
        report("show_upack", news);
    }

    public static void reportDurationFromPush(NewsItem news, int duration, String pushId) {
        report("duration_push", news);
    }

    public static void reportDurationWithUpack(NewsItem news, ONewsScenario scenario, int duration, String contentId, String upack) {
        report("duration_upack", news);
    }

    public static void reportDurationFromRelated(NewsItem news, ONewsScenario scenario, int duration, String contentId) {
        report("duration_related", news);
    }

    public static void reportDuration(NewsItem news, ONewsScenario scenario, int duration) {
        report("duration", news);
    }

    public static void reportDetail(String shareUrl, NewsItem news) {
        report("detail", news);
    }

    public static void reportReadingStats(ONewsScenario scenario, List<NewsItem> shown, List<NewsItem> clicked, String referrer, String newsId) {
        report("reading", null);
    }

    public static void reportRead(NewsItem news, int duration, String pageId) {
        report("read", news);
    }

    public static void reportRead(NewsItem news, ONewsScenario scenario, int duration) {
        report("read", news);
    }

    public static void reportRead(NewsItem news, ONewsScenario scenario, int duration, String fromTag) {
        report("read", news);
    }

    public static void reportRead(NewsItem news, ONewsScenario scenario, int duration, String fromTag, String extraTag) {
        report("read", news);
    }

    /** Whether the detail ad slot was filled (filled "1" or "0"). */
    public static void reportAdFill(ONewsScenario scenario, String type, String filled, String position) {
        report("ad_fill", null);
    }
}
