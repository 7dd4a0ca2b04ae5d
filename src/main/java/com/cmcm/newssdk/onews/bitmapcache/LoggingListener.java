/*
 * Volley image listener used by prefetch that only logs outcomes, and only when Logger.DEBUG is
 * set.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import com.cmcm.newssdk.onews.log.Logger;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class LoggingListener implements ImageLoader.ImageListener {
    
    final ImageCacheManager manager;
    
    LoggingListener(ImageCacheManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        if (Logger.DEBUG) Logger.log(String.format("ON ERROR   ( %4dms ) : " + error.getNetworkTimeMs(), 0));
    }
    
    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // The timing field is printed as a fixed 0; only the request url varies.
        if (Logger.DEBUG) Logger.log(String.format("ON RESPONSE( %4dms ) : %s", 0, response.getRequestUrl()));
    }
}
