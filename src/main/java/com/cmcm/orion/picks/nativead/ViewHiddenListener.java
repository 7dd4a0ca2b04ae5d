/*
 * Forwards the end of click handling to the NativeAd's event listener as onHidden, and does
 * nothing when none is set.
 */
package com.cmcm.orion.picks.nativead;

class ViewHiddenListener implements ViewHiddenCallback {

    final NativeAd owner;

    ViewHiddenListener(NativeAd ad) {
        this.owner = ad;
    }

    @Override
    public void onViewHidden() {
        if (owner.eventListener != null) {
            owner.eventListener.onHidden();
        }
    }
}
