/*
 * Tests how ClickHandler.handleClick routes a PicksAd click. It launches the installed app first,
 * then opens deep links, landing pages in PicksBrowser and market URLs. An empty URL starts
 * nothing, and an http URL is resolved through redirects behind PicksLoadingActivity. setUp clears
 * AdLoadResult.TRACKED and the static ClickHandler.cache, then starts a local server. There /click
 * waits on the release latch and redirects to /store, /store redirects to the market page for PKG,
 * and every other path returns 200 without a Location. Each click runs the callback that bumps
 * hidden, and TRACKED collects "click:7" or "click_failed:7".
 */
package com.cmcm.orion.picks.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cmcm.orion.picks.PicksLoadingActivity;
import com.cmcm.orion.picks.loader.AdLoadResult;
import com.cmcm.orion.picks.loader.model.PicksAd;
import com.cmcm.orion.picks.webview.PicksBrowser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ClickHandlerTest {

    /**
     * Serves as the ad's package name, the market id that /store points to, and the package
     * installed in the launch test.
     */
    private static final String PKG = "com.example.game";

    private Application app;
    private ShadowApplication shadowApp;
    private HttpServer server;
    private String base;
    /**
     * Counts callback runs; the tests expect one per click, whatever the outcome.
     */
    private final AtomicInteger hidden = new AtomicInteger();
    /**
     * Holds the /click response back so the test can check the loading screen before resolution.
     * JUnit makes a new instance for every test, so each test gets a fresh latch.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        AdLoadResult.TRACKED.clear();
        ClickHandler.cache.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/click")) {
                try {
                    // Waits at most 5 s, so a test that never releases the latch still gets its
                    // redirect.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.getResponseHeaders().set("Location", "/store");
                exchange.sendResponseHeaders(302, -1);
            } else if (exchange.getRequestURI().getPath().equals("/store")) {
                exchange.getResponseHeaders().set("Location", "market://details?id=" + PKG);
                exchange.sendResponseHeaders(302, -1);
            } else {
                // A 200 with no Location gives no market link, which drives the fallback test.
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private PicksAd ad(String clickUrl) {
        PicksAd ad = new PicksAd();
        ad.adId = "7";
        ad.packageName = PKG;
        ad.clickUrl = clickUrl;
        return ad;
    }

    private void click(PicksAd ad) {
        ClickHandler.handleClick(app, "pos", ad, "", null, hidden::incrementAndGet);
    }

    private Intent waitForStart() throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s. Each round idles the main looper so
        // work posted by background resolution can start the activity. Returns null if nothing
        // started in that time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowApp.getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void installedAppIsLaunchedBeforeLinks() {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // The package is installed and given a launcher activity, so the intent for PKG resolves
        // to PKG + ".Main".
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = PKG;
        launcher.activityInfo.name = PKG + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), launcher);
        PicksAd ad = ad("game://level");
        ad.deepLink = true;
        ad.appDownload = true;

        // Both with and without appDownload, the launcher wins over the deep link, and each click
        // is tracked once.
        click(ad);
        assertEquals(PKG + ".Main", shadowApp.getNextStartedActivity().getComponent().getClassName());
        ad.appDownload = false;
        click(ad);
        assertEquals(PKG + ".Main", shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, hidden.get());
        assertEquals("[click:7, click:7]", AdLoadResult.TRACKED.toString());
    }

    @Test
    public void linksOpenByKind() {
        PicksAd deepLink = ad("game://level");
        deepLink.deepLink = true;
        // A deep link is started as an intent whose data is the click URL itself.
        click(deepLink);
        assertEquals("game://level", shadowApp.getNextStartedActivity().getDataString());

        PicksAd landing = ad("http://127.0.0.1/landing");
        landing.landingPage = true;
        click(landing);
        Intent browser = shadowApp.getNextStartedActivity();
        assertEquals(PicksBrowser.class.getName(), browser.getComponent().getClassName());
        // Robolectric does not run the started activity, so it is built here to read the URL its
        // WebView loaded.
        Activity page = Robolectric.buildActivity(PicksBrowser.class, browser).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/landing", shadowOf(web).getLastLoadedUrl());

        click(ad("market://details?id=x"));
        assertEquals("market://details?id=x", shadowApp.getNextStartedActivity().getDataString());

        // An empty URL starts nothing, yet the callback still runs: four clicks give 4.
        click(ad(""));
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals(4, hidden.get());
    }

    @Test
    public void redirectsResolveBehindLoadingScreen() throws Exception {
        // An http URL that needs resolving first shows PicksLoadingActivity. The server holds
        // /click, so the screen is still open and ready is false.
        click(ad(base + "/click"));
        Intent loading = shadowApp.getNextStartedActivity();
        assertEquals(PicksLoadingActivity.class.getName(), loading.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PicksLoadingActivity.class, loading).setup().get();
        assertFalse(screen.isFinishing());
        assertFalse(PicksLoadingActivity.ready);

        // Releasing the latch lets /click redirect to /store and on to market. The market intent
        // is started and the loading screen finishes.
        release.countDown();
        assertEquals("market://details?id=" + PKG, waitForStart().getDataString());
        assertTrue(screen.isFinishing());
        assertTrue(ClickHandler.isLaunchReady(app));
        assertEquals("[click:7]", AdLoadResult.TRACKED.toString());

        // the resolution is cached: no loading screen the second time
        click(ad(base + "/click"));
        // The second click with the same URL starts the market intent at once from the cache,
        // without the loading screen or waitForStart.
        assertEquals("market://details?id=" + PKG, shadowApp.getNextStartedActivity().getDataString());
    }

    @Test
    public void unresolvedClickFallsBackToMarket() throws Exception {
        // /page answers 200 with no redirect. The handler falls back to the market page for the
        // ad's package and tracks click_failed after click.
        click(ad(base + "/page"));
        assertEquals(PicksLoadingActivity.class.getName(),
                shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertEquals("market://details?id=" + PKG, waitForStart().getDataString());
        assertEquals("[click:7, click_failed:7]", AdLoadResult.TRACKED.toString());

        // a server that cannot be reached ends the same way
        click(ad("http://127.0.0.1:1/x"));
        // Discards the loading-screen intent so waitForStart sees only the market one.
        shadowApp.getNextStartedActivity();
        assertEquals("market://details?id=" + PKG, waitForStart().getDataString());
    }

    @Test
    public void clickWithoutContextIsStillTracked() {
        // With a null context nothing can be started, but the callback and the tracking still
        // happen.
        ClickHandler.handleClick(null, "pos", ad("market://details?id=x"), "", null, hidden::incrementAndGet);
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals(1, hidden.get());
        assertEquals("[click:7]", AdLoadResult.TRACKED.toString());
    }
}
