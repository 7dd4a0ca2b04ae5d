/*
 * Drives the news SDK's overlay detail stack under Robolectric. Each test opens a NewsItem through
 * NewsUISdk.openOnewsWithSource and runs the main looper. It then checks the page on top of the
 * NewsDetailViewManager stack and the shared NewsDetailNativeContainerView that holds it. setUp
 * points NewsDataManager at a server address, initialises the SDK and grants overlay drawing.
 * tearDown stops any server a test started, clears the property and product id, pops and detaches
 * every page and resets the manager, so no test inherits another's window. Article and related
 * data come from DetailTestSupport.serve, and templateLoaded is what lets a page use them.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.detail.DetailTestSupport;
import com.cmcm.newssdk.manager.NewsDetailViewManager;
import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.event.ErrorContentIdEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.OpenLinkEvent;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.server.NewsServer;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.image.GalleryActivity;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;
import com.cmcm.newssdk.ui.widget.ONewsSdkRelatedView;
import com.cmcm.newssdk.util.SharedPrefs;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;

/** The news SDK's view mode: detail pages stacked in an overlay window. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailOverlayTest {
    private Application app;
    /**
     * Category 1 matches the "category":1 that served() writes into every server item.
     */
    private final ONewsScenario scenario = ONewsScenario.fromCategory((byte) 1);
    /**
     * Only the flux time-out test creates this server; tearDown stops it when it is set.
     */
    private HttpServer server;
    /**
     * Set by the tests that call DetailTestSupport.serve; tearDown stops it when it is set.
     */
    private NewsServer newsServer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // No news server in these tests but the one a test starts.
        System.setProperty(NewsDataManager.SERVER_SETTING, "http://127.0.0.1:1/");
        NewsSdk.INSTAMCE.useOverseas(app);
        NewsSdk.INSTAMCE.initNewsSdkParams();
        // The overlay permission is the user's to give, in the system settings.
        ShadowSettings.setCanDrawOverlays(true);
        // The manager is a process-wide singleton, so a window or stack left by an earlier test is
        // cleared here before the test starts.
        NewsDetailViewManager.reset();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        if (newsServer != null) {
            newsServer.stop();
        }
        System.clearProperty(NewsDataManager.SERVER_SETTING);
        // Undoes the product id that the NR promo test sets, so later tests run without the promo.
        NewsSdk.INSTAMCE.setProductId("");
        // Pages are popped before the container is detached, and the manager is then reset so the
        // next getInstance starts from an empty stack. The final idle runs any main-looper work
        // these calls queued.
        manager().popAll();
        manager().detach();
        NewsDetailViewManager.reset();
        idle();
    }

    private static NewsDetailViewManager manager() {
        return NewsDetailViewManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Runs only tasks that are already due; delayed tasks need idleFor, as the retry and flux
        // tests use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One action string sets both newsType and displayType. In these tests "0x01" opens the
     * browser, "0x02" the native page and "0x08" the flux page, while "0x04" opens nothing. The
     * title follows served(), so a list copy and the server's copy agree.
     */
    private static NewsItem item(String id, String action, String url) {
        NewsItem news = new NewsItem();
        news.setContentId(id);
        news.setNewsType(action);
        news.setDisplayType(action);
        news.setTitle("Title " + id);
        news.setUrl(url);
        return news;
    }

    private boolean open(NewsItem news) {
        return open(news, 0);
    }

    private boolean open(NewsItem news, int source) {
        // Returns whether the SDK opened anything. The idle afterwards lets main-looper work from
        // the open run before the test asserts on the window.
        boolean opened = NewsUISdk.INSTAMCE.openOnewsWithSource(app, scenario, news, source, true);
        idle();
        return opened;
    }

    private static NewsDetailNativeContainerView container() {
        // The tests rely on this returning the container that the last open attached, whatever the
        // arguments are.
        return NewsDetailNativeContainerView.getInstance(null, null, null, 0, null, null, 0);
    }

    private static View top() {
        return manager().peekView();
    }

    /** An item of this test's category as the news server stand-in serves it. */
    private static String served(String id) {
        return "{\"contentid\":\"" + id + "\",\"title\":\"Title " + id + "\",\"body\":\"<p>Body " + id
                + "</p>\",\"image\":\"http://127.0.0.1:1/" + id + ".jpg\",\"action\":\"0x02\",\"display\":\"0x02\",\"category\":1}";
    }

    /** The page's template WebView finishes loading the template. */
    private static void templateLoaded(NewsOnePageDetailView page) {
        DetailWebview web = page.getWebView();
        // Robolectric's WebView loads nothing, so the page's own WebViewClient is called directly
        // with DetailTestSupport.TEMPLATE. Pages hold back the server article until this callback
        // arrives.
        shadowOf(web).getWebViewClient().onPageFinished(web, DetailTestSupport.TEMPLATE);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only going offline is supported: setOnline(true) changes nothing, and the network stays
        // off for the rest of the test.
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    // J9, J4: a web item opens its page in the in-app browser, stacked over its own page
    @Test
    public void webItemOpensItsUrlInTheOverlayBrowser() {
        // A web item yields two stacked views, the item's page and the browser above it, which is
        // why the count is 2.
        assertTrue(open(item("w1", "0x01", "http://127.0.0.1:1/article")));
        assertTrue(container().isAttachedToWindow());
        assertEquals(2, manager().getViewCount());
        NewsDetailWebView browser = (NewsDetailWebView) top();
        assertEquals("http://127.0.0.1:1/article", shadowOf(browser.webView).getLastLoadedUrl());
        // One Back leaves the item, not only its browser
        container().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(0, manager().getViewCount());
    }

    // J1, J5: a native item opens its article page in the overlay
    @Test
    public void nativeItemOpensTheArticlePage() {
        NewsItem news = item("n1", "0x02", "http://127.0.0.1:1/n1");
        assertTrue(open(news));
        assertEquals(1, manager().getViewCount());
        NewsOnePageDetailView page = (NewsOnePageDetailView) top();
        // assertSame checks that the page keeps the caller's NewsItem instance itself.
        assertSame(news, page.getWebView().getONews());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    // J1, J6, J10: a list copy without body gets the server's article once the template has loaded,
    // with its head image (a tap opens the gallery) and related news (a tap stacks it, Back pops it)
    @Test
    public void bodilessItemShowsTheServersArticleOnceTheTemplateHasLoaded() throws Exception {
        // The server holds n1 as the article and r1, which the page shows as its related row.
        newsServer = DetailTestSupport.serve(served("n1"), served("r1"));
        open(item("n1", "0x02", "http://127.0.0.1:1/n1"));
        NewsOnePageDetailView page = (NewsOnePageDetailView) top();
        templateLoaded(page);
        // The fetch runs off the main thread, so the test polls until the related rows exist. By
        // then the article has also been set.
        DetailTestSupport.waitFor(() -> page.relatedLayout.getChildCount() > 0);
        assertTrue(page.getWebView().getArticle().contains("<p>Body n1</p>"));
        page.headImage.performClick();
        // The gallery receives a one-element list under "paths". It holds the image URL from
        // served("n1"), because the list copy had no image.
        assertEquals(Arrays.asList("http://127.0.0.1:1/n1.jpg"),
                shadowOf(app).getNextStartedActivity().getSerializableExtra("paths"));
        page.relatedLayout.getChildAt(0).performClick();
        idle();
        assertEquals("r1", ((NewsOnePageDetailView) top()).news.getContentId());
        container().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back brings back the very same page instance, not a rebuilt one.
        assertSame(page, top());
    }

    // J8: a flux item loads its page with the reader's font size
    @Test
    public void fluxItemLoadsItsUrlWithTheFontSize() {
        assertTrue(open(item("f1", "0x08", "http://127.0.0.1:1/flux?a=1")));
        NewsOnePageFluxDetailView page = (NewsOnePageFluxDetailView) top();
        // The item URL already has "?a=1", so the font size is appended with "&". For example, a
        // font size of 2 loads ".../flux?a=1&fontSize=2".
        assertEquals("http://127.0.0.1:1/flux?a=1&fontSize=" + page.fontSize,
                shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void unknownTypeOpensNothing() {
        // An unknown type makes the open call return false and leaves the stack empty.
        assertFalse(open(item("u1", "0x04", "http://127.0.0.1:1/u")));
        assertEquals(0, manager().getViewCount());
    }

    // J6, J2: a related item stacks on top; Back pops it, then closes the window
    @Test
    public void relatedItemStacksAndBackPopsThenCloses() {
        open(item("n1", "0x02", "http://127.0.0.1:1/n1"));
        NewsOnePageDetailView page = (NewsOnePageDetailView) top();
        NewsItem related = item("r1", "0x02", "http://127.0.0.1:1/r1");
        page.showRelatedNews(Arrays.asList(related, item("r2", "0x02", "http://127.0.0.1:1/r2")));
        ONewsSdkRelatedView first = null;
        // relatedLayout can hold views other than ONewsSdkRelatedView, so the loop stops at the
        // first row of that type.
        for (int i = 0; i < page.relatedLayout.getChildCount() && first == null; i++) {
            if (page.relatedLayout.getChildAt(i) instanceof ONewsSdkRelatedView) {
                first = (ONewsSdkRelatedView) page.relatedLayout.getChildAt(i);
            }
        }
        assertNotNull(first);
        first.performClick();
        idle();
        assertEquals(2, manager().getViewCount());
        assertEquals("r1", ((NewsOnePageDetailView) top()).news.getContentId());
        // A covered page is set to GONE and becomes VISIBLE again when it is back on top.
        assertEquals(View.GONE, page.getVisibility());

        NewsDetailNativeContainerView container = container();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // dispatchKeyEvent returns true for both presses: the first pops r1, and the second closes
        // the window.
        assertTrue(container.dispatchKeyEvent(back));
        assertSame(page, top());
        assertEquals(View.VISIBLE, page.getVisibility());

        assertTrue(container.dispatchKeyEvent(back));
        // The window's removal is only seen after the looper runs.
        idle();
        assertFalse(container.isAttachedToWindow());
        assertEquals(0, manager().getViewCount());
    }

    // A list that comes while related rows are shown is ignored, however often it comes
    @Test
    public void laterRelatedListsAreIgnoredWhileRowsAreShown() {
        open(item("n1", "0x02", "http://127.0.0.1:1/n1"));
        NewsOnePageDetailView page = (NewsOnePageDetailView) top();
        page.showRelatedNews(Arrays.asList(item("r1", "0x02", "http://127.0.0.1:1/r1")));
        // Counts the rows made from the first list; the two later lists must leave this count
        // unchanged and the related block visible.
        int rows = page.relatedLayout.getChildCount();
        page.showRelatedNews(Arrays.asList(item("r2", "0x02", "http://127.0.0.1:1/r2")));
        assertEquals(View.VISIBLE, page.relateRootLayout.getVisibility());
        page.showRelatedNews(Arrays.asList(item("r2", "0x02", "http://127.0.0.1:1/r2")));
        assertEquals(rows, page.relatedLayout.getChildCount());
    }

    // J2: the action bar's back button closes the last page
    @Test
    public void backButtonClosesTheLastPage() {
        open(item("n1", "0x02", "http://127.0.0.1:1/n1"));
        NewsDetailNativeContainerView container = container();
        // The action bar's rl_back view closes the window on the last page, just as a second Back
        // press does in the stacking test.
        container.findViewById(R.id.rl_back).performClick();
        idle();
        assertFalse(container.isAttachedToWindow());
        assertEquals(0, manager().getViewCount());
    }

    // J3: an item the server no longer has shows the error pane; offline it shows the no-network
    // pane and retries
    @Test
    public void badContentIdShowsTheErrorPane() throws Exception {
        // serve() with no items, so the server has nothing for "gone". Once the template has
        // loaded, the page shows rl_contentid_error and hides content_fragment.
        newsServer = DetailTestSupport.serve();
        open(item("gone", "0x02", "http://127.0.0.1:1/gone"));
        templateLoaded((NewsOnePageDetailView) top());
        NewsDetailNativeContainerView container = container();
        View pane = container.findViewById(R.id.rl_contentid_error);
        DetailTestSupport.waitFor(() -> pane.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, pane.getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.content_fragment).getVisibility());
    }

    @Test
    public void offlineRetryShowsLoadingThenNoNetworkAgain() {
        open(item("n1", "0x02", "http://127.0.0.1:1/n1"));
        NewsDetailNativeContainerView container = container();
        // Going offline before the ErrorContentIdEvent makes the container pick the no-network
        // pane instead of the error pane.
        setOnline(false);
        new ErrorContentIdEvent().post();
        idle();
        assertEquals(View.VISIBLE, container.findViewById(R.id.rl_no_net_root).getVisibility());

        // The refresh shows ll_loading at once. Within 600 ms of looper time the loading pane
        // hides again, and because the device is still offline, ll_no_net is shown again.
        container.findViewById(R.id.news_button_refresh).performClick();
        assertEquals(View.VISIBLE, container.findViewById(R.id.ll_loading).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, container.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.VISIBLE, container.findViewById(R.id.ll_no_net).getVisibility());
    }

    // A closed overlay no longer hears the event bus
    @Test
    public void closedOverlayGetsNoMoreEvents() {
        int[] events = {0};
        // An anonymous subclass counts postNewsEvent calls. It is attached straight to the
        // manager, bypassing openOnewsWithSource.
        NewsDetailNativeContainerView view = new NewsDetailNativeContainerView(app,
                item("n1", "0x02", "http://127.0.0.1:1/n1"), scenario, 2, null, null, 0) {
            @Override
            public void postNewsEvent(NewsEvent event) {
                events[0]++;
            }
        };
        manager().attachContainer(view);
        idle();
        new NewsEvent().post();
        // Only the post made before detach reaches the view, so the count must stay at 1.
        manager().detach();
        idle();
        new NewsEvent().post();
        assertEquals(1, events[0]);
    }

    // J4: a link opened from the article goes to the overlay browser
    @Test
    public void openedLinkStacksTheBrowser() {
        open(item("n1", "0x02", "http://127.0.0.1:1/n1"));
        // The event goes through the bus to the open container, which pushes a browser above the
        // article page.
        new OpenLinkEvent("http://127.0.0.1:1/link").post();
        idle();
        assertEquals(2, manager().getViewCount());
        assertEquals("http://127.0.0.1:1/link",
                shadowOf(((NewsDetailWebView) top()).webView).getLastLoadedUrl());
    }

    // J7: without the news app installed, the NR promo fills the ad slot and a click opens its store page
    @Test
    public void nrPromoFillsTheAdSlotWhenTheAppIsMissing() {
        // The product id, the NR flag and push mode 1 are set together. Robolectric's package
        // manager has none of these apps installed, so the promo is used.
        NewsSdk.INSTAMCE.setProductId("1018");
        NewsSdk.INSTAMCE.setNRShownInDetail(true);
        SharedPrefs.getInstance().putInt("app_nr_push_mode", 1);
        // source 4 (a third-party entry) always shows the detail ads
        NewsItem news = item("n1", "0x02", "http://127.0.0.1:1/n1");
        // Giving the item a body means the page needs no server, and none is started in this test.
        news.setBody("<p>b</p>");
        open(news, 4);
        NewsOnePageDetailView page = (NewsOnePageDetailView) top();
        templateLoaded(page);
        // Lets the delayed ad-slot work run after the template has loaded.
        DetailTestSupport.idleFor(600);
        assertNotNull(page.adLayout.findViewById(R.id.detail_nr_img));
        page.adLayout.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The data string serves as the failure message, so a wrong store link shows up in the
        // report.
        assertTrue(store.getDataString(), store.getDataString().contains("com.mobilesrepublic.appy"));
    }

    // J10: the head image opens the gallery on the item's image
    @Test
    public void headImageOpensTheGallery() {
        NewsItem news = item("n1", "0x02", "http://127.0.0.1:1/n1");
        // No server is started, so the gallery path can only come from the list item.
        news.setImage("http://127.0.0.1:1/head.jpg");
        open(news);
        NewsOnePageDetailView page = (NewsOnePageDetailView) top();
        page.headImage.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList("http://127.0.0.1:1/head.jpg"), started.getSerializableExtra("paths"));
    }

    // J8: in the CN version an unread flux page switches to the native page after the time-out
    @Test
    public void unreadFluxPageSwitchesToTheNativePageKeepingTheWindow() throws Exception {
        // Port 0 lets the system pick a free port. This server answers every path with the
        // time-out config.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Both time-outs are 300. Idling 400 ms after the open is past that value, so the flux
            // page switches within the test.
            byte[] body = ("{\"ret\":0,\"data\":{\"default\":{\"wifi_timeout\":300,"
                    + "\"mobile_timeout\":300,\"min_read_time\":1000,\"threshold\":50}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the SDK at this server before useDomestic, and asserts the config is loaded
        // before the open. Without the config there is no timer to switch the page.
        System.setProperty(NewsDataManager.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        NewsSdk.INSTAMCE.useDomestic(app);
        assertNotNull(NewsSdk.INSTAMCE.getTimeOutConfig());
        open(item("f1", "0x08", "http://127.0.0.1:1/flux"));
        assertTrue(top() instanceof NewsOnePageFluxDetailView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The switch replaces the flux page in place: the window stays attached and the stack
        // still holds one view.
        assertTrue(container().isAttachedToWindow());
        assertEquals(1, manager().getViewCount());
        NewsOnePageDetailView page = (NewsOnePageDetailView) top();
        assertFalse(page instanceof NewsOnePageFluxDetailView);
        // The replacement page is a plain native page whose item now has display type "0x02", and
        // its nativeViewListener has been set.
        assertEquals("0x02", page.news.getDisplayType());
        assertNotNull(page.nativeViewListener);
    }
}
