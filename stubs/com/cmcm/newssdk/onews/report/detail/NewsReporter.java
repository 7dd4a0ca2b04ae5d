// Stand-in for the news SDK's analytics reporter: it sends nothing.
package com.cmcm.newssdk.onews.report.detail;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.List;

public class NewsReporter {
    public static void reportTimeout(NewsItem news, ONewsScenario scenario, String contentId, String timeout) {
    }

    public static void reportTimeout(NewsItem news, ONewsScenario scenario, String timeout) {
    }

    public static void reportShowFromPush(NewsItem news, ONewsScenario scenario, String pushId) {
    }

    public static void reportShowFromRelated(NewsItem news, ONewsScenario scenario, String contentId) {
    }

    public static void reportShow(NewsItem news, ONewsScenario scenario) {
    }

    public static void reportShowWithUpack(NewsItem news, ONewsScenario scenario, String contentId, String upack) {
    }

    public static void reportDurationFromPush(NewsItem news, int duration, String pushId) {
    }

    public static void reportDurationWithUpack(NewsItem news, ONewsScenario scenario, int duration, String contentId, String upack) {
    }

    public static void reportDurationFromRelated(NewsItem news, ONewsScenario scenario, int duration, String contentId) {
    }

    public static void reportDuration(NewsItem news, ONewsScenario scenario, int duration) {
    }

    public static void reportDetail(String shareUrl, NewsItem news) {
    }

    public static void reportReadingStats(ONewsScenario scenario, List<NewsItem> shown, List<NewsItem> clicked, String referrer, String newsId) {
    }

    public static void reportRead(NewsItem news, int duration, String pageId) {
    }

    public static void reportRead(NewsItem news, ONewsScenario scenario, int duration) {
    }

    public static void reportRead(NewsItem news, ONewsScenario scenario, int duration, String fromTag) {
    }

    public static void reportRead(NewsItem news, ONewsScenario scenario, int duration, String fromTag, String extraTag) {
    }

    /** Whether the detail ad slot was filled (filled "1" or "0"). */
    public static void reportAdFill(ONewsScenario scenario, String type, String filled, String position) {
    }
}
