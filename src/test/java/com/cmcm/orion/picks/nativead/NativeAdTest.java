/*
 * Robolectric tests for NativeAd, covering four behaviours: loading ads served through
 * NativeAdLoader, validity based on load time, impression and click tracking as a registered view
 * changes visibility, and how much of a view must be on screen. Listener callbacks from every
 * instance passed to listen land in the shared events list, in order. Tracking calls land in the
 * static AdLoadResult.TRACKED, which setUp clears. Loads report asynchronously, so tests poll with
 * waitForEvents. View tests instead advance the paused main looper by hand, which lets the
 * visibility checks run.
 */
package com.cmcm.orion.picks.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcm.orion.adsdk.AdSdk;
import com.cmcm.orion.picks.loader.AdLoadResult;
import com.cmcm.orion.picks.loader.NativeAdLoader;
import com.cmcm.orion.picks.loader.model.PicksAd;
import com.cmcm.orion.picks.webview.PicksBrowser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    /**
     * JUnit builds a fresh test instance per test, so this list starts empty each time and
     * assertions compare whole sequences such as "[loaded 1]".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // AdSdk must be initialised with the application before any NativeAd is created or loaded.
        AdSdk.init(RuntimeEnvironment.getApplication());
        // TRACKED is static and outlives a test, so it is cleared here to keep exact comparisons
        // like "[load:1]" valid.
        AdLoadResult.TRACKED.clear();
    }

    /**
     * The fixed body is what getBody is checked against; landingPage true with a clickUrl is the
     * setup under which a click is expected to start PicksBrowser.
     */
    private static PicksAd ad(String id) {
        PicksAd ad = new PicksAd();
        ad.adId = id;
        ad.body = "Play now";
        ad.packageName = "com.example.game";
        ad.clickUrl = "http://127.0.0.1/landing";
        ad.landingPage = true;
        return ad;
    }

    /**
     * Wires both listener kinds into the shared events list and returns the same instance so
     * construction can be chained.
     */
    private NativeAd listen(NativeAd nativeAd) {
        nativeAd.setListener(new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                events.add("loaded " + ad.getAdId());
            }

            @Override
            public void onAdFailed(int errCode) {
                events.add("failed " + errCode);
            }
        });
        nativeAd.setEventListener(new NativeAdEventListener() {
            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onHidden() {
                events.add("hidden");
            }
        });
        return nativeAd;
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about 5 s, idling the main looper so posted
     * callbacks run; on timeout it returns quietly and the following assertion reports the
     * failure.
     */
    private void waitForEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void loadTakesOneServedAdOnce() throws Exception {
        PicksAd first = ad("1");
        // Two ads are queued for the position; preload(2) and load still hand out only the first,
        // leaving "2" for the next instance.
        NativeAdLoader.serve("pos-load", first, ad("2"));
        NativeAd nativeAd = listen(new NativeAd("pos-load"));
        nativeAd.preload(2);
        nativeAd.load();
        waitForEvents(1);
        assertEquals("[loaded 1]", events.toString());
        assertSame(first, nativeAd.getAd());
        assertEquals("Play now", nativeAd.getBody());
        assertTrue(nativeAd.isValid());
        // Only the ad actually delivered is tracked as loaded, once.
        assertEquals("[load:1]", AdLoadResult.TRACKED.toString());

        // A new instance on the same position draws the ad still queued; requestMore does not make
        // it load a different one.
        NativeAd next = listen(new NativeAd("pos-load"));
        next.requestMore(1);
        next.load();
        waitForEvents(2);
        assertEquals("loaded 2", events.get(1));

        // the cache is empty now; an instance is not loaded twice
        NativeAd empty = listen(new NativeAd("pos-load"));
        empty.load();
        waitForEvents(3);
        // The repeated call on the already-used instance still reports through onAdFailed, with a
        // different code from the empty-cache failure.
        empty.load();
        waitForEvents(4);
        assertEquals("[failed 114, failed 120]", events.subList(2, 4).toString());
    }

    @Test
    public void unloadedAdIsNeitherValidNorAnAppAdAndAdExpiresAfterCacheTime() {
        NativeAd nativeAd = new NativeAd("pos");
        assertFalse(nativeAd.isValid());
        assertFalse(nativeAd.isAppAd());
        PicksAd old = ad("3");
        // isValid reads loadTime at call time: two hours old fails, and changing the same object
        // to one second old passes without another setAd.
        old.loadTime = System.currentTimeMillis() - 2 * 60 * 60 * 1000L;
        nativeAd.setAd(old);
        assertFalse(nativeAd.isValid());
        old.loadTime = System.currentTimeMillis() - 1000L;
        assertTrue(nativeAd.isValid());
    }

    @Test
    public void shownViewReportsImpressionOnceAndClickOpensLandingPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        TextView title = new TextView(activity);
        container.addView(title, 100, 50);
        // The container is 200x100 and the title 100x50, so the registered view has real on-screen
        // area for the visibility tracker.
        activity.setContentView(container, new FrameLayout.LayoutParams(200, 100));
        NativeAd nativeAd = listen(new NativeAd("pos"));
        nativeAd.setAd(ad("4"));

        container.setVisibility(View.INVISIBLE);
        // Registering while invisible produces nothing, even after the looper idles.
        nativeAd.registerViewWithExtras(container, Collections.singletonMap("page", "home"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());

        container.setVisibility(View.VISIBLE);
        // Advancing the clock one second lets the tracker's periodic check see the view visible
        // and report shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[shown]", events.toString());

        // A click on a child of the registered view counts as an ad click; it starts PicksBrowser,
        // and a hidden event follows the earlier shown.
        title.performClick();
        assertEquals(PicksBrowser.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[shown, hidden]", events.toString());

        // paused, the tracker misses a hide and show; a view shown again counts as shown, but the
        // impression is tracked once
        nativeAd.pause();
        container.setVisibility(View.INVISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        container.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[shown, hidden]", events.toString());
        nativeAd.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After resume and re-registration two more shown events arrive, yet TRACKED still holds a
        // single view and a single click for ad 4.
        nativeAd.registerView(container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[shown, hidden, shown, shown]", events.toString());
        assertEquals("[view:4, click:4]", AdLoadResult.TRACKED.toString());

        // With the validator refusing, this click starts nothing; after destroy, neither
        // visibility changes nor clicks add events.
        nativeAd.setClickValidator(() -> false);
        title.performClick();
        nativeAd.destroy();
        container.setVisibility(View.INVISIBLE);
        container.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        container.performClick();
        assertEquals(4, events.size());
        // The earlier PicksBrowser start was already taken from the queue at the first click
        // check, so null here means nothing started since.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void halfShownViewCountsUnlessTheAdWantsAllOfIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        View half = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        params.leftMargin = 150;
        screen.addView(half, params);
        // The screen is 200x200 and the child 100x100 with a left margin of 150, so only 50 of its
        // 100 px width lies inside the screen.
        activity.setContentView(screen, new FrameLayout.LayoutParams(200, 200));

        PicksAd whole = ad("5");
        // With priority set to 56, the half-visible view gets no shown event; the default ad from
        // ad() gets one.
        whole.priority = 56;
        NativeAd strict = listen(new NativeAd("pos"));
        strict.setAd(whole);
        strict.registerView(half);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.isEmpty());

        NativeAd normal = listen(new NativeAd("pos"));
        normal.setAd(ad("6"));
        normal.registerView(half);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // events was still empty after the strict instance, so this single shown comes from the
        // normal one.
        assertEquals("[shown]", events.toString());
    }
}
