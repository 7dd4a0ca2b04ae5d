/*
 * Performs HTTP requests over HttpURLConnection in two ways: queued on a bounded thread pool with
 * results sent to an AdLoadCallback, or run on the caller's thread with the body returned as a
 * String or HttpResponse. Each path builds an HttpRequest and passes it to openConnection.
 * openConnection applies headers, method and body through applyMethod, follows 301 and 302
 * redirects itself, and returns a connection whose status has already been read. Asynchronous work
 * enters through submit, which wraps the request in a RequestTask so a pool thread runs
 * executeRequest. The fetch and execute methods close the stream and disconnect in finally.
 */
package com.cmcm.orion.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.cmcm.orion.adsdk.NetworkError;
import com.cmcm.orion.picks.internal.AdLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public final class HttpClient {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The pool has at least five threads, and more on devices with more cores: 4 cores give 5 and
     * 8 cores give 8.
     */
    private static final int MAX_POOL_SIZE = Math.max(CPU_COUNT, 5);//TODO: remove magic number
    /**
     * Shared by getAsync and enqueuePost, and built when the class loads, so the pool exists
     * before any request is submitted.
     */
    private static Executor defaultExecutor = createExecutor();
    /**
     * One thread with a 128-slot queue, so tasks given to it run one at a time in the order they
     * were submitted.
     */
    private static Executor serialExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(128), Executors.defaultThreadFactory());

    /**
     * Queues a GET on the shared pool, and the listener later gets onResponse or onFailure on a
     * pool thread. Returns the request, or null when the pool rejects it, for example when all
     * threads are busy and 128 tasks are already waiting.
     */
    public static HttpRequest getAsync(String url, AdLoadCallback listener) {
        String query = null;
        final HttpRequest request = new HttpRequest();
        if (!TextUtils.isEmpty(query)) {
            if (url.trim().endsWith("?")) {
                url += query;
            } else {
                url += "?" + query;
            }
        }

        request.setUrl(url);
        request.setListener(listener);
        request.setMethod(HttpRequest.GET);

        if (submit(defaultExecutor, request)) {
            return request;
        } else {
            return null;
        }
    }

    public static HttpRequest postAsync(String url, String postBody) {
        return enqueuePost(url, postBody);
    }

    /**
     * Reads the stream to its end and decodes it with the given charset. Returns null, after
     * logging, when reading fails or the charset name is not supported. The stream is not closed
     * here.
     */
    public static String readString(InputStream is, String charset) {
        try {
            byte[] data = readAll(is);
            if (null != data) {
                return new String(data, charset);
            }
        } catch (Exception e) {

            Log.e("stacktrace_tag", "stackerror:", e);
        }

        return null;
    }

    /**
     * Core and maximum size are equal, so the pool grows to MAX_POOL_SIZE threads before it
     * queues, then holds up to 128 waiting tasks and rejects any further submissions.
     */
    private static Executor createExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(MAX_POOL_SIZE,
                MAX_POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128),
                Executors.defaultThreadFactory());

        try {
            // Lets idle core threads end after 30 seconds so an unused pool holds no threads.
            // NoSuchMethodError is caught so a runtime without this method still gets a working
            // pool.
            executor.allowCoreThreadTimeOut(true);
        } catch (Exception e) {

            Log.e("stacktrace_tag", "stackerror:", e);

        } catch (NoSuchMethodError e) {

            Log.e("stacktrace_tag", "stackerror:", e);
        }

        return executor;
    }

    /**
     * Runs a GET on the calling thread and never throws. statusCode stays -1 when no response
     * arrived, body is set only for status 200, and error holds the exception's class name, for
     * example java.net.UnknownHostException.
     */
    public static HttpResponse fetchResponse(final String url) {
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        InputStream is = null;
        String body = null;
        String error = null;
        int statusCode = -1;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = openConnection(request);
            statusCode = urlConnection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String charset = extractCharset(urlConnection.getContentType());
                is = urlConnection.getInputStream();
                body = readString(is, charset);
            }

        } catch (Throwable e) {
            error = e.getClass().getName();
            Log.e("stacktrace_tag", "stackerror:", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                    Log.e("stacktrace_tag", "stackerror:", e);
                }
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        HttpResponse response = new HttpResponse();
        response.body = body;
        response.statusCode = statusCode;
        response.error = error;
        return response;
    }

    /**
     * Calls onFailure only when a listener exists, so requests without one, such as those from
     * postAsync, fail silently.
     */
    private static void notifyFailure(AdLoadCallback listener) {
        if (listener != null) {
            listener.onFailure();
        }
    }

    /**
     * Runs the request on the calling thread and reports the outcome to the request's listener.
     */
    static void executeRequest(HttpRequest request) {
        InputStream is = null;
        HttpURLConnection urlConnection = null;

        AdLoadCallback listener = request.listener;
        // An empty or null URL fails at once, without opening a connection.
        if (TextUtils.isEmpty(request.url)) {
            NetworkError error = NetworkError.NETWORK_URL_ERROR;
            notifyFailure(listener);
            return;
        }

        try {
            // openConnection has already sent the request and followed redirects, so the status
            // read next comes from the final hop.
            urlConnection = openConnection(request);
            int status = urlConnection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                final HashMap<String, String> headers = new HashMap<>();
                // Header keys are read by index starting at 1, because index 0 is the status line
                // and its key is null. The first null key ends the loop.
                for (int i = 1; true; i++) {
                    String name = urlConnection.getHeaderFieldKey(i);
                    if (null == name) {
                        break;
                    } else {
                        headers.put(name, urlConnection.getHeaderField(name));
                    }
                }

                is = urlConnection.getInputStream();
                String charset = extractCharset(urlConnection.getContentType());

                if (listener != null) {
                    final int contentLength = urlConnection.getContentLength();
                    // The listener must consume the stream during this call, because the finally
                    // block closes it and disconnects as soon as onResponse returns.
                    listener.onResponse(status, is, charset);
                } else { // TODO Method-specific discard
                    // With no listener, as for postAsync, the body is still read in full and only
                    // logged.
                    String body = readString(is, charset);
                    Logger.debug("Networking", "Discarded response data:" + body);
                }
            } else {
                // Any status other than 200, such as 204 or a 4xx, is reported as a failure.
                NetworkError error = NetworkError.NETWORK_RESPONSE_ERROR;
                notifyFailure(listener);
            }
        } catch (SocketTimeoutException e) {
            NetworkError error = NetworkError.NETWORK_TIMEOUT_ERROR;
            notifyFailure(listener);
        } catch (Throwable e) {
            // Errors are sorted by the tag prefix of the message, such as the PROTOCOL_ERROR_TAG
            // and REDIRECT_ERROR_TAG texts that openConnection throws. Every branch ends in the
            // same onFailure call.
            String errMsg = e.getMessage();
            if (!TextUtils.isEmpty(errMsg)) {
                if (errMsg.startsWith("ENCODING_ERROR_TAG:")) {
                    NetworkError error = NetworkError.NETWORK_ENCODING_ERROR;
                    notifyFailure(listener);
                } else if (errMsg.startsWith("PROTOCOL_ERROR_TAG:")) {
                    NetworkError error = NetworkError.NETWORK_PROTOCOL_ERROR;
                    notifyFailure(listener);
                } else if (errMsg.startsWith("REDIRECT_ERROR_TAG:")) {
                    NetworkError error = NetworkError.NETWORK_REDIRECT_ERROR;
                    notifyFailure(listener);
                } else {
                    NetworkError.NETWORK_OTHER_ERROR.setMessage(errMsg);
                    notifyFailure(listener);
                }
            } else {
                NetworkError error = NetworkError.NETWORK_OTHER_ERROR;
                notifyFailure(listener);
            }
        } finally {
            // Runs after success and after every failure, so the connection is released whether or
            // not the listener finished with the stream.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                    Log.e("stacktrace_tag", "stackerror:", e);
                }
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Copies the headers first, because request properties can only be set before the connection
     * is made, then sets the method. POST, PUT and PATCH also write the body, which opens the
     * connection.
     */
    private static void applyMethod(@NonNull final HttpURLConnection connection,
                                    @NonNull final HttpRequest request) throws IOException {

        final HashMap<String, String> headers = request.headers;
        final Set<String> headerKeys = headers.keySet();
        for (final String key : headerKeys) {
            connection.addRequestProperty(key, headers.get(key));
        }

        switch (request.method) {
            case HttpRequest.GET:
                connection.setRequestMethod("GET");
                break;
            case HttpRequest.OPTIONS:
                connection.setRequestMethod("OPTIONS");
                break;
            case HttpRequest.HEAD:
                connection.setRequestMethod("HEAD");
                break;
            case HttpRequest.POST:
                connection.setRequestMethod("POST");
                writeBody(connection, request);
                break;
            case HttpRequest.PUT:
                connection.setRequestMethod("PUT");
                writeBody(connection, request);
                break;
            case HttpRequest.DELETE:
                connection.setRequestMethod("DELETE");
                break;
            case HttpRequest.TRACE:
                connection.setRequestMethod("TRACE");
                break;
            case HttpRequest.PATCH:
                connection.setRequestMethod("PATCH");
                writeBody(connection, request);
                break;

            // Sends POST when a body is set. With no body nothing changes, and the connection
            // keeps HttpURLConnection's default of GET.
            case HttpRequest.DEPRECATED_GET_OR_POST:
                final byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                    os.write(body);
                    os.close();
                }
                break;
            // An unknown method code throws here. openConnection then disconnects and rethrows,
            // and executeRequest reports it as an untagged error.
            default:
                throw new IllegalStateException("Unknown mMethod type.");

        }
    }

    /**
     * Hands the request to the executor.
     *
     * @return false if the executor rejected the request
     */
    private static boolean submit(Executor executor, HttpRequest request) {
        // A RejectedExecutionException from a full pool is caught here and becomes false, so
        // callers return null instead of throwing.
        try {
            executor.execute(new RequestTask(request));
            return true;
        } catch (Exception e) {

            Log.e("stacktrace_tag", "stackerror:", e);
            return false;
        }
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1: a 2500-byte body takes reads of
     * 1024, 1024 and 452 bytes. Returns null on any exception and drops what was read.
     */
    private static byte[] readAll(final InputStream is) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024]; // Adjust if you want
            int bytesRead;
            while ((bytesRead = is.read(buffer)) >= 0) {
                bos.write(buffer, 0, bytesRead);
            }

            bos.flush();
            return bos.toByteArray();
        } catch (Exception e) {

            Log.e("stacktrace_tag", "stackerror:", e);
        }
        return null;
    }

    /**
     * Returns the raw body of a 200 response, or null for any other status or failure. The
     * response charset comes back through charsetHolder.string.
     */
    private static byte[] fetchBytes(String url, TypedValue charsetHolder) {
        byte[] data = null;
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        InputStream is = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = openConnection(request);
            // For any status other than 200, data stays null and charsetHolder.string is not set.
            if (null != urlConnection && urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                charsetHolder.string = extractCharset(urlConnection.getContentType());
                is = urlConnection.getInputStream();
                data = readAll(is);
            }
        } catch (Throwable e) {

            Log.e("stacktrace_tag", "stackerror:", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                    Log.e("stacktrace_tag", "stackerror:", e);
                }
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return data;
    }

    /**
     * Encodes the body as UTF-8. A null or empty body leaves the request without one, so writeBody
     * sends nothing. The listener is null, so the response body is only logged.
     */
    private static HttpRequest enqueuePost(String url, String postBody) {
        HttpRequest request = new HttpRequest();
        if (null != postBody && !TextUtils.isEmpty(postBody)) {
            try {
                request.setBody(postBody.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {

                Log.e("stacktrace_tag", "stackerror:", e);
            }
        }

        request.setUrl(url);
        request.setListener(null);
        request.setMethod(HttpRequest.POST);

        // Returns null when the pool rejects the task.
        if (submit(defaultExecutor, request)) {
            return request;
        } else {
            return null;
        }
    }

    /**
     * Runs a GET on the calling thread and returns the 200 body decoded with the response charset,
     * or null on any failure or other status.
     */
    public static String fetchText(String url) {
        TypedValue charsetHolder = new TypedValue();
        String result = null;
        byte[] data = fetchBytes(url, charsetHolder);
        if (data != null) {
            try {
                // charsetHolder.string is always set when data is non-null, because fetchBytes
                // reads the body only after setting it.
                result = new String(data, String.valueOf(charsetHolder.string));
            } catch (UnsupportedEncodingException e) {

                Log.e("stacktrace_tag", "stackerror:", e);
            }
        }

        return result;
    }

    /**
     * Opens connections one hop at a time and follows 301 and 302 itself, with automatic redirects
     * turned off. The loop allows 11 connections, as count runs from 0 to 10, so ten redirects are
     * followed and an 11th redirect ends in the REDIRECT_ERROR_TAG exception. When stopRedirects
     * is set, no connection is opened and that same exception is thrown.
     */
    private static HttpURLConnection openConnection(@NonNull final HttpRequest request) throws Exception {
        int count = 0;
        URL url = new URL(request.url);
        String protocol = url.getProtocol();

        while (count++ <= 10 && !request.stopRedirects) {
            // Checked on every hop, so a redirect to a scheme other than http or https fails with
            // the PROTOCOL_ERROR_TAG message.
            if (!"https".equalsIgnoreCase(protocol) && !"http".equalsIgnoreCase(protocol)) {
                throw new Exception("PROTOCOL_ERROR_TAG:" + "url = " + request.url);
            }

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setInstanceFollowRedirects(false);
            // The same timeout also bounds the TLS handshake through TlsSocketFactory.create.
            urlConnection.setConnectTimeout(request.getTimeoutMs());
            urlConnection.setReadTimeout(request.getTimeoutMs());
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            // HTTPS connections use TlsSocketFactory, so only TLS protocols are enabled on their
            // sockets.
            if ("https".equals(url.getProtocol())) {
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(TlsSocketFactory.create(request.getTimeoutMs()));
            }

            int status;
            try {
                // applyMethod runs again on each hop, so the headers, the method and any body are
                // sent again to the redirect target.
                applyMethod(urlConnection, request);
                // getResponseCode sends the request and reads the status, so the returned
                // connection already holds its response.
                status = urlConnection.getResponseCode();
            } catch (Exception e) {
                // The caller never receives this connection, so it is let go here.
                urlConnection.disconnect();
                throw e;
            }
            if (status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_MOVED_TEMP) {
                final String location = urlConnection.getHeaderField("Location");
                request.redirectLocation = location;
                urlConnection.disconnect();
                // Location is resolved against the current URL, so a relative value such as /next
                // keeps the host. The scheme may change between http and https.
                url = new URL(url, location);
                protocol = url.getProtocol();
                continue;
            }
            return urlConnection;
        }
        throw new Exception("REDIRECT_ERROR_TAG:" + "max count = " + 10);
    }

    /**
     * setDoOutput must come before getOutputStream. A null body writes nothing, and the request
     * goes out without a body.
     */
    private static void writeBody(HttpURLConnection client, @NonNull final HttpRequest request)
            throws IOException {
        final byte[] body = request.getBody();
        if (body != null) {
            client.setDoOutput(true);
            DataOutputStream os = new DataOutputStream(client.getOutputStream());
            os.write(body);
            os.close();
        }
    }

    /**
     * Returns the charset parameter of a Content-Type value, or UTF-8 when there is none. Example:
     * text/html; charset="utf-8" splits into text/html and charset="utf-8", and the second part
     * gives key charset and value utf-8 once the quotes are removed. The key match is
     * case-sensitive, so Charset=latin1 falls back to UTF-8.
     */
    static String extractCharset(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            final String[] values = contentType.split(";");
            // Starts at 1 to skip the media type. A part containing more than one '=' is ignored.
            for (int i = 1; i < values.length; i++) {
                String value = values[i].trim();
                String[] keyValue = value.split("=");
                if (keyValue.length == 2 && keyValue[0].equals("charset")) {
                    return keyValue[1].replace("\"", "");
                }
            }
        }

        return "UTF-8";
    }

}
