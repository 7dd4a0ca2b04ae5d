/*
 * Receives bitmaps that BitmapLoader loads for CmNativeAdView's local images. It posts an
 * ImageSetTask carrying the bitmap to the icon view, so the task runs on the UI thread.
 */
package com.cmcm.newssdk.ui.card;

import android.graphics.Bitmap;

import com.cmcm.newssdk.onews.bitmapcache.LoadCallback;

class CmNativeAdImageCallback implements LoadCallback {
    final CmNativeAdView owner;
    CmNativeAdImageCallback(CmNativeAdView adView) {
        owner = adView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bm, final String url) {
        owner.holder.icon.post(new ImageSetTask(this,bm));
    }
}
