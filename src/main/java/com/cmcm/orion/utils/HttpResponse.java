/*
 * Result of HttpClient.fetchResponse: the status, the exception class name and the 200 body.
 */
package com.cmcm.orion.utils;

public final class HttpResponse {
    public int statusCode;
    public String error;
    public String body;
}
