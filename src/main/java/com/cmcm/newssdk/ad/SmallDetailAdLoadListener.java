/*
 * Load callback for the small detail adapter. The no-argument a posts an AdPoolReadyEvent with its
 * pool flag set to true. The one-ad a does nothing. The event type differs from the PageEvent
 * posted for the full detail page.
 */
package com.cmcm.newssdk.ad;

import com.cmcm.newssdk.event.AdPoolReadyEvent;
import com.cmcm.newssdk.onews.log.Logger;

class SmallDetailAdLoadListener implements com.cmcm.adsdk.c.g {

    final SmallDetailPageAdAdapter owner;

    SmallDetailAdLoadListener(SmallDetailPageAdAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.cmcm.a.a.a_2 nativeAd) {

    }

    // Called when ads become available in the pool
    @Override
    public void a() {
        // A fresh event is built on every callback, so no flag state carries over between calls.
        AdPoolReadyEvent adPoolReady = new AdPoolReadyEvent();
        adPoolReady.setHasAdInPool(true);
        adPoolReady.post();
        Logger.debug("NewsDetailPageAdAdapter", " onAdLoaded ====================");
    }
}
