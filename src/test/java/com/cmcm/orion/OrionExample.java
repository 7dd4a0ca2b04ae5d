/*
 * Walks through the ad SDK under Robolectric. main runs the single test through JUnitCore and
 * exits 0 or 1. The test first calls HttpClient against a local HttpServer: plain text, a 301 with
 * a relative Location, and a 404. It then registers a PicksAd with NativeAdLoader.serve for
 * placement "home", loads a NativeAd for that placement and binds it to a small view. Finally it
 * clicks the button and builds the PicksBrowser activity from the recorded intent to print the URL
 * it loaded and AdLoadResult.TRACKED. The steps depend on their order: serve before load, a
 * finished load before the getters, and registerView before the click.
 */
package com.cmcm.orion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.orion.adsdk.AdSdk;
import com.cmcm.orion.picks.loader.AdLoadResult;
import com.cmcm.orion.picks.loader.NativeAdLoader;
import com.cmcm.orion.picks.loader.model.PicksAd;
import com.cmcm.orion.picks.nativead.NativeAd;
import com.cmcm.orion.picks.nativead.NativeAdEventListener;
import com.cmcm.orion.picks.nativead.NativeAdLoadListener;
import com.cmcm.orion.picks.webview.PicksBrowser;
import com.cmcm.orion.utils.HttpClient;
import com.cmcm.orion.utils.HttpResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;

/**
 * README example (not a test): fetches pages from a server on 127.0.0.1 through HttpClient, then
 * loads a native ad given to the stand-in loader, shows it, and clicks it. Run its main.
 */
@RunWith(RobolectricTestRunner.class)
public class OrionExample {

    public static void main(String[] args) {
        // Running through JUnitCore lets the class's Robolectric runner set up the Android
        // environment that a plain main would not have.
        Result result = new JUnitCore().run(OrionExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with 1 if any failure was printed above, so the process status shows the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/hello")) {
                byte[] body = "Hello from 127.0.0.1".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else if (path.equals("/moved")) {
                exchange.getResponseHeaders().set("Location", "/hello");
                // A length of -1 sends no body. The printed "redirect" line shows what HttpClient
                // made of the relative Location.
                exchange.sendResponseHeaders(301, -1);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            System.out.println("text:     " + HttpClient.fetchText(base + "/hello"));
            System.out.println("redirect: " + HttpClient.fetchText(base + "/moved"));
            // fetchResponse is used for the 404 so both the status code and the body can be
            // printed.
            HttpResponse missing = HttpClient.fetchResponse(base + "/missing");
            System.out.println("failure:  status " + missing.statusCode + ", body " + missing.body);
        } finally {
            // The finally block stops the server even when a fetch throws.
            server.stop(0);
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is initialised with the activity before any ad is created.
        AdSdk.init(activity);
        PicksAd ad = new PicksAd();
        ad.adId = "42";
        ad.body = "A puzzle game";
        ad.buttonText = "Play";
        // With landingPage set, the click opens clickUrl in PicksBrowser, which is why the browser
        // activity is built below.
        ad.landingPage = true;
        ad.clickUrl = "https://example.com/game";
        // Must come before load, and the placement must match the "home" passed to NativeAd.
        NativeAdLoader.serve("home", ad);

        final NativeAd nativeAd = new NativeAd("home");
        nativeAd.setListener(new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd loaded) {
                System.out.println("ad loaded: " + loaded.getBody() + " [" + loaded.getButtonText() + "]");
            }

            @Override
            public void onAdFailed(int errCode) {
                System.out.println("ad failed: " + errCode);
            }
        });
        nativeAd.setEventListener(new NativeAdEventListener() {
            @Override
            public void onShown() {
                System.out.println("ad shown");
            }

            @Override
            public void onHidden() {
                System.out.println("ad click handled");
            }
        });
        nativeAd.load();
        // The load finishes off the main thread, so the loop polls for up to 500 × 10 ms = 5 s.
        // The idle then delivers any listener callbacks posted to the main looper.
        for (int i = 0; i < 500 && nativeAd.getAd() == null; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout adView = new LinearLayout(activity);
        TextView body = new TextView(activity);
        body.setText(nativeAd.getBody());
        Button button = new Button(activity);
        button.setText(nativeAd.getButtonText());
        adView.addView(body);
        adView.addView(button);
        activity.setContentView(adView);
        // Binds the ad to the whole layout. The one second of looper time lets delayed work after
        // registration run, such as the shown callback.
        nativeAd.registerView(adView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The button sits inside the registered view, so its click reaches the ad's click
        // handling.
        button.performClick();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Robolectric only records started activities, so the browser is built from the intent to
        // see what it loads.
        Activity browser = Robolectric.buildActivity(PicksBrowser.class, opened).setup().get();
        // The browser's WebView is the first child of its content view.
        WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("opened:   " + browser.getLocalClassName() + " " + shadowOf(page).getLastLoadedUrl());
        System.out.println("tracked:  " + AdLoadResult.TRACKED);
        nativeAd.destroy();
    }
}
