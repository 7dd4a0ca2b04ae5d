package com.cmcm.newssdk.onews.bitmapcache;

import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.volley.ag;
import com.cmcm.volley.n;
import com.cmcm.volley.r;
import com.cmcm.volley.toolbox.m;

/**
 * Network wrapper whose request method catches errors instead of throwing them.
 */
class LoggingNetwork extends com.cmcm.volley.toolbox.c {
    
    final ImageCacheManager manager;
    
    LoggingNetwork(ImageCacheManager cacheManager, m httpStack) {
        super(httpStack);
        this.manager = cacheManager;
    }
    
    @Override
    public n a(r<?> request) {
        // Other exceptions are printed and return this placeholder built from a one-byte array.
        n response = new n(new byte[1]);
        try {
            response = super.a(request);
        } catch (ag error) {
            response = error.a;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
    
    @Override
    protected void a(String tag, String url, long start) {
        super.a(tag, url, start);
        // Elapsed time is measured from start to now in milliseconds.
        if (Logger.DEBUG) Logger.log(String.format("NET ERROR( %4dms ) : %s SINCE %s", (System.currentTimeMillis() - start), url, tag));
    }
    
}
