package com.cmcm.newssdk.ui.card;

import com.cmcm.newssdk.nativead.AdClickListener;
import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.onews.log.Logger;

/**
 * Forwards clicks to onItemClick. It also reports each click to DetailStats with the card's news
 * item and scenario.
 */
class CmNativeAdClickListener implements AdClickListener {

    final CmNativeAdView owner;
    CmNativeAdClickListener(CmNativeAdView adView) {
        owner = adView;
    }

    @Override
    public void onAdClick() {
        if (Logger.DEBUG) {
            Logger.log(String.format("IAdOnClickListener %s,%s", owner.getTitle(), owner.adData.getTitle()));
        }

        owner.onItemClick();
        DetailStats.reportAdClick(owner.getNews(), owner.getScenario());
    }
}
