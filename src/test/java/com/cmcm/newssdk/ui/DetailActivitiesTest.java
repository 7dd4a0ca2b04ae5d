/*
 * Runs the detail screens under Robolectric: NewsUISdk.openOnews choosing an activity by content
 * type, then NewsOnePageDetailActivity and NewsWebViewDetailActivity handling back, swipe, share,
 * the more menu, the gallery, links, offline state, read-time reporting, permission results,
 * scroll depth, progress and load errors. DetailTestSupport supplies the shared set-up, the item
 * factory, the activity launcher, looper idling and the last script sent to a page. Several tests
 * change process-wide state, such as static fields on the activities and NewsSdk's back-to intent,
 * dependence and bad-news reporter, and reset it at the end so later tests see the defaults.
 */
package com.cmcm.newssdk.ui;

import static com.cmcm.newssdk.detail.DetailTestSupport.idle;
import static com.cmcm.newssdk.detail.DetailTestSupport.news;
import static com.cmcm.newssdk.detail.DetailTestSupport.open;
import static com.cmcm.newssdk.detail.DetailTestSupport.templatesReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.detail.DetailTestSupport;
import com.cmcm.newssdk.onews.event.OpenLinkEvent;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.sdk.BadNewsInfo;
import com.cmcm.newssdk.onews.sdk.NewsBaseDependence;
import com.cmcm.newssdk.ui.image.GalleryActivity;
import com.cmcm.newssdk.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivitiesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Returns the application that tests use both to start activities and to read the intents
        // they started.
        app = DetailTestSupport.setUp();
    }

    @Test
    public void openOnewsPicksTheScreenOfEachType() {
        ONewsScenario scenario = ONewsScenario.fromCategory((byte) 0);
        // Content type 0x01 goes to the web-view activity, while 0x02 and 0x08 both go to the
        // one-page activity; each started intent is consumed by getNextStartedActivity, so every
        // open is paired with one read.
        assertTrue(NewsUISdk.INSTANCE.openOnews(app, scenario, news("0x01", null), 1));
        assertEquals(NewsWebViewDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(NewsUISdk.INSTANCE.openOnews(app, scenario, news("0x02", "<p>b</p>"), 2));
        Intent nativeItem = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsOnePageDetailActivity.class.getName(), nativeItem.getComponent().getClassName());
        assertTrue(NewsUISdk.INSTANCE.openOnews(app, scenario, news("0x08", null), 8));
        Intent webItem = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsOnePageDetailActivity.class.getName(), webItem.getComponent().getClassName());
        // The item travels as a serializable extra under the :news key, keeping its title.
        assertEquals("Title one", ((NewsItem) webItem.getSerializableExtra(":news")).getTitle());
    }

    @Test
    public void backButtonAndBackKeyLeaveThePage() {
        NewsOnePageDetailActivity activity = open(news("0x02", "<p>b</p>"), 50).get();
        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
        // A second activity is opened because the first is already finishing.
        NewsOnePageDetailActivity second = open(news("0x02", "<p>b</p>"), 50).get();
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void backFromAPushOpensTheHostsBackToPage() {
        Intent home = new Intent(Intent.ACTION_MAIN).setClassName(app, "us.renbenix.storm.Home");
        // The back-to intent is global; the finally block clears it so back presses in other tests
        // start nothing.
        NewsSdk.INSTAMCE.setDetailsBackTo(home);
        try {
            NewsOnePageDetailActivity fromList = open(news("0x02", "<p>b</p>"), 50).get();
            fromList.findViewById(R.id.rl_back).performClick();
            // Opened with 50, back only finishes the page and starts nothing; opened with 4, back
            // also starts the host's intent and finishes.
            assertNull(shadowOf(fromList).getNextStartedActivity());
            NewsOnePageDetailActivity fromPush = open(news("0x02", "<p>b</p>"), 4).get();
            fromPush.findViewById(R.id.rl_back).performClick();
            assertEquals("us.renbenix.storm.Home", shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());
            assertTrue(fromPush.isFinishing());
        } finally {
            NewsSdk.INSTAMCE.setDetailsBackTo(null);
        }
    }

    @Test
    public void swipeFromLeftToRightLeavesThePage() {
        NewsOnePageDetailActivity activity = open(news("0x02", "<p>b</p>"), 50).get();
        long t = android.os.SystemClock.uptimeMillis();
        // A drag from x 10 to 400 with only 10 pixels of vertical drift, within the gesture its
        // down event began, finishes the page.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 205, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 210, 0));
        assertTrue(activity.isFinishing());
        // A fling whose down event the page never saw leaves nothing to measure, and the page stays.
        NewsOnePageDetailActivity second = open(news("0x02", "<p>b</p>"), 50).get();
        second.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 205, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 205, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 210, 0));
        assertFalse(second.isFinishing());
    }

    @Test
    public void shareButtonOffersTheShareUrlElseTheItemsUrl() {
        NewsOnePageDetailActivity activity = open(news("0x02", "<p>b</p>"), 50).get();
        activity.findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:9/share", send.getStringExtra(Intent.EXTRA_TEXT));
        // mPaused is a static flag shared by every instance, so it is reset before the next page
        // opens and again at the end.
        NewsOnePageDetailActivity.mPaused = false;
        // An item without a share URL shares its URL.
        NewsItem item = news("0x02", "<p>b</p>");
        // With no share URL the page falls back to the item's own article URL.
        item.setShareUrl(null);
        NewsOnePageDetailActivity second = open(item, 50).get();
        second.findViewById(R.id.rl_share).performClick();
        send = shadowOf(second).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:9/article", send.getStringExtra(Intent.EXTRA_TEXT));
        NewsOnePageDetailActivity.mPaused = false;
    }

    /**
     * Opens the more popup and matches its text rows against the localised string, so menu order
     * does not matter; if no row matches, the test fails.
     */
    private TextView menuItem(NewsOnePageDetailActivity activity, int textId) {
        activity.findViewById(R.id.rl_more).performClick();
        ViewGroup menu = (ViewGroup) activity.mActionBarWidget.getContentView();
        String text = activity.getString(textId);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView item = (TextView) menu.getChildAt(i);
            if (text.contentEquals(item.getText())) {
                return item;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void moreMenuOpensFontSizeTogglesNightModeAndExits() throws Exception {
        // Called before the page opens, as in the gallery test; the script assertions below read
        // what the loaded page was sent.
        templatesReady();
        NewsOnePageDetailActivity activity = open(news("0x02", "<p>b</p>"), 50).get();
        menuItem(activity, R.string.onews_sdk_menu_font_size).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Choosing ll_large leads the page to run setFontSize(3) in the article.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_large).performClick();
        idle();
        assertEquals("javascript:setFontSize(3)", DetailTestSupport.lastScript(activity));

        menuItem(activity, R.string.onews_sdk_menu_night_mode).performClick();
        idle();
        assertTrue(NewsUISdk.INSTANCE.isEnableDefineMode());
        // The choice is stored as 1 under night_mode in shared preferences as well as switched on
        // globally.
        assertEquals(1, SharedPrefs.getInstance().getInt("night_mode", 0));
        // The open article is re-themed.
        assertEquals("javascript:setNightMode(true)", DetailTestSupport.lastScript(activity));
        // values-night colour of the action bar
        assertEquals(0xFF202020, ((ColorDrawable) activity.findViewById(R.id.rl_actionbar).getBackground()).getColor());

        // Exit is the third menu row checked and finishes the page.
        menuItem(activity, R.string.onews_sdk_menu_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headImageOpensTheGallery() throws Exception {
        NewsItem item = news("0x02", "<p>b</p>");
        // This URL is what the gallery receives as its only path, selected at index 0.
        item.setImage("http://127.0.0.1:9/head.jpg");
        templatesReady();
        NewsOnePageDetailActivity activity = open(item, 50).get();
        activity.findViewById(R.id.head_img).performClick();
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/head.jpg", gallery.getStringArrayListExtra("paths").get(0));
        assertEquals(0, gallery.getIntExtra("default_selection", -1));
        // Given the app context before the gallery is built and set up from the same intent, which
        // should show one page.
        com.cmcm.newssdk.onews.bitmapcache.ImageCacheManager.setAppContext(app);
        GalleryActivity shown = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        ViewGroup content = shown.findViewById(android.R.id.content);
        assertEquals(1, ((android.support.v4.view.ViewPager) content.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void linkFromTheArticleOpensInABrowser() {
        NewsOnePageDetailActivity activity = open(news("0x02", "<p>b</p>"), 50).get();
        // The link event goes out on the bus; idling delivers it to the open page, which starts a
        // VIEW intent for the URL.
        new OpenLinkEvent("http://127.0.0.1:9/link").post();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:9/link", view.getDataString());
        // Without a URL the page says so in its bottom toast.
        activity.openUrl("");
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.news_toast_bottom).getVisibility());
        assertEquals(activity.getString(R.string.onews_sdk_list_empty_r1),
                ((TextView) activity.findViewById(R.id.news_bottom_toast_text)).getText().toString());
    }

    @Test
    public void offlineItemWithoutBodyShowsTheNoNetworkView() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page count as offline; with no body to show, the error
        // view appears and the content is hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        NewsOnePageDetailActivity activity = open(news("0x02", null), 50).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_err_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content_fragment).getVisibility());
    }

    @Test
    public void leavingTheArticleTellsTheHostHowLongItWasRead() throws Exception {
        final String[] read = new String[1];
        NewsSdk.INSTAMCE.setBaseDependence(new NewsBaseDependence() {
            @Override
            public void attachContext(Context context) {
            }

            @Override
            public void onNewsRead(String scenarioCode, int seconds, String contentId, String networkType, byte category) {
                read[0] = contentId + "/" + seconds;
            }
        });
        try {
            org.robolectric.android.controller.ActivityController<NewsOnePageDetailActivity> page = open(news("0x02", "<p>b</p>"), 50);
            page.pause();
            // Pausing is what reports the read; only the content id prefix is checked because the
            // seconds depend on real elapsed time.
            assertTrue(read[0], read[0].startsWith("c1/"));
        } finally {
            // The field is cleared through reflection so later tests run with no base dependence.
            java.lang.reflect.Field dependence = NewsSdk.class.getDeclaredField("dependence");
            dependence.setAccessible(true);
            dependence.set(NewsSdk.INSTAMCE, null);
        }
    }

    @Test
    public void permissionDeniedShowsAToast() {
        NewsOnePageDetailActivity activity = open(news("0x02", "<p>b</p>"), 50).get();
        // Request code 100 with both results -1, which is PERMISSION_DENIED, leads to the denial
        // toast.
        activity.onRequestPermissionsResult(100, new String[]{"a", "b"}, new int[]{-1, -1});
        assertEquals("Permission is denied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webDetailActivityLoadsTheContentUrlAndShares() {
        NewsWebViewDetailActivity.start(app, news("0x01", null), ONewsScenario.fromCategory((byte) 0), 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        NewsWebViewDetailActivity activity = Robolectric.buildActivity(NewsWebViewDetailActivity.class, intent).setup().get();
        // The web page loads the item's URL directly, and sharing offers that same URL.
        assertEquals("http://127.0.0.1:9/article", shadowOf(activity.webView).getLastLoadedUrl());
        activity.findViewById(R.id.rl_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:9/article", send.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
        // Reset because the flag is static and would otherwise carry into later tests.
        NewsWebViewDetailActivity.isBackFromDetail = false;
    }

    @Test
    public void webDetailKeepsTheDeepestScrollReached() throws Exception {
        NewsWebViewDetailActivity.start(app, news("0x01", null), ONewsScenario.fromCategory((byte) 0), 0);
        NewsWebViewDetailActivity activity = Robolectric.buildActivity(NewsWebViewDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The substitute view reports 4000 pixels of content at scale 1, so a scroll of 2000 works
        // out to 50 percent.
        activity.webView = new android.webkit.WebView(activity) {
            @Override
            public int getContentHeight() {
                return 4000;
            }

            @Override
            public float getScale() {
                return 1f;
            }
        };
        // The reader scrolls half way down (2000 of 4000; the view has no height here), then back up.
        activity.webView.scrollTo(0, 2000);
        activity.updateMaxScrollPercent();
        activity.webView.scrollTo(0, 0);
        activity.updateMaxScrollPercent();
        java.lang.reflect.Field max = NewsWebViewDetailActivity.class.getDeclaredField("maxScrollPercent");
        max.setAccessible(true);
        // maxScrollPercent is private and read by reflection; it stays 50 after the scroll back to
        // 0 because only a larger value replaces it.
        assertEquals(50, max.get(activity));
    }

    @Test
    public void webDetailShowsProgressAndReportsAFailedPage() {
        final BadNewsInfo[] reported = new BadNewsInfo[1];
        NewsSdk.INSTAMCE.setBadNewsReport(info -> reported[0] = info);
        NewsWebViewDetailActivity.start(app, news("0x01", null), ONewsScenario.fromCategory((byte) 0), 0);
        NewsWebViewDetailActivity activity = Robolectric.buildActivity(NewsWebViewDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // A progress of 30 shows as 36, and a later 20 leaves 36, so the bar never moves backward.
        chrome.onProgressChanged(activity.webView, 30);
        assertEquals(36, activity.progressBar.getProgress());
        chrome.onProgressChanged(activity.webView, 20);
        assertEquals(36, activity.progressBar.getProgress());
        // After error -2 and idling, the error layout shows, the web view hides, and the code, URL
        // and description reach the reporter.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "lookup failed", "http://127.0.0.1:9/article");
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_contentid_error).getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(-2, reported[0].errorCode);
        assertEquals("http://127.0.0.1:9/article", reported[0].url);
        assertEquals("lookup failed", reported[0].errorDescription);
        // Cleared so the reporter does not outlive this test.
        NewsSdk.INSTAMCE.setBadNewsReport(null);
    }
}
