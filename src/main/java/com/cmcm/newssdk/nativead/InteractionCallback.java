/*
 * Single-method callback for the moment an ad releases its row.
 */
package com.cmcm.newssdk.nativead;

/**
 * Told by a row's NewsItemRootLayout when the ad bound to that row lets go of its view.
 */
public interface InteractionCallback {
    void onUnregister();
}
