// Stand-in for the news SDK's action analytics: it keeps the last action in memory and sends nothing.
package com.cmcm.newssdk.onews.report.action;

import android.content.Context;

import com.cmcm.newssdk.onews.model.NewsItem;

public class ActionReporter {
    /** The last action reported (4 = NR promotion shown or clicked, 5 = related news shown). */
    public static int lastAction;

    public static void reportAction(Context context, int action, NewsItem news) {
        lastAction = action;
    }
}
