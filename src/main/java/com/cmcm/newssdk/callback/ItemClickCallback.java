/*
 * Callback that reports a clicked news item together with its scenario, tab and context string.
 */
package com.cmcm.newssdk.callback;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

public interface ItemClickCallback {
    void onItemClicked(NewsItem newsItem, ONewsScenario scenario, String tab, String context);
}
