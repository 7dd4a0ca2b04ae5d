/*
 * Sizes a bitmap LRU memory cache from the runtime's heap limit when the cache is constructed.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.graphics.Bitmap;

/**
 * Memory cache of locally decoded bitmaps, keyed by file path, with an eighth of the heap as budget.
 */
class BitmapMemoryCache extends BitmapLruCache {

    BitmapMemoryCache() {
        // maxMemory is in bytes, so a 256 MB heap gives a budget of 33554432.
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }
}
