/*
 * Describes one HTTP call for HttpClient: its URL, numeric method code, headers seeded with the
 * User-Agent, optional body and optional callback. HttpClient reads the package-private fields
 * directly and writes redirectLocation back as it follows redirects.
 */
package com.cmcm.orion.utils;

import com.cmcm.orion.picks.internal.AdLoadCallback;
import com.cmcm.orion.picks.internal.config.AdConfig;

import java.util.HashMap;

@SuppressWarnings("FieldCanBeLocal")
public final class HttpRequest {
    /**
     * These method codes are matched in HttpClient.applyMethod, and any other value makes it
     * throw.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;
    public static final int HEAD = 4;
    public static final int OPTIONS = 5;
    public static final int TRACE = 6;
    public static final int PATCH = 7;
    /**
     * Means POST when a body is set and GET otherwise.
     */
    public static final int DEPRECATED_GET_OR_POST = -1;
    /**
     * Used for connect, read and TLS handshake timeouts. There is no setter, so every request uses
     * 5000 ms.
     */
    private int timeoutMs = 5000;
    String url;
    int method = GET;
    HashMap<String, String> headers = new HashMap<>();
    AdLoadCallback listener;
    /**
     * When true, HttpClient.openConnection opens nothing and throws its redirect error.
     */
    boolean stopRedirects = false;
    /**
     * Location header of the last 301 or 302 hop, or null when there was none.
     */
    String redirectLocation;
    private byte[] body;

    HttpRequest() {
        headers.put("User-Agent", AdConfig.getUserAgent());
    }

    public final int getTimeoutMs() {
        return timeoutMs;
    }

    public final void setMethod(int method) {
        this.method = method;
    }

    public final void setListener(AdLoadCallback listener) {
        this.listener = listener;
    }


    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setBody(byte[] body) {
        this.body = body;
    }

    public final byte[] getBody() {
        return body;
    }

    public final String getRedirectLocation() {
        return redirectLocation;
    }
}
