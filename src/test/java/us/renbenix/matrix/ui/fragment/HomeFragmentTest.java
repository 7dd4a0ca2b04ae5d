/*
 * Drives the launcher's Home page end to end under Robolectric. setUp fills a temporary folder
 * with pictures through ImageBucketManagerTest and keeps the returned MediaProvider, so the album
 * bar and grid have real albums to list. home() builds MainActivity, releases the splash and idles
 * the main looper, and the helpers below click views and read the album title and grid. Wall and
 * banner ad items go into the shared AdvConfigManager and are removed in tearDown, while the
 * static event and preload lists are cleared in setUp.
 */
package us.renbenix.matrix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.MyAppBarLayout;
import android.support.design.widget.MyCoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.image.b.ImageBucketManagerTest;
import us.renbenix.matrix.model.promotion.AppWallManager;
import us.renbenix.matrix.model.promotion.PromotionManager;
import us.renbenix.matrix.model.statistics.AdStatistics;
import us.renbenix.matrix.ui.activity.EditResultActivity;
import us.renbenix.matrix.ui.activity.MainActivity;
import us.renbenix.storm.R;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static final String WALL = "f5ef5410f639a160b2ec13c4b19fd539";
    private static final String BANNER = "10b0f4d61c771f6c7611782883e3e12d";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;
    private MediaProvider media;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        root = tmp.newFolder("pics");
        // The tests expect this set to contain the albums "Trip", the newest with two pictures,
        // and "Pets", with one. The provider is kept so that a later test can scan an extra folder
        // into it.
        media = ImageBucketManagerTest.pictures(root);
        AdStatistics.events.clear();
        // preloaded is static, so it is cleared here so that the warm-up assertions only see
        // entries from this run.
        AdvFamilyManager.preloaded.clear();
    }

    @After
    public void tearDown() {
        AdvConfigManager.getInstance().putItem(WALL, null);
        AdvConfigManager.getInstance().putItem(BANNER, null);
    }

    /** The launcher, past its splash, on the Home page. */
    private MainActivity home() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls release() instead of idling through the splash, then runs whatever release posted.
        activity.release();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click, then the main looper runs (ButterKnife re-enables clicks through it). */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String title() {
        // The album name is shown in two bottom-bar views: this one, and bottom_bar_album_title1,
        // checked in the first test.
        return ((TextView) activity.findViewById(R.id.bottom_bar_album_title)).getText().toString();
    }

    private RecyclerView grid() {
        return (RecyclerView) activity.findViewById(R.id.main_recycle_view);
    }

    @Test
    public void albumGridShowsTheNewestAlbumAndTheWarmUpRuns() {
        home();
        assertEquals("Trip", title());
        assertEquals("Trip", ((TextView) activity.findViewById(R.id.bottom_bar_album_title1)).getText().toString());
        assertEquals(2, grid().getAdapter().getItemCount());
        // Preloading is checked by guid. The first guid is the one MainPagesTest configures for
        // the Recommend page.
        assertTrue(AdvFamilyManager.preloaded.contains("434cf99e0b44ed861980acf2cfcd7538"));
        assertTrue(AdvFamilyManager.preloaded.contains(BANNER));
        // The refresh counter is cumulative, so "> 0" only shows that at least one refresh
        // happened.
        assertTrue(PromotionManager.getInstance().refreshes > 0);
    }

    @Test
    public void cameraAlbumIsTheDefaultOverNewerAlbums() throws Exception {
        // A Camera folder under the public DCIM directory gets one picture and is scanned into the
        // same provider. Home picks it as the default even though Trip is newer.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        ImageBucketManagerTest.picture(new File(camera, "old.jpg"), 10);
        media.scan(camera);
        home();
        assertEquals("Camera", title());
        assertEquals(1, grid().getAdapter().getItemCount());
    }

    @Test
    public void albumPopupSwitchesTheGridAndTheChoiceIsKept() {
        home();
        click(R.id.bottom_bar_album1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2, popup.getHeight());
        ListView list = (ListView) popup.getContentView();
        // Position 1 in the popup list is expected to be Pets. Choosing it dismisses the popup and
        // switches the grid to Pets' single picture.
        list.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("Pets", title());
        assertEquals(1, grid().getAdapter().getItemCount());

        // the saved album comes back on the next resume
        click(R.id.tab_recommend);
        // Leaving Home and coming back resumes the page, which must restore the saved album rather
        // than fall back to Trip.
        click(R.id.tab_home);
        assertEquals("Pets", title());
    }

    @Test
    public void collapseButtonFreezesScrollingThenOpensTheAlbums() {
        home();
        // This button first collapses the app bar and only afterwards opens the album popup.
        click(R.id.bottom_bar_album);
        // While collapsing, the coordinator refuses to intercept a touch-down, so the user cannot
        // scroll.
        assertFalse(((MyCoordinatorLayout) activity.findViewById(R.id.coordinator_layout)).onInterceptTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        // After 250 ms the app bar is fully collapsed, with its top at minus the scroll range.
        // After 150 ms more, 400 ms in total, the popup is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        MyAppBarLayout appBar = (MyAppBarLayout) activity.findViewById(R.id.appbar);
        assertTrue(appBar.getTotalScrollRange() > 0);
        assertEquals(-appBar.getTotalScrollRange(), appBar.getTop());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void cameraButtonStartsTheCapture() {
        home();
        click(R.id.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void headerShowsTheConfiguredBanner() throws Exception {
        AdvItem item = new AdvItem();
        item.advId = "7";
        item.guid = BANNER;
        item.desc = "Poker night";
        // The banner file is created empty. The header still shows the item's desc and logs a
        // display event.
        item.downloadedFilePath = tmp.newFile("banner.jpg").getPath();
        AdvConfigManager.getInstance().putItem(BANNER, item);
        home();
        ViewGroup header = (ViewGroup) activity.findViewById(R.id.header_parent);
        // header_parent holds exactly one child, the banner.
        assertEquals(1, header.getChildCount());
        assertEquals("Poker night", ((TextView) header.findViewById(R.id.banner_text)).getText().toString());
        // The display event is name|advId|guid, with advId "7".
        assertTrue(AdStatistics.events.contains("app_adv_display|7|" + BANNER));
    }

    @Test
    public void appWallHidesWithoutItemAndOpensItsLink() {
        home();
        View wall = activity.findViewById(R.id.bt_appwall);
        // performClick still fires on a GONE view, so the fallback path can be tested.
        assertEquals(View.GONE, wall.getVisibility());
        // no item: the click falls back to the MobVista wall instead of failing
        click(R.id.bt_appwall);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mobvista.msdk.shell.MVActivity", started.getComponent().getClassName());
        assertEquals("1773", started.getStringExtra("unit_id"));

        AdvItem item = new AdvItem();
        item.advId = "9";
        item.interactionUri = "market://details?id=us.renbenix.filterpoker";
        // The item is registered after Home is already shown. Switching tabs away and back makes
        // Home read it again.
        AdvConfigManager.getInstance().putItem(WALL, item);
        click(R.id.tab_recommend);
        click(R.id.tab_home);
        click(R.id.bt_appwall);
        assertEquals(item.interactionUri, shadowOf(activity).getNextStartedActivity().getDataString());
        // This item has no guid, so the event's last field is the text "null".
        assertTrue(AdStatistics.events.contains("adv_home_appwall_click|9|null"));
    }

    @Test
    public void appWallOfProvider9GoesToThePromotionWall() {
        AdvItem item = new AdvItem();
        item.advProvider = 9;
        AdvConfigManager.getInstance().putItem(WALL, item);
        // The counters are cumulative. With provider 9, building Home requests one show before any
        // click, and the click adds one to clicks.
        int shown = AppWallManager.getInstance().showRequests;
        int clicks = AppWallManager.getInstance().clicks;
        home();
        assertEquals(shown + 1, AppWallManager.getInstance().showRequests);
        click(R.id.bt_appwall);
        assertEquals(clicks + 1, AppWallManager.getInstance().clicks);
    }

    @Test
    public void pictureTapOpensItsResultFeed() {
        home();
        RecyclerView grid = grid();
        // The grid is measured and laid out at 480x800 by hand so the RecyclerView creates view
        // holders and position 0 can be found.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        first.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditResultActivity.class.getName(), started.getComponent().getClassName());
        // Position 0 is expected to be Trip's b.jpg, and its full path is passed on as
        // EXTRA_IMAGE_PATH.
        assertEquals(new File(root, "Trip/b.jpg").getPath(), started.getStringExtra(EditResultActivity.EXTRA_IMAGE_PATH));
    }
}
