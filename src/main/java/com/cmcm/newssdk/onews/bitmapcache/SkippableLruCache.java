/*
 * Memory cache that can skip storing a bitmap once per listed key.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.graphics.Bitmap;

import java.util.HashSet;

class SkippableLruCache extends BitmapLruCache {
    
    HashSet<String> skipKeys = new HashSet<String>();
    final ImageCacheManager manager;
    
    public SkippableLruCache(ImageCacheManager manager, int maxSize) {
        super(maxSize);
        this.manager = manager;
    }
    
    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // Each key in skipKeys blocks one store and is removed by it, e.g. with "k" listed the
        // first put of "k" is dropped and the next one is kept. HashSet is not synchronized.
        if (skipKeys.remove(key)) {
            return;
        } else {
            super.putBitmap(key, bitmap);
        }
    }
}
