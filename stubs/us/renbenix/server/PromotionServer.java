// Stand-in for the promotion API server (http://api.example/promotion/...): it records note click reports.
package us.renbenix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /promotion/reportNote with form fields type and click (the running click count of that
 * note) stores the report and answers an empty JSON object (the app ignores the reply).
 * Start: java us.renbenix.server.PromotionServer [port] (binds 127.0.0.1).
 */
public class PromotionServer {

    private final HttpServer server;
    /** Every report received, in order, as its form fields. */
    public final List<Map<String, String>> reports = new ArrayList<>();

    public PromotionServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/promotion/reportNote", this::reportNote);
    }

    public PromotionServer start() {
        server.start();
        return this;
    }

    /** host:port to give the app's "storm.api.host" setting. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void reportNote(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        synchronized (reports) {
            reports.add(form);
        }
        byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        PromotionServer server = new PromotionServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("promotion server on " + server.address());
    }
}
