/*
 * Tests two home-screen banners under Robolectric. MobvistaAdvLoader is fed campaigns queued
 * beforehand through the static MvNativeHandler.offerCampaigns, and HomeAdvBanner is given an
 * AdvItem directly. Both put their view into container as its only child, which text() then reads
 * by id. Display and click reports are checked in the static AdStatistics.events list of
 * "event|placement|guid" strings, which is emptied before each test. Loader tests call
 * idleUntilShown() after construction, since the campaign's view appears only after work on the
 * main looper and on other threads has run.
 */
package us.renbenix.matrix.view.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.model.statistics.AdStatistics;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.storm.R;

@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {
    /**
     * Expected as the last field of every display and click event here, both for campaigns and for
     * the house banner, even one bound with no AdvItem.
     */
    private static final String BANNER_GUID = "10b0f4d61c771f6c7611782883e3e12d";

    /**
     * JUnit builds a new instance per test, so each test starts with an empty container.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // events is static and outlives each test; without clearing, the isEmpty() and get(0)
        // checks below would see earlier tests' reports.
        AdStatistics.events.clear();
    }

    /**
     * Writes a real 4x4 PNG to a temp file, so image loading has something decodable; callers pass
     * it on as a file: URI or as a plain path.
     */
    static File image(String name) throws Exception {
        File file = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Polls at most 250 times, 20 ms apart (about 5 s), running main-looper tasks each round and
     * sleeping so other threads can progress; it returns quietly on timeout, leaving the
     * assertions after it to fail.
     */
    private void idleUntilShown() throws Exception {
        for (int i = 0; i < 250 && container.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Reads the TextView with that id inside the container's first child; with nothing shown it
     * throws rather than returning null.
     */
    private String text(int id) {
        return ((TextView) container.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void aGivenCampaignIsRenderedWithItsImageAndAClickIsCounted() throws Exception {
        String imageUrl = image("mvista").toURI().toString();
        // Two offers of one campaign each: the test expects Poker for the first request and Chess
        // for the one made after Poker is displayed.
        MvNativeHandler.offerCampaigns(Arrays.asList(new Campaign(3, "Poker", "Play cards", imageUrl, null, " Install ")), 2);
        MvNativeHandler.offerCampaigns(Arrays.asList(new Campaign(6, "Chess", "Play chess", imageUrl, null, null)), 2);
        MobvistaAdvLoader loader = new MobvistaAdvLoader(context, container, 201);
        loader.setPlacementId("mv1");

        // Nothing is ready straight after construction, because the campaign comes only once the
        // looper runs.
        assertFalse(loader.isReady());
        idleUntilShown();

        View shown = container.getChildAt(0);
        assertTrue(shown instanceof HomeTopAdvView);
        assertEquals("Play cards", text(R.id.banner_text));
        // The call-to-action gains one space at each end: " Install " becomes "  Install  ", and a
        // null one falls back to "  Open  " further down.
        assertEquals("  Install  ", text(R.id.bt_start));
        assertNotNull(((ImageView) shown.findViewById(R.id.iv_banner)).getDrawable());
        FrameLayout adChoice = shown.findViewById(R.id.ad_choice);
        assertEquals(View.VISIBLE, adChoice.getVisibility());
        assertEquals(1, adChoice.getChildCount());
        // The placement field is the id given to setPlacementId, here "mv1".
        assertTrue(AdStatistics.events.contains("app_adv_display|mv1|" + BANNER_GUID));

        shown.performClick();
        // The click is reported only once the work it posts runs, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdStatistics.events.contains("app_adv_click|mv1|" + BANNER_GUID));

        // the next campaign was fetched right after the first was shown; show() puts it up
        assertTrue(loader.isReady());
        loader.show();
        // show() swaps the view instead of adding a second one, so the container still holds a
        // single child.
        assertEquals(1, container.getChildCount());
        assertEquals("Play chess", text(R.id.banner_text));
        assertEquals("  Open  ", text(R.id.bt_start));
    }

    @Test
    public void aBatchWhoseLaterImageIsCachedFirstIsShownOnceItsFirstImageArrives() throws Exception {
        String first = image("first").toURI().toString();
        String later = image("later").toURI().toString();
        // Puts the second image straight into the downloader's cache, so it is ready while the
        // first is still loading; the batch must still show its first campaign first.
        Files.copy(new File(new URI(later)).toPath(), new File(AdvConfigManager.getInstance().getImageDownloader()
                .getDownloadedImageCachePath(context, later)).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Both campaigns come in one offer this time, unlike the two separate offers in the first
        // test.
        MvNativeHandler.offerCampaigns(Arrays.asList(new Campaign(1, "Poker", "Play cards", first, null, null),
                new Campaign(1, "Chess", "Play chess", later, null, null)), 3);
        MobvistaAdvLoader loader = new MobvistaAdvLoader(context, container, 203);

        assertFalse(loader.isReady());
        idleUntilShown();

        assertEquals(1, container.getChildCount());
        assertEquals("Play cards", text(R.id.banner_text));
    }

    @Test
    public void withNoCampaignTheBannerStaysHidden() {
        MobvistaAdvLoader loader = new MobvistaAdvLoader(context, container, 202);

        assertFalse(loader.isReady());
        shadowOf(Looper.getMainLooper()).idle();
        // With no campaign offered, show() adds nothing and reports nothing, and isReady() stays
        // false.
        loader.show();
        assertFalse(loader.isReady());

        assertEquals(0, container.getChildCount());
        assertTrue(AdStatistics.events.isEmpty());
        // Requesting with a null container must not throw; the test fails only if it does.
        new MobvistaAdvLoader(context, null, 202).requestAd();
    }

    @Test
    public void theHouseBannerShowsItsItemAndHandsItToTheClickListener() throws Exception {
        AdvItem item = new AdvItem();
        item.advId = "house1";
        item.guid = BANNER_GUID;
        item.btnText = "Get it";
        item.desc = "A house ad";
        item.downloadedFilePath = image("house").getPath();
        final Object[] clicked = new Object[1];
        // The listener stores the clicked view's tag, which the test expects to be the bound
        // AdvItem itself.
        HomeAdvBanner banner = new HomeAdvBanner(context, container, v -> clicked[0] = v.getTag());
        banner.setAdvData(item, image("icon").getPath());

        // Binding twice must not add a second view, so the child count below stays 1.
        banner.bind();
        banner.bind();

        assertEquals(1, container.getChildCount());
        assertEquals("Get it", text(R.id.bt_start));
        assertEquals("A house ad", text(R.id.banner_text));
        assertNotNull(container.findViewById(R.id.bt_start).getBackground());
        assertNotNull(((ImageView) container.findViewById(R.id.iv_banner)).getDrawable());
        // performClick() returns true only when the button has a click listener.
        assertTrue(container.findViewById(R.id.bt_start).performClick());
        assertSame(item, clicked[0]);
        // The house banner reports with its advId as the placement.
        assertEquals("app_adv_display|house1|" + BANNER_GUID, AdStatistics.events.get(0));
    }

    @Test
    public void theHouseBannerWithoutDataKeepsTheLayoutDefaults() {
        HomeAdvBanner banner = new HomeAdvBanner(context, container, null);
        // With no setAdvData call, the button keeps the layout's default text, no image is set,
        // and the display event has an empty placement field.
        banner.bind();

        assertEquals(context.getString(R.string.a3_banner_start), text(R.id.bt_start));
        assertNull(((ImageView) container.findViewById(R.id.iv_banner)).getDrawable());
        assertEquals("app_adv_display||" + BANNER_GUID, AdStatistics.events.get(0));
    }
}
