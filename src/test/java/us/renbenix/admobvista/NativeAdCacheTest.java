/*
 * Robolectric tests for NativeAdCache. They cover reloadAd pulling campaigns primed with
 * MvNativeHandler.offerCampaigns, results delivered to callbacks when the main looper idles,
 * batches served by pollCampaign, image preloading, click handling with a loading overlay, and
 * resetStatus. Caches mostly come from the AdManager singleton under a distinct id per test and
 * are released after each test. Recorder turns every callback into a short token, so outcomes are
 * asserted as whole sequences.
 */
package us.renbenix.admobvista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import us.renbenix.admobvista.DataBean.AdRequestConfig;
import us.renbenix.admobvista.Views.AdLoadingView;
import us.renbenix.admobvista.callback.AdLoadCallback;
import us.renbenix.admobvista.callback.CacheCallback;

@RunWith(RobolectricTestRunner.class)
public class NativeAdCacheTest {

    /**
     * Implements all three callback interfaces at once; isBusy always answers false, batch keeps
     * the last list from onBatchReady and clicked the last campaign passed to onCampaignReady.
     */
    static class Recorder implements AdLoadCallback, CacheCallback, ImageReadyCallback {
        final List<String> events = new ArrayList<>();
        List<Campaign> batch;
        Campaign clicked;

        @Override public boolean isBusy() { return false; }
        @Override public void onBatchReady(List<Campaign> campaigns, int type) { batch = campaigns; events.add("batch" + type); }
        @Override public void onCampaignReady(Campaign campaign) { clicked = campaign; events.add("campaign"); }
        @Override public void onLoadFailed(String message) { events.add("failed"); }
        @Override public void onCacheReady() { events.add("ready"); }
        @Override public void onCacheEmpty() { events.add("empty"); }
        @Override public void onCampaignClicked(Campaign campaign) { events.add("clicked"); }
        @Override public void onImageReady(String url) { events.add("image"); }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private NativeAdCache cache;

    /**
     * Caches from AdManager would otherwise live on in the singleton into later tests.
     */
    @After
    public void tearDown() {
        if (cache != null) {
            cache.release();
        }
    }

    /**
     * Writes a 4x4 PNG to a temp file and returns its file: URI, so image caching runs without a
     * network.
     */
    static String imageUrl(String name) throws Exception {
        File file = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    /**
     * Polls at most 250 times with 20 ms sleeps, about 5 s, idling the main looper, then asserts
     * the condition so a timeout fails here.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void givenCampaignsComeBackThroughReloadAdAndTheirImagesAreCached() throws Exception {
        cache = AdManager.getInstance().getAdCache(101);
        final Recorder recorder = new Recorder();
        cache.setCacheListener(recorder);
        final Campaign campaign = new Campaign(6, "Poker", "Play", imageUrl("banner"), null, "Install");
        // Primes the next load with this list and type 2, which onBatchReady reports back as
        // "batch2".
        MvNativeHandler.offerCampaigns(Arrays.asList(campaign), 2);

        // reloadAd returns true and sets loading at once; results only arrive when the main looper
        // idles, and loading clears then.
        assertTrue(cache.reloadAd(recorder));
        assertTrue(cache.isLoading());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(cache.isLoading());
        assertEquals(Arrays.asList("batch2", "ready"), recorder.events);
        assertSame(campaign, recorder.batch.get(0));
        // A freshly built batch does not count as cached until its images have been fetched.
        AdResult batch = cache.buildBatch(recorder.batch, 2);
        assertFalse(cache.isBatchCached(batch));

        // Preloading fetches images asynchronously and signals onImageReady; after that the batch
        // is cached and the image has a non-empty local file.
        cache.preloadBatch(batch, recorder);
        idleUntil(() -> recorder.events.contains("image"));
        assertTrue(cache.isBatchCached(batch));
        assertTrue(new File(cache.getCachedImagePath(campaign.getImageUrl())).length() > 0);
    }

    @Test
    public void withNoCampaignTheLoadFailsQuietly() {
        cache = AdManager.getInstance().getAdCache(102);
        Recorder recorder = new Recorder();
        cache.setCacheListener(recorder);

        assertTrue(cache.reloadAd(recorder));
        assertFalse("a pending load is not repeated", cache.reloadAd(recorder));
        shadowOf(Looper.getMainLooper()).idle();

        // With no campaigns offered, only onCacheEmpty fires, never onLoadFailed.
        assertEquals(Arrays.asList("empty"), recorder.events);
        assertFalse(cache.isLoading());
        assertNull(cache.pollCampaign());
        assertNull(cache.takeBatch());
        // On an empty cache, polls return null, a null batch is not cached, and an empty URL has
        // no cached path.
        assertFalse(cache.isBatchCached(null));
        assertNull(cache.getCachedImagePath(""));
    }

    @Test
    public void campaignsThatFormNoBatchAreDroppedWithoutError() {
        cache = AdManager.getInstance().getAdCache(103);
        Recorder recorder = new Recorder();
        // Recorder is not the cache listener here; the lone campaign forms no batch, so no
        // callback fires and the cache still needs a load.
        MvNativeHandler.offerCampaigns(Arrays.asList(new Campaign(7, "a", null, null, null, null)), 2);

        cache.reloadAd(recorder);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(recorder.events.isEmpty());
        assertFalse(cache.isLoading());
        assertTrue(cache.needLoad());
    }

    @Test
    public void eachBatchIsServedShowLimitTimesThenALoadIsNeeded() {
        Handler main = new Handler(Looper.getMainLooper());
        // Built directly rather than through AdManager, with both handlers on the main looper so
        // every callback runs when it idles.
        cache = new NativeAdCache(context, new AdRequestConfig("104", 2, null, null, true, 2, 60000L, main, main));
        Campaign first = new Campaign(6, "a", null, null, null, null);
        Campaign second = new Campaign(6, "b", null, null, null, null);
        MvNativeHandler.offerCampaigns(Arrays.asList(first, second), 2);
        // A null callback is accepted; results are read back through pollCampaign instead.
        cache.reloadAd(null);
        shadowOf(Looper.getMainLooper()).idle();

        List<Campaign> served = new ArrayList<>();
        for (AdResult result; (result = cache.pollCampaign()) != null; ) {
            served.add(result.campaigns.get(0));
        }
        // Each campaign comes back twice before the next, first,first,second,second, and draining
        // everything leaves needLoad true.
        assertEquals(Arrays.asList(first, first, second, second), served);
        assertTrue(cache.needLoad());
    }

    @Test
    public void aClickReachesTheListenersAndShowsTheOverlayUntilTheRedirectEnds() {
        cache = AdManager.getInstance().getAdCache(105);
        Recorder recorder = new Recorder();
        cache.setCacheListener(recorder);
        Campaign campaign = new Campaign(6, "a", null, null, null, null);
        MvNativeHandler.offerCampaigns(Arrays.asList(campaign, new Campaign(6, "b", null, null, null, null)), 2);
        cache.reloadAd(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        recorder.events.clear();

        FrameLayout container = new FrameLayout(context);
        // The container is measured to exactly 200x100 before the overlay is added on click.
        container.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        View adView = new View(context);
        assertTrue(cache.registerViewWithContainer(context, adView, container, campaign));
        adView.performClick();

        // The click adds an AdLoadingView to the container synchronously; after idling it is gone
        // and the listener saw clicked, then campaign.
        assertTrue(container.getChildAt(0) instanceof AdLoadingView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("clicked", "campaign"), recorder.events);
        assertSame(campaign, recorder.clicked);
        // a clicked batch is not shown again
        assertEquals("b", cache.pollCampaign().campaigns.get(0).getAppName());
    }

    @Test
    public void resetStatusKeepsAnUntouchedCacheOnlyWhenAsked() {
        cache = AdManager.getInstance().getAdCache(106);
        MvNativeHandler.offerCampaigns(Arrays.asList(new Campaign(6, "a", null, null, null, null)), 2);
        cache.reloadAd(null);
        shadowOf(Looper.getMainLooper()).idle();

        // On a loaded, unused cache resetStatus(true) returns true; resetStatus(false) then
        // returns false and leaves nothing to poll.
        assertTrue(cache.resetStatus(true));
        assertFalse(cache.resetStatus(false));
        assertNull(cache.pollCampaign());
        // Building a batch still works after the reset, here for a type-3 list.
        assertNotNull(cache.buildBatch(Arrays.asList(new Campaign(7, "g", null, null, null, null)), 3));
    }
}
