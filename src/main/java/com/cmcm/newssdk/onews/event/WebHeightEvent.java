/*
 * An immutable event carrying one height, unchanged and not range-checked, from the poster to the
 * bus listeners.
 */
package com.cmcm.newssdk.onews.event;

/** Posted by DetailCallbacks with the article height (CSS px) reported by the template. */
public class WebHeightEvent extends NewsEvent {
    private final int height;

    public WebHeightEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
