package com.cmcm.newssdk.onews.bitmapcache;

import com.cmcm.volley.toolbox.x;

/**
 * Replays a loader request on the main thread, where requestBitmap posts it.
 */
class PostRequestTask implements Runnable {
    
    final ImageCacheManager manager;
    final String key;
    final x listener;

    PostRequestTask(ImageCacheManager manager, String key, x listener) {
        this.manager = manager;
        this.key = key;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        manager.getImageLoader().a(key, listener);
    }
}
