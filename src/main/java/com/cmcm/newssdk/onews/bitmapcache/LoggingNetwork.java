/*
 * Volley network layer for the image queue that keeps request failures from propagating and adds
 * an elapsed-time log line to Volley's own error logging.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import com.cmcm.newssdk.onews.log.Logger;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

class LoggingNetwork extends BasicNetwork {
    
    final ImageCacheManager manager;
    
    LoggingNetwork(ImageCacheManager cacheManager, HttpStack httpStack) {
        super(httpStack);
        this.manager = cacheManager;
    }
    
    @Override
    public NetworkResponse performRequest(Request<?> request) {
        NetworkResponse response = new NetworkResponse(new byte[1]);
        try {
            response = super.performRequest(request);
        } catch (VolleyError error) {
            response = error.networkResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
    
    @Override
    protected void logError(String tag, String url, long start) {
        super.logError(tag, url, start);
        // Elapsed time is measured from the start time Volley passes in, e.g. a start 350 ms ago
        // logs "NET ERROR(  350ms )".
        if (Logger.DEBUG) Logger.log(String.format("NET ERROR( %4dms ) : %s SINCE %s", (System.currentTimeMillis() - start), url, tag));
    }
    
}
