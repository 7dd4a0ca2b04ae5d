package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/** A bookmark was removed from a scenario. */
public class BookmarkRemoveEvent extends NewsEvent {
    private final ONewsScenario scenario;

    public BookmarkRemoveEvent(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public ONewsScenario getScenario() {
        return scenario;
    }
}
