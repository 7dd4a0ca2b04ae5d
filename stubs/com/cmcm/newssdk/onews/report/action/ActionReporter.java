// Stand-in for the news SDK's action analytics: it sends nothing.
package com.cmcm.newssdk.onews.report.action;

import android.content.Context;

import com.cmcm.newssdk.onews.model.NewsItem;

public class ActionReporter {
    public static void reportAction(Context context, int action, NewsItem news) {
    }
}
