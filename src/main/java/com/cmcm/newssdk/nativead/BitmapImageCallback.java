/*
 * Load callback that does not set the bitmap directly: it posts a BitmapSetRunnable to the held
 * ImageView so the bitmap is applied on the UI thread; the URL argument is ignored.
 */
package com.cmcm.newssdk.nativead;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cmcm.newssdk.onews.bitmapcache.LoadCallback;

final class BitmapImageCallback implements LoadCallback {

    final ImageView imageView;

    BitmapImageCallback(ImageView imgView) {
        this.imageView = imgView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
        imageView.post(new BitmapSetRunnable(this, bitmap));

    }
}
