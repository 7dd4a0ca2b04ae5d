/*
 * InteractionCallback tied to one CmNativeAdView: onUnregister destroys that view's adData when it
 * is non-null and logs the event when Logger.DEBUG is on.
 */
package com.cmcm.newssdk.ui.card;

import com.cmcm.newssdk.nativead.InteractionCallback;
import com.cmcm.newssdk.onews.log.Logger;

class UnregisterListener implements InteractionCallback {
	final CmNativeAdView owner;
	
	UnregisterListener(CmNativeAdView owner) {
		this.owner = owner;
	}

	@Override
	public void onUnregister() {
		if (owner.adData != null) {
			owner.adData.destroy();
			if (Logger.DEBUG) {
				Logger.debug("unRegisterViewForInteraction");
			}
		}
	}
}
