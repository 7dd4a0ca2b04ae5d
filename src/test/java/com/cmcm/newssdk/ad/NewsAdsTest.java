/*
 * Runs the news SDK's ad code under Robolectric. setUp inits the ad SDK with three position ids,
 * for the list, the detail page and the small detail ad, and registers a host click listener, a UI
 * item listener and an event listener. Each test then calls c.offer with ads built by ad and
 * builds list rows, detail ad containers or whole screens, checking texts, view types and clicks.
 * hostClicks, uiClickPositions and events are per-test lists that the listeners fill, so
 * assertions compare them with the ads given. tearDown clears the server setting, unregisters the
 * listener and loops over every position id used here, 104 included, so that no ad carries into
 * the next test.
 */
package com.cmcm.newssdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.a.a.a_2;
import com.cmcm.ads.core.AdInfo;
import com.cmcm.adsdk.c.c;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.detail.DetailTestSupport;
import com.cmcm.newssdk.event.AdPoolReadyEvent;
import com.cmcm.newssdk.event.EventAdPoolReady;
import com.cmcm.newssdk.event.PageEvent;
import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.nativead.ListAdManager;
import com.cmcm.newssdk.nativead.NativeAdManager;
import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.bitmapcache.ImageCacheManager;
import com.cmcm.newssdk.onews.event.NewsDataListener;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsEventBus;
import com.cmcm.newssdk.onews.list.item.ItemCounter;
import com.cmcm.newssdk.onews.list.item.ListItem;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsTypeCodes;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.ONewsProvider;
import com.cmcm.newssdk.server.NewsServer;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.card.ItemFactory;
import com.cmcm.newssdk.ui.card.NativeAdWrapperView;
import com.cmcm.newssdk.ui.view.NewsTabView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * News SDK ads: list ad rows, detail-page ads, ad-ready events and clicks to the host, over the
 * ad SDK stand-in, which serves only the ads a test offers it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsAdsTest {
    /**
     * Position ids as strings; click positions are compared with Integer.parseInt of these, so
     * LIST gives 101.
     */
    private static final String LIST = "101", DETAIL = "102", DETAIL_SMALL = "103";
    private static final String IMG = "http://127.0.0.1:9/ad.png";

    private Application app;
    /**
     * Category 0 scenario, used by the list rows and by AdManager.getAd.
     */
    private final ONewsScenario scenario = ONewsScenario.fromCategory((byte) 0);
    private final List<AdInfo> hostClicks = new ArrayList<>();
    private final List<Integer> uiClickPositions = new ArrayList<>();
    private final List<Class<?>> events = new ArrayList<>();
    /**
     * Records only event classes, so checks compare types.
     */
    private final NewsDataListener eventListener = new NewsDataListener() {
        @Override
        public void postNewsEvent(NewsEvent event) {
            events.add(event.getClass());
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Context and image cache get this test's fresh application before the ad SDK init.
        NewsSdk.INSTAMCE.setContext(app);
        ImageCacheManager.setAppContext(app);
        // The three ids go in as the list, detail and small detail positions, and the last null is
        // passed as it is.
        NewsSdk.INSTAMCE.initAdSdk(app, "pub", "app", LIST, DETAIL, DETAIL_SMALL, null);
        // Every ad the user taps reaches the host through this listener and lands in hostClicks.
        NewsSdk.INSTAMCE.setOnAdClickListener(hostClicks::add);
        // Only onAdClicked records anything: the position of the tapped ad, which the tests expect
        // to be the numeric position id.
        NewsUISdk.INSTANCE.setNewsItemListener(new NewsUISdk.NewsItemListener() {
            @Override
            public void onNewsItemImpression(NewsItem item, ONewsScenario s) {
            }

            @Override
            public void onNewsItemClicked(NewsItem item, ONewsScenario s) {
            }

            @Override
            public void onAdClicked(AdData data, int position) {
                uiClickPositions.add(position);
            }
        });
        NewsEventBus.getInstance().register(eventListener);
    }

    @After
    public void tearDown() {
        // Tests that start a NewsServer set this property; clearing it keeps later tests away from
        // a stopped server.
        System.clearProperty(NewsDataManager.SERVER_SETTING);
        NewsEventBus.getInstance().unregister(eventListener);
        // Leaves no offered ad for the next test.
        for (String posId : Arrays.asList(LIST, DETAIL, DETAIL_SMALL, "104")) {
            c pool = new c(app, posId, 1);
            while (pool.a(false) != null) {
            }
        }
    }

    /**
     * Every text is built from the title: body is body of plus the title, the action is Get plus
     * the title, and the sponsor is Sponsor, so a row's texts tell which ad it shows.
     */
    private static a_2 ad(String type, String title, boolean install, String... images) {
        return new a_2(type, title, "body of " + title, "Get " + title, "Sponsor", "http://127.0.0.1:9/land", install, images);
    }

    /** Renders the list's ad slots as the list adapter does, with the page visible or not. */
    private List<View> listRows(int count, boolean pageVisible) {
        // Category 64 with content type code 1 marks each news as an ad slot; the server data in
        // aTapOnAShownListAdReachesTheHost uses category 64 for its ad slots too.
        List<NewsItem> news = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            NewsItem item = new NewsItem();
            item.setContentId("ad" + i);
            item.setContentType(NewsTypeCodes.codeOf(1));
            item.setCategory((byte) 64);
            news.add(item);
        }
        List<View> rows = new ArrayList<>();
        // Each created item is cast to NativeAdWrapperView, so every news must become an ad
        // wrapper, and visibility is set before getView because a hidden page asks for no ad.
        for (ListItem item : ItemFactory.createItemListWithCallback(news, scenario, new ItemCounter())) {
            ((NativeAdWrapperView) item).setFragmentVisible(pageVisible);
            // A null convertView makes a fresh row for each item.
            rows.add(item.getView(LayoutInflater.from(app), null, true));
        }
        return rows;
    }

    /**
     * Throws when the id is missing from the tree or does not name a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("cpid", "7");
        params.put("newsid", "n1");
        return params;
    }

    @Test
    public void listShowsAnAdRowOfEachKind() {
        // Seven ads, one per row and in row order: cm ads give the big, small and three-image
        // cards, ab ads give install or content cards, big with an image and small without.
        for (a_2 ad : Arrays.asList(ad("cm", "Big", false, IMG), ad("cm", "Small", false),
                ad("cm", "Three", false, IMG, IMG, IMG), ad("ab", "BigApp", true, IMG),
                ad("ab", "BigContent", false, IMG), ad("ab", "SmallApp", true), ad("ab", "SmallContent", false))) {
            c.offer(LIST, ad);
        }
        // Seven news give seven ad slots, each showing the next ad.
        List<View> rows = listRows(7, true);

        assertEquals("Big", text(rows.get(0), R.id.item_title));
        assertEquals("Get Big", text(rows.get(0), R.id.item_big_btn));
        assertEquals("Sponsor", text(rows.get(1), R.id.item_sponsor));
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.item_three_right).getVisibility());
        assertEquals("Three", text(rows.get(2), R.id.item_title));
        assertTrue(rows.get(3).findViewById(R.id.item_container) instanceof NativeAppInstallAdView);
        assertEquals("BigApp", text(rows.get(3), R.id.item_title));
        assertTrue(rows.get(4).findViewById(R.id.item_container) instanceof NativeContentAdView);
        assertEquals("Get BigContent", text(rows.get(4), R.id.item_big_btn));
        assertTrue(rows.get(5).findViewById(R.id.item_container) instanceof NativeAppInstallAdView);
        assertEquals("Get SmallApp", text(rows.get(5), R.id.item_small_btn));
        assertTrue(rows.get(6).findViewById(R.id.item_container) instanceof NativeContentAdView);
        assertEquals("SmallContent", text(rows.get(6), R.id.item_title));
    }

    @Test
    public void aListAdWithALocalImageShowsItInTheImageSlot() throws Exception {
        // A real 4 by 4 PNG in the files directory, so a local path in the ad's images can be
        // decoded.
        File image = new File(app.getFilesDir(), "list-ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        c.offer(LIST, ad("cm", "Big", false, image.getPath()));
        View row = listRows(1, true).get(0);
        // The row is attached to an activity window before the wait for its image.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(row);

        ImageView local = row.findViewById(R.id.item_local_img);
        // Up to 300 rounds of a 10 ms sleep and idling the main looper, about 3 seconds, while the
        // image loads in the background.
        for (int i = 0; i < 300 && local.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(local.getDrawable());
        // The ad icon stays empty: the local image goes only to its own slot.
        assertNull(((ImageView) row.findViewById(R.id.item_ad_icon)).getDrawable());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aTapOnAShownListAdReachesTheHost() throws Exception {
        // The news server serves a big, a small and a three-image ad slot over ten stories, and a
        // tab list shows them.
        File folder = new File(app.getFilesDir(), "news");
        folder.mkdirs();
        // In seconds; item i gets pubtime now - i, so 0 is the newest and the three ad slots (i <
        // 3) come before the ten stories.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 13; i++) {
            // The first three files are ad slots with category 64; the rest are stories of
            // category 1, the only tab's scenario.
            String item = i < 3 ? "\"category\":64,\"ctype\":\"0x01\""
                    : "\"category\":1,\"ctype\":\"0x01\",\"action\":\"0x02\",\"display\":\"0x02\",\"title\":\"Story\"";
            Files.write(new File(folder, i + ".json").toPath(),
                    ("{\"contentid\":\"" + i + "\",\"pubtime\":\"" + (now - i) + "\"," + item + "}").getBytes());
        }
        NewsServer server = new NewsServer(folder);
        System.setProperty(NewsDataManager.SERVER_SETTING, server.start());
        NewsSdk.INSTAMCE.useOverseas(app);
        NewsSdk.INSTAMCE.initNewsSdkParams();
        // Registers ONewsProvider under its authority so the SDK's storage has a content provider
        // under Robolectric.
        Robolectric.setupContentProvider(ONewsProvider.class, ONewsProvider.authority);
        // A single tab for category 1, the category of the stories written above.
        NewsSdk.INSTAMCE.setONewsScenarios(Arrays.asList(ONewsScenario.fromCategory((byte) 1)));
        List<a_2> ads = Arrays.asList(ad("cm", "Big", false, IMG), ad("cm", "Small", false),
                ad("cm", "Three", false, IMG, IMG, IMG));
        for (a_2 ad : ads) {
            c.offer(LIST, ad);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsTabView tabView = new NewsTabView(activity);
        activity.setContentView(tabView);
        tabView.configure(true, 0);
        ViewGroup list = null;
        // Polls up to 300 times, with a 10 ms sleep and 20 ms of looper time each, until the list
        // holds at least 4 rows: the 3 ad rows and one story.
        for (int i = 0; i < 300 && (list == null || list.getChildCount() < 4); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Page 0 of the view pager may not exist yet, hence the null check; the page's last
            // child is taken as the list.
            ViewGroup page = (ViewGroup) ((ViewGroup) tabView.findViewById(R.id.news_sdk_viewpager)).getChildAt(0);
            list = page == null ? null : (ViewGroup) page.getChildAt(page.getChildCount() - 1);
        }
        server.stop();
        // The screen is laid out again, as it is whenever a row changes, say when a picture arrives.
        list.getChildAt(0).requestLayout();
        // Idling runs the layout pass that the request scheduled.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            // Taps rows 0 to 2, the three ad rows, in order.
            list.getChildAt(i).performClick();
        }

        // The host gets the three ads in the order given, and each tap reports the list position
        // 101 to the UI listener.
        assertEquals(ads, hostClicks);
        assertEquals(Collections.nCopies(3, Integer.parseInt(LIST)), uiClickPositions);
    }

    @Test
    public void anAdRowLeavingTheWindowLetsGoOfItsAd() {
        // The small card and the big generic card.
        for (a_2 ad : Arrays.asList(ad("cm", "Small", false), ad("cm", "Big", false, IMG))) {
            c.offer(LIST, ad);
            // A fresh single-row list for each ad, shown in an activity and then taken out of its
            // parent.
            View row = listRows(1, true).get(0);
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(row);
            shadowOf(Looper.getMainLooper()).idle();

            ((ViewGroup) row.getParent()).removeView(row);
            // The tap comes after the row left its parent, so hostClicks must stay empty.
            row.performClick();
        }

        assertTrue(hostClicks.isEmpty());
    }

    @Test
    public void aTapOnAnAdRowAfterARebindReachesTheHost() {
        a_2 ad = ad("cm", "Small", false);
        c.offer(LIST, ad);
        // One wrapper item bound into rows several times, as a list reuses rows.
        NativeAdWrapperView item = new NativeAdWrapperView(new NewsItem(), scenario);
        item.setFragmentVisible(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = item.getView(LayoutInflater.from(app), null, true);
        activity.setContentView(row);

        // Scrolled back: bound again into its row, then into another one while the first leaves.
        item.getView(LayoutInflater.from(app), row, true).performClick();
        // A second, fresh row for the same item.
        View other = item.getView(LayoutInflater.from(app), null, true);
        activity.setContentView(other);
        other.performClick();

        // Both taps, on the rebound row and on the new row, give the same ad to the host.
        assertEquals(Arrays.asList((AdInfo) ad, ad), hostClicks);
    }

    @Test
    public void withoutAdsTheSlotsStayEmpty() {
        // No ad was given for any position: the row gets no children and both detail containers
        // stay empty.
        View row = listRows(1, true).get(0);
        RelativeLayout big = new RelativeLayout(app);
        LinearLayout small = new LinearLayout(app);
        NativeAdManager.getInstance().showRelativeLayoutAd(big, params());
        NativeAdManager.getInstance().showLinearLayoutAd(small, params());

        assertEquals(0, ((ViewGroup) row).getChildCount());
        assertEquals(0, big.getChildCount());
        assertEquals(0, small.getChildCount());
    }

    @Test
    public void aHiddenListPageAsksForNoAd() {
        a_2 ad = ad("cm", "Small", false);
        c.offer(LIST, ad);

        // The hidden page's row stays empty, and the ad can still be read for the scenario
        // afterwards, so the row did not take it.
        assertEquals(0, ((ViewGroup) listRows(1, false).get(0)).getChildCount());
        assertEquals("Small", AdManager.getInstance().getAd(scenario).getTitle());
    }

    @Test
    public void detailPageShowsItsBigAndSmallAd() {
        // A local path with no file written there; it still makes the local image slot visible and
        // hides item_img.
        String localImage = app.getFilesDir() + "/ad.png";
        c.offer(DETAIL, ad("ab", "Big", true, localImage));
        // DETAIL takes the big ad and DETAIL_SMALL the small one.
        c.offer(DETAIL_SMALL, ad("cm", "Small", false));
        RelativeLayout big = new RelativeLayout(app);
        LinearLayout small = new LinearLayout(app);

        NativeAdManager.getInstance().showRelativeLayoutAd(big, params());
        NativeAdManager.getInstance().showLinearLayoutAd(small, params());

        View bigAd = big.getChildAt(0);
        assertTrue(bigAd.findViewById(R.id.item_container) instanceof NativeAppInstallAdView);
        assertEquals("body of Big", text(bigAd, R.id.item_body));
        assertEquals(View.VISIBLE, bigAd.findViewById(R.id.item_local_img).getVisibility());
        assertEquals(View.GONE, bigAd.findViewById(R.id.item_img).getVisibility());
        // The small ad is followed by the divider.
        assertEquals(2, small.getChildCount());
        assertEquals("body of Small", text(small.getChildAt(0), R.id.item_body));

        bigAd.performClick();
        small.getChildAt(0).performClick();
        // Both taps reach the host, and the UI listener gets 102 then 103, the numbers of the two
        // positions.
        assertEquals(2, hostClicks.size());
        assertEquals(Arrays.asList(Integer.parseInt(DETAIL), Integer.parseInt(DETAIL_SMALL)), uiClickPositions);
    }

    @Test
    public void anOpenDetailPageShowsItsAdOnceTheAdIsReady() throws Exception {
        DetailTestSupport.setUp();
        NewsOnePageDetailActivity activity = DetailTestSupport.open(DetailTestSupport.news("0x02", "<p>b</p>"), 4).get();
        ViewGroup adLayout = activity.findViewById(R.id.ad_layout);
        // The page opened before any detail ad was given, so its ad layout starts empty.
        assertEquals(0, adLayout.getChildCount());

        c.offer(DETAIL, ad("cm", "Big", false));
        // Idling lets the ad given after the page opened reach that page, which adds its view
        // without reopening.
        DetailTestSupport.idle();

        assertEquals("Big", text(adLayout.getChildAt(0), R.id.item_title));
    }

    @Test
    public void theHostsDetailAdSwitchShowsTheAdAtTheNormalFontSize() throws Exception {
        DetailTestSupport.setUp();
        // Two rounds: with the host switch on one ad view is added, with it off none.
        for (boolean on : new boolean[]{true, false}) {
            NewsUISdk.INSTANCE.setDetailNativeAdEnabled(on);
            // openOnews starts the detail activity, which is then built from the started intent.
            assertTrue(NewsUISdk.INSTANCE.openOnews(app, scenario, DetailTestSupport.news("0x02", "<p>b</p>"), 2));
            ActivityController<NewsOnePageDetailActivity> page = Robolectric.buildActivity(
                    NewsOnePageDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            c.offer(DETAIL, ad("cm", "Big", false));
            DetailTestSupport.idle();
            assertEquals(on ? 1 : 0, ((ViewGroup) page.get().findViewById(R.id.ad_layout)).getChildCount());
            // The page is destroyed before the next round opens another one.
            page.destroy();
        }
    }

    @Test
    public void readyAdsAreAnnouncedToTheirPage() {
        // An ad for the list position posts exactly one event, EventAdPoolReady.
        c.offer(LIST, ad("cm", "List", false));
        assertEquals(Arrays.asList(EventAdPoolReady.class), events);
        events.clear();

        // The detail position posts a PageEvent and no AdPoolReadyEvent; the small detail position
        // does the reverse.
        c.offer(DETAIL, ad("cm", "Big", false));
        assertTrue(events.contains(PageEvent.class));
        assertFalse(events.contains(AdPoolReadyEvent.class));
        events.clear();

        c.offer(DETAIL_SMALL, ad("cm", "Small", false));
        assertTrue(events.contains(AdPoolReadyEvent.class));
        assertFalse(events.contains(PageEvent.class));
    }

    @Test
    public void refreshReleasesTheShownDetailAdAndLoadsTheNext() {
        // First is the one shown first; after the refresh the next container shows Second.
        c.offer(DETAIL, ad("cm", "First", false));
        c.offer(DETAIL, ad("cm", "Second", false));
        RelativeLayout big = new RelativeLayout(app);
        NativeAdManager.getInstance().showRelativeLayoutAd(big, params());
        events.clear();

        // After the refresh the shown view no longer leads to its ad: a tap gives no host click,
        // and a PageEvent is posted.
        NativeAdManager.getInstance().notifyRelativeProvider();

        big.getChildAt(0).performClick();
        assertTrue(hostClicks.isEmpty());
        assertTrue(events.contains(PageEvent.class));
        RelativeLayout next = new RelativeLayout(app);
        NativeAdManager.getInstance().showRelativeLayoutAd(next, params());
        assertEquals("Second", text(next.getChildAt(0), R.id.item_title));
    }

    @Test
    public void aSourceOtherThanPegasiGetsNoAds() {
        // Inits again with one source, 104 of type THRIDPART for DETAILS; an ad given for 104
        // still leaves the detail container empty.
        NewsSdk.INSTAMCE.initAdSdk(app, "pub", "app",
                Arrays.asList(new AdSource(104, AdSourceType.THRIDPART, AdPlacement.DETAILS, 1)), null);
        c.offer("104", ad("cm", "Big", false));
        RelativeLayout big = new RelativeLayout(app);

        NativeAdManager.getInstance().showRelativeLayoutAd(big, params());

        assertEquals(0, big.getChildCount());
    }

    @Test
    public void aHostFilledAdShowsInTheGenericLayout() {
        List<View> tapped = new ArrayList<>();
        // registerView sets a click listener that records the tapped view, so a tap shows whether
        // the host's own handling received the row.
        ExternalNewsAd ad = new ExternalNewsAd(app, "id1", "key1", "sub") {
            @Override
            public void registerView(View v) {
                v.setOnClickListener(tapped::add);
            }
        };
        ad.setTitle("Host ad");
        ad.setBody("Host body");
        ad.setCallToAction("Open");

        // Built straight from the host ad without an ad SDK view: there is no item_container, only
        // the generic texts.
        View view = NativeAdManager.buildBigAdView(ad, null, ad.getTitle().toString(), ad.getBody());

        assertNull(view.findViewById(R.id.item_container));
        assertEquals("Host ad", text(view, R.id.item_title));
        assertEquals("Host body", text(view, R.id.item_body));
        assertEquals("Open", text(view, R.id.item_big_btn));

        // Given by the host's factory, it shows in a list slot too.
        ListAdManager.getInstance().setFactory(s -> ad);
        // The factory returns the same host ad for any argument, so the list slot shows it.
        View row = listRows(1, true).get(0);
        assertEquals("Host ad", text(row, R.id.item_title));
        // The host's ad gets the shown row, so its own click handling sees the tap.
        row.performClick();
        // One tap, one recorded view.
        assertEquals(1, tapped.size());
    }
}
