/*
 * Tests HttpClient's synchronous fetches, its HttpResponse fields and its async GET and POST calls
 * against an in-process HttpServer. The server records each request into received as "METHOD path
 * body User-Agent". Paths /hopN redirect down a chain ending at /page, /page returns an ISO-8859-1
 * text body, and anything else gets 404. startServer and stopServer give each test its own server
 * on a fresh port.
 */
package com.cmcm.orion.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cmcm.orion.picks.internal.AdLoadCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    private String base;
    private final BlockingQueue<String> received = new ArrayBlockingQueue<>(10);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port; base is built from the bound address only after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] in = exchange.getRequestBody().readAllBytes();
            // offer drops the record if all 10 slots are full, rather than blocking the server
            // thread.
            received.offer(exchange.getRequestMethod() + " " + path + " " + new String(in, "UTF-8")
                    + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            if (path.startsWith("/hop")) {
                // "/hop3" gives n=3 and Location /hop2 with 302 (odd n); /hop0 sends to /page with
                // 301, so /hopN costs N+1 redirects before the page.
                int n = Integer.parseInt(path.substring(4));
                exchange.getResponseHeaders().set("Location", n == 0 ? "/page" : "/hop" + (n - 1));
                // A length of -1 sends headers with no body.
                exchange.sendResponseHeaders(n % 2 == 0 ? 301 : 302, -1);
            } else if (path.equals("/page")) {
                // In ISO-8859-1 "é" is one byte, so the client only returns "café" if it decodes
                // with the charset from Content-Type.
                byte[] body = "café".getBytes("ISO-8859-1");
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            // Closing the exchange completes the response; without it the client would wait on the
            // connection.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void fetchTextFollowsRedirectsAndDecodesCharset() {
        assertEquals("café", HttpClient.fetchText(base + "/hop3"));
        HttpResponse response = HttpClient.fetchResponse(base + "/page");
        assertEquals(200, response.statusCode);
        assertEquals("café", response.body);
        assertNull(response.error);
        // The first recorded request is the initial /hop3 request, and its User-Agent must match
        // AdConfig's value.
        assertTrue(received.poll().endsWith(com.cmcm.orion.picks.internal.config.AdConfig.getUserAgent()));
    }

    @Test
    public void fetchFailures() throws Exception {
        HttpResponse missing = HttpClient.fetchResponse(base + "/none");
        // A 404 keeps its real status code but leaves body null, and fetchText turns the same case
        // into null.
        assertEquals(404, missing.statusCode);
        assertNull(missing.body);
        assertNull(HttpClient.fetchText(base + "/none"));

        // 11 connections allowed: ten redirects still arrive, eleven do not
        assertEquals("café", HttpClient.fetchText(base + "/hop9"));
        // /hop10 needs 11 redirects, 12 requests including /page; it fails with status -1 and
        // error holding only the exception's class name.
        HttpResponse tooMany = HttpClient.fetchResponse(base + "/hop10");
        assertEquals(-1, tooMany.statusCode);
        assertEquals("java.lang.Exception", tooMany.error);

        int closedPort;
        // Binding and immediately closing a socket yields a local port with nothing listening, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HttpResponse refused = HttpClient.fetchResponse("http://127.0.0.1:" + closedPort + "/");
        assertEquals(-1, refused.statusCode);
        assertEquals("java.net.ConnectException", refused.error);
    }

    @Test
    public void asyncRequestsReportToListener() throws Exception {
        BlockingQueue<String> results = new ArrayBlockingQueue<>(10);
        AdLoadCallback listener = new AdLoadCallback() {
            @Override
            public void onResponse(int statusCode, InputStream body, String charset) {
                // The body arrives as a stream plus a charset, and readString decodes it with that
                // charset.
                results.offer(statusCode + " " + HttpClient.readString(body, charset));
            }

            @Override
            public void onFailure() {
                results.offer("failure");
            }
        };
        HttpRequest request = HttpClient.getAsync(base + "/hop0", listener);
        assertEquals("200 café", results.poll(5, TimeUnit.SECONDS));
        // The returned request keeps the last redirect target, "/page" for the single hop from
        // /hop0.
        assertEquals("/page", request.getRedirectLocation());

        // A 404, an empty URL and a non-http scheme all end in onFailure rather than onResponse.
        HttpClient.getAsync(base + "/none", listener);
        assertEquals("failure", results.poll(5, TimeUnit.SECONDS));
        HttpClient.getAsync("", listener);
        assertEquals("failure", results.poll(5, TimeUnit.SECONDS));
        HttpClient.getAsync("ftp://127.0.0.1/", listener);
        assertEquals("failure", results.poll(5, TimeUnit.SECONDS));

        // Earlier records are dropped so the next poll sees the POST; postAsync takes no listener,
        // so the server's record is the only evidence the body "a=1" was sent.
        received.clear();
        HttpClient.postAsync(base + "/none", "a=1");
        assertTrue(received.poll(5, TimeUnit.SECONDS).startsWith("POST /none a=1 "));
    }
}
