/*
 * Two-way result of an HttpClient request: onResponse with the status, body stream and charset, or
 * onFailure.
 */
package com.cmcm.orion.picks.internal;

import java.io.InputStream;

/**
 * Outcome of an asynchronous HttpClient request; called on the pool thread.
 */
public interface AdLoadCallback {

    /**
     * A 200 response; the stream is closed as soon as this returns.
     */
    void onResponse(int statusCode, InputStream body, String charset);

    void onFailure();
}
