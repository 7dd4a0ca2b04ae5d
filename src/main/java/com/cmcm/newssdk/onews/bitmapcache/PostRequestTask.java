/*
 * Runnable posted to the main looper by requestBitmap to start an ImageLoader request there.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import com.android.volley.toolbox.ImageLoader;

class PostRequestTask implements Runnable {
    
    final ImageCacheManager manager;
    final String key;
    final ImageLoader.ImageListener listener;

    PostRequestTask(ImageCacheManager manager, String key, ImageLoader.ImageListener listener) {
        this.manager = manager;
        this.key = key;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        // The loader is looked up when the task runs, so a loader rebuilt between posting and
        // running is the one used.
        manager.getImageLoader().get(key, listener);
    }
}
