/*
 * Adapts an AdClickListener to the b_2 interface, so that a c callback with any ad, including
 * null, calls onAdClick with no arguments.
 */
package com.cmcm.newssdk.ad;

import com.cmcm.newssdk.nativead.AdClickListener;

class AdClickWrapper implements com.cmcm.a.a.b_2 {
    final NativeAdWrapper owner;
    final AdClickListener listener;

    AdClickWrapper(NativeAdWrapper owner, AdClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void c(com.cmcm.a.a.a_2 clickedAd) {
        listener.onAdClick();
    }
}
