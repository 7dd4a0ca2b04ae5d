/*
 * Called by ClickHandler once a click has been handled and tracked.
 */
package com.cmcm.orion.picks.nativead;

public interface ViewHiddenCallback {
    void onViewHidden();
}
