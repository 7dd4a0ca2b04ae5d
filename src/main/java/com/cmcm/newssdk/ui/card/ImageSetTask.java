package com.cmcm.newssdk.ui.card;

import android.graphics.Bitmap;

import com.cmcm.newssdk.onews.log.Logger;

/**
 * Sets a loaded local ad image on its view; as a Runnable it can be posted to the main thread.
 */
class ImageSetTask implements Runnable {
	final CmNativeAdImageCallback owner;
	final Bitmap bitmap;
	
	ImageSetTask(CmNativeAdImageCallback owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		Logger.debug("OnLoadImageListener set image finished");
		owner.owner.holder.icon.setImageBitmap(bitmap);
	}
}
