/*
 * View callback for small detail ads; J reads only the owner's initialized flag and nativeAd and
 * takes no other action.
 */
package com.cmcm.newssdk.ad;

class SmallDetailAdViewListener implements com.cmcm.a.a.d {
    final SmallDetailPageAdAdapter owner;

    SmallDetailAdViewListener(SmallDetailPageAdAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void J() {
        if (!owner.initialized) {
            return;
        }
        if (owner.nativeAd == null) {
            return;
        }
    }
}
