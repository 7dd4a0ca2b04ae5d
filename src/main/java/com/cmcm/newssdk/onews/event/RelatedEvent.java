/*
 * An immutable event carrying the related article's URL, unchanged, from its poster to the bus
 * listeners.
 */
package com.cmcm.newssdk.onews.event;

/** Posted by DetailCallbacks when the template opens a related article link. */
public class RelatedEvent extends NewsEvent {
    private final String url;

    public RelatedEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
