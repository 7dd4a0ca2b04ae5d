package com.cmcm.newssdk.onews.bitmapcache;

import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.volley.ag;
import com.cmcm.volley.toolbox.w;
import com.cmcm.volley.toolbox.x;

/**
 * Only logs outcomes, and only when Logger.DEBUG is set.
 */
class LoggingListener implements x {
    
    final ImageCacheManager manager;
    
    LoggingListener(ImageCacheManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void a(ag error) {
        // Elapsed time always prints as 0 because no start time is tracked.
        if (Logger.DEBUG) Logger.log(String.format("ON ERROR   ( %4dms ) : " + error.b(), 0));
    }
    
    @Override
    public void a(w response, boolean isImmediate) {
        if (Logger.DEBUG) Logger.log(String.format("ON RESPONSE( %4dms ) : %s", 0, response.c()));
    }
}
