/*
 * The interaction callback that AdThreeImageItem puts on its root layout. onUnregister destroys
 * the item's ad data, if any, and logs this when Logger.DEBUG is set.
 */
package com.cmcm.newssdk.ui.card;

import com.cmcm.newssdk.nativead.InteractionCallback;
import com.cmcm.newssdk.onews.log.Logger;

class AdItemUnregisterListener implements InteractionCallback {
    final AdThreeImageItem item;

    AdItemUnregisterListener(AdThreeImageItem item) {
        this.item = item;
    }

    @Override
    public void onUnregister() {
        if (item.adData != null) {
            item.adData.destroy();
            if (Logger.DEBUG) {
                Logger.debug("unRegisterViewForInteraction");
            }
        }
    }
}
