/*
 * Exercises the home feed header cell under Robolectric. Each test registers ad items in the
 * shared AdvConfigManager singleton, builds the header through AdvPagerAdapter the way the feed
 * binds it, clicks its views, and reads the launched Intent from the activity's shadow. Statistics
 * go to the static AdStatistics.events list, which setUp clears so each test sees only its own
 * events. tearDown stops the cell's refresh timer and clears the three ad items, because both the
 * timer and the singleton outlive a single test.
 */
package us.renbenix.matrix.ui.cellview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.model.appwall.AppWallManager;
import us.renbenix.matrix.model.statistics.AdStatistics;
import us.renbenix.matrix.ui.activity.AlbumActivity;
import us.renbenix.matrix.ui.fragment.HomeFragment;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.matrix.view.adapter.AdvPagerAdapter;
import us.renbenix.matrix.view.adapter.CellType;
import us.renbenix.matrix.view.adapter.FeedCell;
import us.renbenix.storm.R;

@RunWith(RobolectricTestRunner.class)
public class HomeAdvCellViewTest {
    /**
     * These guids are the keys the cell looks up in AdvConfigManager. item() also takes each
     * guid's first four characters as advId, and that advId appears in the expected statistics
     * strings.
     */
    private static final String BANNER = "10b0f4d61c771f6c7611782883e3e12d";
    private static final String CIRCLE = "87924f752153c5ba29d47cbb868f7ff7";
    private static final String WALL = "f5ef5410f639a160b2ec13c4b19fd539";
    /**
     * This is the URI the default banner opens when no ad is shown and the locale is not China, as
     * the second test expects.
     */
    private static final String POKER = "https://play.google.com/store/apps/details?id=us.renbenix.filterpoker";

    private Activity activity;
    private ShadowActivity shadow;
    private HomeAdvCellView cell;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadow = shadowOf(activity);
        AdStatistics.events.clear();
    }

    @After
    public void tearDown() {
        if (cell != null) {
            // Stops the cell's periodic refresh so it does not keep running after the test; the
            // timer is the one the middle-circle test waits on.
            cell.stopRefresh();
        }
        for (String guid : new String[]{BANNER, CIRCLE, WALL}) {
            // Storing null under each guid is how the tests leave no ad configured for the next
            // test.
            AdvConfigManager.getInstance().putItem(guid, null);
        }
    }

    /**
     * Builds an ad item and registers it under guid before the cell is created. For BANNER the
     * advId becomes "10b0", which is why the click event expected later reads
     * "app_adv_click|10b0|" followed by the guid.
     */
    static AdvItem item(String guid, String advType, String uri) throws Exception {
        AdvItem item = new AdvItem();
        item.advId = guid.substring(0, 4);
        item.guid = guid;
        item.advType = advType;
        item.interactionUri = uri;
        item.imageUrl = "http://img.example/" + guid;
        // A real 4x4 PNG is written to a temp file so that downloadedFilePath points at an image
        // that can actually be decoded.
        File file = File.createTempFile("adv", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        item.downloadedFilePath = file.getPath();
        AdvConfigManager.getInstance().putItem(guid, item);
        return item;
    }

    /**
     * Wraps a fresh cell in a one-item AdvPagerAdapter and runs create and bind with the
     * HOME_HEADER type, so the cell's views are inflated and filled. Every call replaces the cell
     * field, which is why the app-wall test stops each cell before building the next.
     */
    private View header() {
        cell = new HomeAdvCellView(activity);
        List<FeedCell> cells = new ArrayList<>();
        cells.add(cell);
        AdvPagerAdapter adapter = new AdvPagerAdapter(activity, cells);
        // A throwaway FrameLayout serves as the parent the adapter inflates against.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), CellType.HOME_HEADER);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    /**
     * Each call consumes one started Intent from the shadow. A null result means nothing was
     * started.
     */
    private String nextUri() {
        Intent intent = shadow.getNextStartedActivity();
        return intent == null ? null : String.valueOf(intent.getData());
    }

    @Test
    public void theHouseBannerShowsTheConfiguredAdAndOpensIt() throws Exception {
        AdvItem ad = item(BANNER, "house", "http://ad.example/open");
        ad.desc = "Our ad";
        View header = header();

        // A house ad is placed as the first child of top_banner_layout, as a HomeTopAdvView.
        View banner = ((android.view.ViewGroup) header.findViewById(R.id.top_banner_layout)).getChildAt(0);
        assertTrue(banner instanceof HomeTopAdvView);
        assertEquals("Our ad", ((TextView) banner.findViewById(R.id.banner_text)).getText().toString());
        banner.findViewById(R.id.bt_start).performClick();

        assertEquals("http://ad.example/open", nextUri());
        // Events are recorded as name|advId|guid.
        assertTrue(AdStatistics.events.contains("app_adv_click|10b0|" + BANNER));
    }

    @Test
    public void aMobVistaBannerWithoutCampaignStaysHiddenAndTheDefaultOpensThePokerApp() throws Exception {
        item(BANNER, "mvAdv", "http://ad.example/unused");
        View header = header();
        // Runs the work posted to the main looper before the test checks that no ad view was
        // added.
        shadowOf(Looper.getMainLooper()).idle();

        android.view.ViewGroup top = header.findViewById(R.id.top_banner_layout);
        // Exactly one child remains, and it is not an ad view, so the default banner stays in
        // place of the hidden ad.
        assertEquals(1, top.getChildCount());
        assertFalse(top.getChildAt(0) instanceof HomeTopAdvView);
        header.findViewById(R.id.iv_banner).performClick();
        assertEquals(POKER, nextUri());
    }

    @Test
    public void inChinaTheBannerWithoutAnAdvertFetchesThePokerPackageOverHttps() {
        Locale locale = Locale.getDefault();
        // The locale is changed only around the click and restored in finally, so a failing click
        // cannot leak the China locale into later tests. The Intent is already recorded when
        // nextUri reads it afterwards.
        Locale.setDefault(Locale.CHINA);
        try {
            header().findViewById(R.id.iv_banner).performClick();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("https://cdn.example/Download/Poker/poker.apk", nextUri());
    }

    @Test
    public void theMiddleCircleIsRefreshedByTheTimerAndOpensItsAd() throws Exception {
        item(CIRCLE, "house", "http://ad.example/circle");
        View header = header();
        View circle = header.findViewById(R.id.iv_middle_circle);
        // Right after binding, the circle has no click listener, because the ad is attached only
        // by the timer's refresh.
        assertFalse(circle.hasOnClickListeners());

        // Polls up to 250 times with a 20 ms sleep, about five seconds of real time, and runs the
        // main looper after each sleep. The loop exits as soon as a listener appears. Sleeping is
        // needed because the refresh waits on elapsed real time, not on the paused looper clock.
        for (int i = 0; i < 250 && !circle.hasOnClickListeners(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The tag being a Glide Request shows that an image load was started for the circle.
        assertTrue(circle.getTag() instanceof Request);
        circle.performClick();
        assertEquals("http://ad.example/circle", nextUri());
        assertTrue(AdStatistics.events.contains("app_adv_click|8792|" + CIRCLE));
    }

    @Test
    public void theAppWallHidesWithoutItemLoadsProviderNineAndOpensItsTarget() throws Exception {
        // With no WALL item the button is GONE. The cell is stopped before the next header() call
        // overwrites the field.
        assertEquals(View.GONE, header().findViewById(R.id.bt_appwall).getVisibility());
        cell.stopRefresh();

        // The type and URI are left null, so advProvider alone decides each of the three click
        // paths below.
        AdvItem wall = item(WALL, null, null);
        wall.advProvider = 9;
        // These AppWallManager counters are cumulative across tests, so the assertions compare
        // against the values read just before.
        int loads = AppWallManager.getInstance().loadRequests;
        int shows = AppWallManager.getInstance().showRequests;
        View button = header().findViewById(R.id.bt_appwall);
        // Building the header with provider 9 requests exactly one wall load, and clicking the
        // button then requests exactly one show.
        assertEquals(loads + 1, AppWallManager.getInstance().loadRequests);
        button.performClick();
        assertEquals(shows + 1, AppWallManager.getInstance().showRequests);
        cell.stopRefresh();

        // The same registered object is mutated, so the next header() reads the new values.
        // Provider 0 with a URI opens that URI directly and logs a click event.
        wall.advProvider = 0;
        wall.interactionUri = "http://wall.example/";
        header().findViewById(R.id.bt_appwall).performClick();
        assertEquals("http://wall.example/", nextUri());
        // Only the last event is checked, and only by its prefix.
        assertTrue(AdStatistics.events.get(AdStatistics.events.size() - 1).startsWith("adv_home_appwall_click|f5ef|"));
        cell.stopRefresh();

        // Provider 0 with no URI falls back to starting the wall activity, passing the unit "1773"
        // as an extra.
        wall.interactionUri = null;
        header().findViewById(R.id.bt_appwall).performClick();
        assertEquals("1773", shadow.getNextStartedActivity().getStringExtra("unit_id"));
    }

    @Test
    public void makeOpensTheAlbum() {
        header().findViewById(R.id.bt_make).performClick();
        assertEquals(AlbumActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bothWallLaunchersStartTheMobVistaActivityWithTheUnit() {
        // Both static launchers take the unit as an int, put it into the Intent as a string extra,
        // and return true when the start succeeds here.
        assertTrue(HomeAdvCellView.startMobvistaActivity(activity, "", 1773));
        Intent started = shadow.getNextStartedActivity();
        assertEquals("com.mobvista.msdk.shell.MVActivity", started.getComponent().getClassName());
        assertEquals("1773", started.getStringExtra("unit_id"));

        assertTrue(HomeFragment.launchMobvistaActivity(activity, "", 42));
        assertEquals("42", shadow.getNextStartedActivity().getStringExtra("unit_id"));
    }
}
