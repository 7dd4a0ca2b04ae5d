/*
 * Callback through which BitmapLoader delivers a decoded local bitmap, or null, with its path.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.graphics.Bitmap;

public interface LoadCallback {
    public void onBitmapLoaded(Bitmap bitmap, String url);
}
