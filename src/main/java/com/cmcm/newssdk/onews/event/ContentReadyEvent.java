/*
 * An immutable event carrying the address of the page that finished.
 */
package com.cmcm.newssdk.onews.event;

/** Posted by DetailStats when a web page has finished loading. */
public class ContentReadyEvent extends NewsEvent {
    private final String url;

    public ContentReadyEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
