package com.cmcm.newssdk.ui.card;

import com.cmcm.newssdk.nativead.AdClickListener;
import com.cmcm.newssdk.onews.log.Logger;

/**
 * Sends ad clicks to the owning card's onItemClick. When debug logging is on, it first logs the
 * item's and the ad's titles.
 */
class SmallInstallAdClickListener implements AdClickListener {

    final SmallInstallAdView owner;
    SmallInstallAdClickListener(SmallInstallAdView adView) {
        owner = adView;
    }

    @Override
    public void onAdClick() {
        if (Logger.DEBUG) {
            Logger.log(String.format("IAdOnClickListener %s,%s", owner.getTitle(), owner.adData.getTitle()));
        }

        owner.onItemClick();
    }
}
