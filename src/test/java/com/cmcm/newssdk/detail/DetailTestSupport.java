/*
 * Helpers that put the SDK into a known state and open detail pages under Robolectric. setUp must
 * run first because it resets the WebViewPoolManager singleton, so every test gets new pooled
 * WebViews. templatesReady then marks those WebViews as having loaded TEMPLATE, and open builds
 * the activity with the extras the detail screen reads. idle, idleFor and waitFor advance the main
 * looper. serve points NewsDataManager at a local NewsServer through a system property that
 * callers must clear.
 */
package com.cmcm.newssdk.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.manager.WebViewPoolManager;
import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.ONewsProvider;
import com.cmcm.newssdk.server.NewsServer;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.util.template.WebViewPool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** Opens detail pages the way NewsUISdk does, on a fresh WebView pool. */
public class DetailTestSupport {
    /**
     * Passed to onPageFinished to signal that a WebView finished loading the article template.
     */
    public static final String TEMPLATE = "file:///android_asset/onews__template.html";

    public static Application setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsSdk.INSTAMCE.useDomestic(app);
        // Registers ONewsProvider under its authority so the SDK's content queries resolve in the
        // test.
        Robolectric.setupContentProvider(ONewsProvider.class, ONewsProvider.authority);
        NewsUISdk.INSTANCE.setEnableDefineMode(false);
        // The singleton field is nulled by reflection so getInstance builds a new pool instead of
        // reusing WebViews from an earlier test.
        Field instance = WebViewPoolManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return app;
    }

    public static NewsItem news(String displayType, String body) {
        NewsItem news = new NewsItem();
        // Content id c1 and title "Title one" are what the screen tests assert on, and what served
        // items use to match the opened article.
        news.setContentId("c1");
        news.setTitle("Title one");
        news.setBody(body);
        news.setSummary("Summary one");
        news.setDisplayType(displayType);
        news.setUrl("http://127.0.0.1:9/article");
        news.setShareUrl("http://127.0.0.1:9/share");
        return news;
    }

    /** Loads the template in every pooled WebView, as a pre-warmed pool has. */
    @SuppressWarnings("unchecked")
    public static void templatesReady() throws Exception {
        Field field = WebViewPoolManager.class.getDeclaredField("pools");
        field.setAccessible(true);
        // getInstance recreates the pool after setUp cleared it; each pooled WebView gets the
        // template-finished callback.
        for (WebViewPool pool : (List<WebViewPool>) field.get(WebViewPoolManager.getInstance())) {
            shadowOf(pool.getWebView()).getWebViewClient().onPageFinished(pool.getWebView(), TEMPLATE);
        }
        // Runs the tasks those callbacks posted.
        idle();
    }

    public static ActivityController<NewsOnePageDetailActivity> open(NewsItem news, int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsOnePageDetailActivity.class);
        intent.putExtra(":news", news);
        // Scenario for category 0, matching the category field in the served JSON.
        intent.putExtra(":scenario", ONewsScenario.fromCategory((byte) 0));
        intent.putExtra(":from", from);
        ActivityController<NewsOnePageDetailActivity> controller =
                Robolectric.buildActivity(NewsOnePageDetailActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static NewsOnePageDetailFragment fragment(NewsOnePageDetailActivity activity) {
        // Returns null if no fragment is attached under the tag; the cast also accepts
        // NewsWebViewDetailFragment.
        return (NewsOnePageDetailFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NewsOnePageDetailFragment.class.getSimpleName());
    }

    /** The last script or URL the article WebView of the page was given. */
    public static String lastScript(NewsOnePageDetailActivity activity) {
        return shadowOf(fragment(activity).webView).getLastLoadedUrl();
    }

    /** Serves the given items (JSON, one each) from the news server stand-in, which the SDK then asks. */
    public static NewsServer serve(String... items) throws Exception {
        java.io.File folder = java.nio.file.Files.createTempDirectory("news").toFile();
        for (int i = 0; i < items.length; i++) {
            // Files are named n0.json, n1.json and so on, in argument order.
            java.nio.file.Files.write(new java.io.File(folder, "n" + i + ".json").toPath(), items[i].getBytes("UTF-8"));
        }
        NewsServer server = new NewsServer(folder);
        // The value returned by start becomes the SERVER_SETTING property that NewsDataManager
        // reads; callers stop the server and clear the property.
        System.setProperty(NewsDataManager.SERVER_SETTING, server.start());
        return server;
    }

    public static void idle() {
        // Runs only tasks already due, without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread until the background loaders have answered and done is true. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds of 10 ms real sleep plus 50 ms of looper time, about 3 s real
        // and 15 s looper; on time-out it returns quietly and the caller's asserts then fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idleFor(50);
        }
    }

    public static void idleFor(long millis) {
        // Advances the looper clock so posts delayed within that span run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
