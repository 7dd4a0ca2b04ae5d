/*
 * An immutable event whose one flag is set at construction; true asks to hide the more button.
 */
package com.cmcm.newssdk.onews.event;

/** Shows or hides the more button of the detail action bar. */
public class ActionBarShowEvent extends NewsEvent {
    private final boolean hideMore;

    public ActionBarShowEvent(boolean hideMore) {
        this.hideMore = hideMore;
    }

    public boolean isHideMore() {
        return hideMore;
    }
}
