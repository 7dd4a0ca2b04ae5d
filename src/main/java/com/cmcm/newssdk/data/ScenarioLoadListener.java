/*
 * Receives a loaded scenario, and separately the news list loaded for a given source scenario.
 */
package com.cmcm.newssdk.data;

import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.NewsItem;

import java.util.List;

public interface ScenarioLoadListener {
    void onScenarioLoaded(ONewsScenario scenario);
    void onScenarioListLoaded(ONewsScenario sourceScenario, List<NewsItem> newsList);
}
