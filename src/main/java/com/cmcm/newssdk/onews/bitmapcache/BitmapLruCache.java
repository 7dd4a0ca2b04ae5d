/*
 * Volley memory cache of bitmaps keyed by string and bounded by total bitmap bytes rather than
 * entry count, so the maxSize given to it must be a byte count.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }
    
    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Sizes each entry in bytes, e.g. an 800x600 ARGB_8888 bitmap has 3200 row bytes, so it
        // costs 3200 * 600 = 1,920,000 of the budget.
        return bitmapSize(key, value);
    }
    
    protected int bitmapSize(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
    
    @Override
    public Bitmap getBitmap(String key) {
        return get(key);
    }
    
    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }
    
}
