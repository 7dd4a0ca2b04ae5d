/*
 * Runnable that HttpClient.submit hands to an executor. It runs the request through executeRequest
 * on the pool thread.
 */
package com.cmcm.orion.utils;

final class RequestTask implements Runnable {
    final HttpRequest request;

    RequestTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        HttpClient.executeRequest(request);
    }
}
