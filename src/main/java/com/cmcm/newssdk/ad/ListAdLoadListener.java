/*
 * Listener for the list ad source. The no-argument a posts an EventAdPoolReady with its pool flag
 * set to true. The one-ad a passes that ad to the NewsSdk click listener. It also passes a
 * NativeAdWrapper of the ad, with the list position id, to the NewsUISdk item listener, skipping
 * whichever listener is unset. Unlike the detail click listeners, it checks neither the owner's
 * state nor a null ad.
 */
package com.cmcm.newssdk.ad;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.event.EventAdPoolReady;
import com.cmcm.newssdk.onews.log.Logger;

class ListAdLoadListener implements com.cmcm.adsdk.c.g {
    final ListPageAdAdapter owner;

    ListAdLoadListener(ListPageAdAdapter owner) {
        this.owner = owner;
    }

    // Called when ads become available in the pool
    @Override
    public void a() {
        EventAdPoolReady eventAdPoolReady = new EventAdPoolReady();
        eventAdPoolReady.setHasAdInPool(true);
        eventAdPoolReady.post();
        Logger.debug("NewsListPageAdAdapter", " onAdsAvailable ====================");
    }

    @Override
    public void a(com.cmcm.a.a.a_2 clickedAd) {
        if (NewsSdk.INSTANCE.getOnAdClickListener() != null) {
            NewsSdk.INSTANCE.getOnAdClickListener().OnAdClicked(clickedAd);
        }

        if (NewsUISdk.INSTANCE.getNewsItemListener() != null) {
            NativeAdWrapper ad = new NativeAdWrapper(clickedAd);
            // The position id comes from the list singleton's static config.
            NewsUISdk.INSTANCE.getNewsItemListener().onAdClicked(ad, ListPageAdAdapter.sConfig.getPosId());
        }
    }
}
