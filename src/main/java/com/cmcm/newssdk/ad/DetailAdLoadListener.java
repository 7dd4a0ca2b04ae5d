/*
 * Load callback for the detail adapter. The no-argument a posts a PageEvent with the
 * has-ad-in-pool flag set to true. The one-ad a does nothing.
 */
package com.cmcm.newssdk.ad;

import com.cmcm.newssdk.event.PageEvent;
import com.cmcm.newssdk.onews.log.Logger;

class DetailAdLoadListener implements com.cmcm.adsdk.c.g {
    final DetailPageAdAdapter owner;

    DetailAdLoadListener(DetailPageAdAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.cmcm.a.a.a_2 nativeAd) {

    }

    // Called when ads become available in the pool
    @Override
    public void a() {
        // A fresh event is built on every callback, so no flag state carries over between calls.
        PageEvent page = new PageEvent();
        page.setHasAdInPool(true);
        page.post();
        Logger.debug("NewsDetailPageAdAdapter", " onAdLoaded ====================");
    }
}
