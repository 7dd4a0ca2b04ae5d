/*
 * Callback that receives a bitmap once an asynchronous image load finishes.
 */
package com.cmcm.newssdk.ui.notification;

import android.graphics.Bitmap;

public interface BitmapCallback {

    public void onBitmap(Bitmap bitmap);
}
