/*
 * Carries one slide direction to the bus listeners; the value is stored unchanged, so any int is
 * accepted, not just 1 and 2.
 */
package com.cmcm.newssdk.onews.event;

/** Posted by DetailCallbacks when the action bar should slide: direction 1 hides it (scroll up), 2 shows it. */
public class ScrollEvent extends NewsEvent {
    private final int direction;

    public ScrollEvent(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }
}
