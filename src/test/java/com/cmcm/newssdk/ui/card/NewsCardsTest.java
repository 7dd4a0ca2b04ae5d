/*
 * Checks, under Robolectric, how ItemFactory turns parsed NewsItem values into list rows, which
 * label a RightIconItem shows, how a big ad card loads its local image, and how the load-more
 * footer, the progress spinner and the ripple widget behave. Each test gets a fresh Activity from
 * setUp, and the helpers build items from one fixed base JSON, lay the window out at 480x800 and
 * read a row's label. Tests that wait on asynchronous work drive the main Looper by hand, because
 * Robolectric runs queued main-thread tasks only when the looper is idled.
 */
package com.cmcm.newssdk.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.NativeAdWrapper;
import com.cmcm.newssdk.onews.bitmapcache.ImageCacheManagerTest;
import com.cmcm.newssdk.onews.list.item.ItemCounter;
import com.cmcm.newssdk.onews.list.item.ListItem;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.widget.MareriaProgressBar;
import com.cmcm.newssdk.ui.widget.MareriaProgressDrawable;
import com.cmcm.newssdk.ui.widget.pulltorefresh.NewsListView;
import com.cmcm.newssdk.ui.widget.rippleview.RippleView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Rows built from news, their labels, the load-more footer and the list's small widgets. */
@RunWith(RobolectricTestRunner.class)
public class NewsCardsTest {
    /**
     * One scenario, built from category byte 1, is shared by every item these tests construct.
     */
    private final ONewsScenario scenario = ONewsScenario.fromCategory((byte) 1);
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Switches NewsSdk.INSTAMCE to the mode useOverseas selects, using the application
        // context, before any test builds rows.
        NewsSdk.INSTAMCE.useOverseas(activity.getApplicationContext());
    }

    /**
     * Starts from a base object with content id, title, category 1, ctype, display and action,
     * then lets every key of json replace or add a field. For example, a json of category 64 keeps
     * every base field but swaps category 1 for 64.
     */
    private static NewsItem news(String json) throws Exception {
        JSONObject item = new JSONObject("{\"contentid\":\"c\",\"title\":\"T\",\"category\":1,\"ctype\":\"0x01\","
                + "\"display\":\"0x01\",\"action\":\"0x02\"}");
        JSONObject extra = new JSONObject(json);
        // Copies key by key so that overrides replace base values rather than being nested under a
        // new key.
        for (java.util.Iterator<String> keys = extra.keys(); keys.hasNext();) {
            String key = keys.next();
            item.put(key, extra.get(key));
        }
        return NewsItem.fromJson(item);
    }

    /**
     * Measures and lays out the decor view at exactly 480 by 800 pixels, so widgets get nonzero
     * bounds; the spinner test relies on this for its bounds check.
     */
    private void layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Inflates a fresh row with no parent and reads R.id.item_label; a label that is not visible
     * counts as an empty string, so tests compare with "" when no label is expected.
     */
    private String label(BaseNewsItem item) {
        View row = item.getView(LayoutInflater.from(activity), null, false);
        TextView label = (TextView) row.findViewById(R.id.item_label);
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : "";
    }

    @Test
    public void adSlotsUnsupportedTypesAndDisplayKinds() throws Exception {
        ItemCounter counter = new ItemCounter();
        NewsItem threeOfContentTypeFour = news("{\"ctype\":\"0x04\",\"display\":\"0x04\"}");
        // Four inputs give three rows. The category 64 item becomes an ad wrapper counted in
        // counter.adCount, the ctype 0x100 item yields no row, the 0x04 item becomes a
        // ThreeIconItem, and display 0x20 gets the fallback row.
        List<ListItem> items = ItemFactory.createItemListWithCallback(Arrays.asList(
                news("{\"category\":64}"),
                news("{\"ctype\":\"0x100\"}"),
                threeOfContentTypeFour,
                news("{\"display\":\"0x20\"}")), scenario, counter);
        assertEquals(3, items.size());
        assertTrue(items.get(0) instanceof NativeAdWrapperView);
        assertEquals(1, counter.adCount);
        assertTrue(items.get(1) instanceof ThreeIconItem);
        // The factory rewrites the content type on the NewsItem passed in, so the original object
        // is checked rather than the row.
        assertEquals("0x80", threeOfContentTypeFour.getContentType());
        // An unknown display kind falls back to the plain row.
        assertTrue(items.get(2) instanceof RightIconItem);
        // The preview list leaves ad slots out.
        assertEquals(0, ItemFactory.createItemList(Arrays.asList(news("{\"category\":64}")), scenario).size());
    }

    @Test
    public void labelsTopHotAndNew() throws Exception {
        // Seconds since the epoch, the same unit the topexpire values below use.
        long now = System.currentTimeMillis() / 1000;
        // A stuck story whose topexpire is 60 seconds ahead shows Top; the same story 60 seconds
        // past its expiry shows no label.
        assertEquals("Top", label(new RightIconItem(news("{\"stick\":1,\"topexpire\":" + (now + 60) + "}"), scenario, false)));
        assertEquals("", label(new RightIconItem(news("{\"stick\":1,\"topexpire\":" + (now - 60) + "}"), scenario, false)));
        assertEquals("Hot", label(new RightIconItem(news("{\"labeltype\":2}"), scenario, false)));
        RightIconItem fresh = new RightIconItem(news("{\"labeltype\":1}"), scenario, false);
        // Label type 1 shows New at position 10 but nothing at position 11, so the New label stops
        // after position 10.
        fresh.position = 10;
        assertEquals("New", label(fresh));
        fresh.position = 11;
        assertEquals("", label(fresh));
    }

    @Test
    public void aBigAdShowsItsLocalImageInItsImageViewDecodedDownToTheLoadersSize() throws Exception {
        File file = new File(activity.getCacheDir(), "big-local-ad.png");
        // A 3200x2400 PNG written to the cache dir stands as the ad's local image path.
        Files.write(file.toPath(), ImageCacheManagerTest.png(3200, 2400));
        CmNativeAdView card = new CmNativeAdView(news("{}"), scenario, new NativeAdWrapper(new com.cmcm.a.a.a_2(
                "cm", "Ad", "Body", "Go", null, "http://127.0.0.1/landing", false, file.getAbsolutePath())));
        View row = card.getView(LayoutInflater.from(activity), null, true);
        activity.setContentView(row);
        ImageView icon = (ImageView) row.findViewById(R.id.item_local_img);
        // Polls up to 500 times, 10 ms apart, idling the main looper each round so the loader's
        // posted result can reach the ImageView; this gives up after about five seconds.
        for (int i = 0; i < 500 && icon.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loader asks for 800x600: a quarter of each side.
        assertEquals(800, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theLoadMoreFooterAsksOnceUntilTheLoadEnds() {
        NewsListView list = new NewsListView(activity);
        TextView footer = new TextView(activity);
        list.setLoadMoreView(footer);
        activity.setContentView(list);
        // A one-element array lets the lambda count calls.
        int[] asked = {0};
        list.setOnLoadListener(() -> asked[0]++);
        // The first call, far from the end of 20 items, asks for nothing.
        list.checkLoadMore(0, 5, 20);
        assertEquals(0, asked[0]);
        list.checkLoadMore(14, 5, 20);
        list.checkLoadMore(15, 5, 20);
        // Of the two calls near the end, only one request reaches the listener, so a load in
        // progress is not asked for again.
        assertEquals(1, asked[0]);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // Ending the load and idling 400 ms hides the footer and lets the same end position ask
        // again.
        list.finishLoad(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, footer.getVisibility());
        list.checkLoadMore(15, 5, 20);
        assertEquals(2, asked[0]);

        list.finishLoad(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Once setCanLoadMore(false) is set, reaching the end no longer asks.
        list.setCanLoadMore(false);
        list.checkLoadMore(15, 5, 20);
        assertEquals(2, asked[0]);
    }

    @Test
    public void theSpinnerTurnsOnlyWhileShown() {
        MareriaProgressBar bar = new MareriaProgressBar(activity);
        activity.setContentView(bar);
        layout();
        MareriaProgressDrawable spinner = (MareriaProgressDrawable) bar.getDrawable();
        // Attached and laid out, the spinner drawable runs and has nonzero bounds.
        assertTrue(spinner.isRunning());
        assertTrue(spinner.getBounds().width() > 0);
        bar.setVisibility(View.GONE);
        // Hiding the bar with GONE stops the drawable.
        assertFalse(spinner.isRunning());
    }

    @Test
    public void aRippleRunsOnceAndTellsItsEnd() {
        RippleView ripple = new RippleView(activity);
        activity.setContentView(ripple);
        layout();
        int[] done = {0};
        ripple.setOnCompletionListener(() -> done[0]++);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (10,10) starts the ripple.
        ripple.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // A tap while it runs starts no second ripple.
        ripple.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling 1000 ms lets the animation finish, so the completion listener has run exactly
        // once and the view's alpha is back at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, done[0]);
        assertEquals(1f, ripple.getAlpha(), 0f);
    }
}
