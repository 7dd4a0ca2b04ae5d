/*
 * Reacts to the ad view being shown: it notifies the event listener on every call, but tracks a
 * view event with the ad's extras only while impressionReported is false, setting the flag first.
 */
package com.cmcm.orion.picks.nativead;

import com.cmcm.orion.picks.loader.AdLoadResult;

class ViewShownListener implements ViewShownCallback {

    final NativeAd owner;

    ViewShownListener(NativeAd ad) {
        this.owner = ad;
    }

    @Override
    public void onViewShown() {
        if (owner.eventListener != null) {
            owner.eventListener.onShown();
        }
        if (owner.ad != null && !owner.impressionReported) {
            owner.impressionReported = true;
            AdLoadResult.track("view", owner.ad, owner.posId, "", owner.extras);
        }
    }
}
