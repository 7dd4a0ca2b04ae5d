/*
 * An immutable event that carries one URL, fixed at construction, from its poster to the bus
 * listeners.
 */
package com.cmcm.newssdk.onews.event;

/** Posted by DetailCallbacks.openOriginal when the article asks to open its original page. */
public class OpenLinkEvent extends NewsEvent {
    private final String url;

    public OpenLinkEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
