/*
 * An immutable event naming both the scenario and the news item, so a listener can drop the item
 * from the matching list only.
 */
package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/** A bookmark was removed from a scenario. */
public class BookmarkRemoveEvent extends NewsEvent {
    private final ONewsScenario scenario;
    private final NewsItem news;

    public BookmarkRemoveEvent(ONewsScenario scenario, NewsItem news) {
        this.scenario = scenario;
        this.news = news;
    }

    public ONewsScenario getScenario() {
        return scenario;
    }

    public NewsItem getNews() {
        return news;
    }
}
