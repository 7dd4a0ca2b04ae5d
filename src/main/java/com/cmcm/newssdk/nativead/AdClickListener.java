/*
 * Single-method callback, run when the bound ad is clicked.
 */
package com.cmcm.newssdk.nativead;

/**
 * Told when the user clicks an ad.
 */
public interface AdClickListener {
    void onAdClick();
}
