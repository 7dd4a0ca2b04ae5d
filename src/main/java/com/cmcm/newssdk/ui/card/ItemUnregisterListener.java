/*
 * The interaction callback for a SmallAdItem. onUnregister destroys the item's ad when one is set
 * and logs this when Logger.DEBUG is set.
 */
package com.cmcm.newssdk.ui.card;

import com.cmcm.newssdk.nativead.InteractionCallback;
import com.cmcm.newssdk.onews.log.Logger;

class ItemUnregisterListener implements InteractionCallback {
    final SmallAdItem item;

    ItemUnregisterListener(SmallAdItem item) {
        this.item = item;
    }

    @Override
    public void onUnregister() {
        if (item.ad != null) {
            item.ad.destroy();
            if (Logger.DEBUG) {
                Logger.debug("unRegisterViewForInteraction");
            }
        }
    }
}
