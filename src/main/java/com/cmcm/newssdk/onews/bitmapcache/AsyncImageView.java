/*
 * Shows a remote image in a view by handing the url to Volley's NetworkImageView together with the
 * shared ImageLoader held by ImageCacheManager, so every such view fills from the same memory and
 * disk caches.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class AsyncImageView extends NetworkImageView {

    public AsyncImageView(Context context) {
        this(context, null);
    }
    
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Fetches the loader on each call, so a loader rebuilt by ImageCacheManager is picked up;
     * throws IllegalStateException if the manager never finished building its loader.
     */
    public void setImageUrl(String url) {
        ImageLoader loader = ImageCacheManager.getInstance().getImageLoader();
        setImageUrl(url, loader);
    }
}
