/*
 * Decodes one local image file off the calling thread, stores a decoded bitmap in BitmapLoader's
 * shared memory cache under its path, then reports the result to the callback.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.graphics.Bitmap;

import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.util.ImageUtils;

class BitmapLoadTask implements Runnable {
    
    final BitmapLoader loader;
    final String path;
    final LoadCallback listener;

    BitmapLoadTask(BitmapLoader loader, String path, LoadCallback listener) {
        this.loader = loader;
        this.path = path;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        // The decode is bounded by the limits 800 and 600; a null result is not cached but is
        // still passed to the listener below.
        Bitmap bitmap = ImageUtils.decodeBitmap(path, 800, 600, null);
        if (bitmap != null) {
            BitmapLoader.memoryCache.putBitmap(path, bitmap);
        }
        Logger.trace("loadLoalBitmap no cached! loaded1!!!");
        // The callback runs on the thread that runs this task, not the UI thread, so a listener
        // that touches views must post back itself.
        if (listener != null) {
            Logger.trace("loadLoalBitmap no cached! loaded1!!! set to imageview");
            listener.onBitmapLoaded(bitmap, path);
        }
    }
}
