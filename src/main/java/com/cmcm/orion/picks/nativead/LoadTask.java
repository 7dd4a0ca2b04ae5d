/*
 * Handed by NativeAd.load to TaskExecutor, so startLoad runs on the executor rather than in the
 * caller.
 */
package com.cmcm.orion.picks.nativead;

class LoadTask implements Runnable {

    final NativeAd owner;

    LoadTask(NativeAd ad) {
        this.owner = ad;
    }

    @Override
    public void run() {
        owner.startLoad();
    }
}
