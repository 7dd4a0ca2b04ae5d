/*
 * Passes loader results back to its NativeAd: on success it takes the first returned ad and
 * dispatches code 0, or 114 when none was available; on failure it forwards the loader's error
 * code.
 */
package com.cmcm.orion.picks.nativead;

import com.cmcm.orion.picks.loader.AdLoadCallback;
import com.cmcm.orion.picks.loader.AdLoadResult;
import com.cmcm.orion.utils.Logger;

class AdLoadListener implements AdLoadCallback {

    final NativeAd owner;

    AdLoadListener(NativeAd ad) {
        this.owner = ad;
    }

    @Override
    public void onSuccess(AdLoadResult result) {
        Logger.debug(NativeAd.TAG, "native ad loaded");
        owner.ad = owner.pollAd(result.getAds());
        owner.dispatchResult(owner.ad == null ? 114 : 0);
    }

    @Override
    public void onFailure(AdLoadResult result) {
        Logger.debug(NativeAd.TAG, "native ad load failed :" + result.getErrorCode());
        owner.dispatchResult(result.getErrorCode());
    }
}
