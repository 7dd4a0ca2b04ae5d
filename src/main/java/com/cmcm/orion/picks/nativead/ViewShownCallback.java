/*
 * NativeAd.registerView passes it to ViewVisibilityTracker, and ViewShownListener handles each
 * call.
 */
package com.cmcm.orion.picks.nativead;

public interface ViewShownCallback {
    void onViewShown();
}
