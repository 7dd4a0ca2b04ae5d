/*
 * Posted by NativeAd.dispatchResult; it chooses onAdLoaded or onAdFailed by whether an ad is held
 * when it runs, not by the code.
 */
package com.cmcm.orion.picks.nativead;

class CallbackTask implements Runnable {

    final NativeAd owner;
    final int code;

    CallbackTask(NativeAd ad, int code) {
        this.owner = ad;
        this.code = code;
    }

    @Override
    public void run() {
        if (owner.ad != null) {
            owner.listener.onAdLoaded(owner);
        } else {
            owner.listener.onAdFailed(code);
        }
    }
}
