/*
 * Resolves one click url per instance: resolve starts an async HttpClient request with this object
 * as its callback, and both outcomes, response and failure, end in finish, which reads the
 * request's redirect location. The result always reaches Callback through MainThreadPoster, so the
 * caller sees it on the main thread whichever thread HttpClient reports on.
 */
package com.cmcm.orion.utils.internal;

import com.cmcm.orion.picks.internal.AdLoadCallback;
import com.cmcm.orion.utils.HttpClient;
import com.cmcm.orion.utils.HttpRequest;
import com.cmcm.orion.utils.MainThreadPoster;

import java.io.InputStream;

/**
 * Follows the redirects of a click url through HttpClient and reports where they lead. A chain
 * that ends in an app url (market://, intent:) stops there, since HttpClient refuses to connect
 * to it; its last Location is the result.
 */
public final class UrlResolver implements AdLoadCallback {

    /**
     * Gets the resolved url on the main thread: the last redirect target, or the click url itself
     * when nothing redirected.
     */
    public interface Callback {
        void onResolved(String url);
    }

    private final String url;
    private final Callback callback;
    private HttpRequest request;

    public UrlResolver(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    public synchronized void resolve() {
        request = HttpClient.getAsync(url, this);
        // Without a request there is nothing to read a redirect from, so the original url is
        // delivered at once.
        if (request == null) {
            deliver(url);
        }
    }

    @Override
    public void onResponse(int statusCode, InputStream body, String charset) {
        finish();
    }

    @Override
    public void onFailure() {
        // Failure goes through finish too, so any redirect target already seen is still delivered.
        finish();
    }

    /**
     * Synchronized with resolve, so request is assigned by the time it is read here.
     */
    private synchronized void finish() {
        String location = request.getRedirectLocation();
        deliver(location == null ? url : location);
    }

    private void deliver(final String resolved) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                callback.onResolved(resolved);
            }
        });
    }
}
