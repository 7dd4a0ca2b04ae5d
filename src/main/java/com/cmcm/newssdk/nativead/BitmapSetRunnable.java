/*
 * Runnable that sets the captured bitmap on its owner callback's ImageView; BitmapImageCallback
 * creates it and posts it to that view.
 */
package com.cmcm.newssdk.nativead;

import android.graphics.Bitmap;

class BitmapSetRunnable implements Runnable {
    final BitmapImageCallback owner;
    final Bitmap bmp;

    BitmapSetRunnable(BitmapImageCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bmp = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setImageBitmap(bmp);
    }
}
