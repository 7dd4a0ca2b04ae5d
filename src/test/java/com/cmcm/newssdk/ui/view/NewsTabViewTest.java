/*
 * Drives a NewsTabView end to end against a NewsServer that serves JSON story files from a
 * temporary folder. setUp writes twelve category-1 stories and one category-4 story, starts the
 * server and publishes its URL in a system property. It then initialises NewsSdk and the content
 * provider with two scenarios and sets font size 2, before attaching the tab view, laying it out
 * and waiting until the first page has rows. Helpers reach the shown page through
 * tabView.pagerAdapter and currentPage, find its inner ListView and feed it touches. tearDown
 * resets night mode, the server and the property so tests stay independent.
 */
package com.cmcm.newssdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.ONewsProvider;
import com.cmcm.newssdk.server.NewsServer;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.card.BaseNewsItem;
import com.cmcm.newssdk.ui.card.BigIconItem;
import com.cmcm.newssdk.ui.card.RightIconItem;
import com.cmcm.newssdk.ui.card.ThreeIconItem;
import com.cmcm.newssdk.ui.widget.FontSizeDialogBuilder;
import com.cmcm.newssdk.ui.widget.SdkDialog;
import com.cmcm.newssdk.util.FontSizeSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The news SDK's tab list: tabs of scenarios over pull-to-refresh lists fed by the news server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabViewTest {
    /**
     * Display codes are picked by id modulo 4: story 10 gets index 2 ("0x04"), story 11 gets
     * "0x08" and story 12 gets "0x01".
     */
    private static final String[] DISPLAYS = {"0x01", "0x02", "0x04", "0x08"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File folder;
    private NewsServer server;
    private Activity activity;
    private NewsTabView tabView;

    @Before
    public void setUp() throws Exception {
        folder = tmp.newFolder();
        // Twelve politics stories: a first page of ten, and two more behind it.
        for (int i = 10; i < 22; i++) {
            writeItem(String.valueOf(i), "Story " + i, DISPLAYS[i % 4]);
        }
        // The single category-4 story is what the second tab should show.
        writeItem("50", "Match report", "0x01", 4);
        // The files are written before the server exists, so server() gives their image URLs the
        // fixed fallback base rather than this server's URL.
        server = new NewsServer(folder);
        // Publishes the address returned by start() under NewsDataManager.SERVER_SETTING; tearDown
        // clears it again.
        System.setProperty(NewsDataManager.SERVER_SETTING, server.start());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsSdk.INSTAMCE.useOverseas(activity.getApplicationContext());
        NewsSdk.INSTAMCE.initNewsSdkParams();
        // Registers ONewsProvider under its authority so content-provider calls to it resolve
        // under Robolectric.
        Robolectric.setupContentProvider(ONewsProvider.class, ONewsProvider.authority);
        // Categories 1 and 4 become the two tabs, which later show as Politics and Sports.
        NewsSdk.INSTAMCE.setONewsScenarios(Arrays.asList(
                ONewsScenario.fromCategory((byte) 1), ONewsScenario.fromCategory((byte) 4)));
        // A baseline size of 2 lets the font test see a change when the size becomes 4.
        FontSizeSettings.getInstance(activity).setFontSize(2);

        tabView = new NewsTabView(activity);
        activity.setContentView(tabView);
        // A finger, not a keyboard, drives the list: no row is selected.
        tabView.requestFocusFromTouch();
        tabView.configure(true, 0);
        layout();
        // Blocks until the first page's adapter holds more than one entry, which means stories
        // have loaded.
        waitFor(() -> list().getAdapter().getCount() > 1);
    }

    @After
    public void tearDown() {
        // Undoes the define mode the night-mode test turns on.
        NewsUISdk.INSTANCE.setEnableDefineMode(false);
        server.stop();
        System.clearProperty(NewsDataManager.SERVER_SETTING);
    }

    private void writeItem(String id, String title, String display) throws Exception {
        writeItem(id, title, display, 1);
    }

    /**
     * Each story carries a source, a publish time ten minutes ago in seconds, and three image URLs
     * as a JSON array string, and is saved as id.json.
     */
    private void writeItem(String id, String title, String display, int category) throws Exception {
        JSONObject item = new JSONObject().put("contentid", id).put("title", title).put("category", category)
                .put("action", "0x02").put("ctype", "0x01").put("display", display).put("source", "Wire")
                .put("pubtime", String.valueOf(System.currentTimeMillis() / 1000 - 600))
                .put("images", "[\"" + server() + "a.jpg\",\"" + server() + "b.jpg\",\"" + server() + "c.jpg\"]");
        Files.write(new File(folder, id + ".json").toPath(), item.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Falls back to a fixed base while the server is still null.
     */
    private String server() {
        return server == null ? "http://127.0.0.1:1/" : server.getUrl();
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Idling after layout runs the tasks that layout posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each round sleeps 10 ms of real time so background threads can progress, then advances the
     * looper 50 ms and lays out again. After 500 rounds the final assert fails the test if the
     * condition still does not hold.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layout();
        }
        assertTrue(done.getAsBoolean());
    }

    private NewsPulltoRefreshListView page() {
        return tabView.pagerAdapter.getListView(tabView.currentPage);
    }

    /**
     * Scans the page's children for its ListView rather than assuming a fixed child index; failing
     * to find one is an assertion error.
     */
    private ListView list() {
        NewsPulltoRefreshListView page = page();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof ListView) {
                return (ListView) page.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    private Object row(int i) {
        return list().getAdapter().getItem(i);
    }

    /**
     * Builds a fresh row view for position i just to read its title.
     */
    private String title(int i) {
        View view = list().getAdapter().getView(i, null, list());
        return ((TextView) view.findViewById(R.id.item_title)).getText().toString();
    }

    /**
     * Events go to the page, not the list, so the pull-to-refresh container sees them first; x is
     * always 100.
     */
    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        page().dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Sends a down at y 100, ten moves of a tenth of the distance each, then an up at 100 plus the
     * distance. The 600 ms idle lets the release animation and any refresh start. A pull of 400
     * ends at y 500, while a pull of 60 ends at y 160.
     */
    private void pull(float distance) {
        touch(MotionEvent.ACTION_DOWN, 100);
        for (int step = 1; step <= 10; step++) {
            touch(MotionEvent.ACTION_MOVE, 100 + distance * step / 10);
        }
        touch(MotionEvent.ACTION_UP, 100 + distance);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void aTabListOffItsWindowGetsNoEventsTillItIsBack() {
        int[] events = {0};
        // An anonymous subclass counts postNewsEvent calls instead of handling them.
        NewsTabView view = new NewsTabView(activity) {
            @Override
            public void postNewsEvent(NewsEvent event) {
                events[0]++;
            }
        };
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view);
        // Added and then removed, the view is off its window, so the first post reaches it zero
        // times; adding it back makes the next post arrive.
        content.removeView(view);
        new NewsEvent().post();
        assertEquals(0, events[0]);
        content.addView(view);
        new NewsEvent().post();
        assertEquals(1, events[0]);
    }

    @Test
    public void tabsOfTheScenariosOverRowsOfEachKind() {
        // The indicator's first child holds one TextView per scenario.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) tabView.findViewById(R.id.news_sdk_indicator)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Politics", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Sports", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Ten rows without footers make up the first page of the twelve stories.
        assertEquals(10, list().getAdapter().getCount() - list().getFooterViewsCount());
        assertEquals("Story 10", title(0));
        Set<Class<?>> kinds = new HashSet<Class<?>>();
        for (int i = 0; i < 10; i++) {
            // Four display codes give only three row classes, so two of the codes share a class.
            kinds.add(row(i).getClass());
        }
        assertEquals(new HashSet<Class<?>>(Arrays.asList(RightIconItem.class, ThreeIconItem.class, BigIconItem.class)),
                kinds);
        // Display 0x01 (story 12) has no picture, 0x04 (story 10) shows the row of three.
        View noImage = list().getAdapter().getView(2, null, list());
        assertEquals(View.GONE, noImage.findViewById(R.id.item_img).getVisibility());
        View three = list().getAdapter().getView(0, null, list());
        assertEquals(View.VISIBLE, three.findViewById(R.id.item_three).getVisibility());
    }

    private int headerColor() {
        return ((ColorDrawable) tabView.findViewById(R.id.rl_tabheader).getBackground()).getColor();
    }

    @Test
    public void nightModeRecoloursTheShownTabList() {
        // The day colour is read before any mode change.
        int day = headerColor();
        // The list is hidden before define mode is enabled, to show that a hidden list keeps its
        // colour.
        tabView.setVisibility(View.GONE);
        NewsUISdk.INSTANCE.setEnableDefineMode(true);
        shadowOf(Looper.getMainLooper()).idle();
        // A hidden tab list is not told.
        assertEquals(day, headerColor());

        tabView.setVisibility(View.VISIBLE);
        // With the list shown, LocalServiceSdk.setDefineMode(true) recolours the header to
        // 0xFF1E1E1E.
        LocalServiceSdk.setDefineMode(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF1E1E1E, headerColor());
    }

    @Test
    public void theOtherTabShowsItsOwnScenario() throws Exception {
        ((android.support.v4.view.ViewPager) tabView.findViewById(R.id.news_sdk_viewpager)).setCurrentItem(1);
        layout();
        // The second page loads on demand, so the test waits until it exists and has rows.
        waitFor(() -> page() != null && list().getAdapter().getCount() > 1);
        assertEquals(1, tabView.currentPage);
        assertEquals("Match report", title(0));
        // The page's list fills the page, wherever the pager put the page.
        assertEquals(0, list().getLeft());
        assertEquals(page().getWidth(), list().getWidth());
    }

    @Test
    public void pullingDownBringsNewerStoriesOnTop() throws Exception {
        // Story "05" is written after the first load, so only a refresh can bring it in.
        writeItem("05", "Breaking story", "0x02");
        pull(400);
        waitFor(() -> "Breaking story".equals(title(0)));
        assertEquals("Story 10", title(1));
        // Eleven rows: the new story on top of the first page of ten.
        assertEquals(11, list().getAdapter().getCount() - list().getFooterViewsCount());
    }

    @Test
    public void aShortPullDoesNotRefresh() throws Exception {
        writeItem("05", "Breaking story", "0x02");
        // A 60-pixel pull, ending at y 160, is too short to start a refresh.
        pull(60);
        // A started refresh would still hold the list down or have put the new story on top.
        assertEquals("Story 10", title(0));
        assertEquals(0f, list().getTranslationY(), 0f);
    }

    @Test
    public void scrollingToTheEndLoadsOlderStories() throws Exception {
        ListView list = list();
        // Selecting the last adapter entry scrolls the list to its end, which loads the remaining
        // two stories; story 21 then sits at index 11.
        list.setSelection(list.getAdapter().getCount() - 1);
        layout();
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
        assertEquals("Story 21", title(11));
    }

    @Test
    public void tappingARowOpensTheStory() {
        ListView list = list();
        View row = list.getAdapter().getView(0, null, list);
        // Clicking row 0 starts the detail activity, marks that story read and sets its title to
        // the onews_sdk_font_title_light_black colour.
        list.performItemClick(row, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewsOnePageDetailActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(((BaseNewsItem) row(0)).getNews().isRead());
        assertEquals(activity.getResources().getColor(R.color.onews_sdk_font_title_light_black),
                ((TextView) row.findViewById(R.id.item_title)).getCurrentTextColor());
    }

    @Test
    public void theFontDialogChangesTheRows() throws Exception {
        // The title size at font setting 2, used as the baseline.
        float normal = ((TextView) list().getAdapter().getView(0, null, list()).findViewById(R.id.item_title)).getTextSize();
        SdkDialog dialog = new FontSizeDialogBuilder(activity).createDialog();
        dialog.show();
        // Picking ll_x_large and then btn_done stores size 4 and closes the dialog.
        dialog.findViewById(R.id.ll_x_large).performClick();
        dialog.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(4, FontSizeSettings.getInstance(activity).getFontSize());

        // Coming back to the tab list rebuilds its pages with the new size.
        tabView.dispatchWindowVisibilityChanged(View.VISIBLE);
        layout();
        waitFor(() -> page() != null && list().getAdapter().getCount() > 1);
        float large = ((TextView) list().getAdapter().getView(0, null, list()).findViewById(R.id.item_title)).getTextSize();
        assertTrue(large > normal);
        assertFalse(FontSizeSettings.getInstance(activity).isChanged());
    }
}
