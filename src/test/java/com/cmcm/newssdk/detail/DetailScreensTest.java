/*
 * Drives the news detail screen end to end under Robolectric. Each test builds a NewsItem, opens
 * NewsOnePageDetailActivity through DetailTestSupport and advances the main looper. It then checks
 * what the fragment's WebViews were given, which views became visible and which intent was
 * started. Tests that need server data start a NewsServer over temporary JSON files and stop it
 * and clear NewsDataManager.SERVER_SETTING in finally. SDK-wide settings such as the product id,
 * the share-icon flag and the time-out config are changed before the page is opened.
 */
package com.cmcm.newssdk.detail;

import static com.cmcm.newssdk.detail.DetailTestSupport.TEMPLATE;
import static com.cmcm.newssdk.detail.DetailTestSupport.fragment;
import static com.cmcm.newssdk.detail.DetailTestSupport.idle;
import static com.cmcm.newssdk.detail.DetailTestSupport.idleFor;
import static com.cmcm.newssdk.detail.DetailTestSupport.news;
import static com.cmcm.newssdk.detail.DetailTestSupport.open;
import static com.cmcm.newssdk.detail.DetailTestSupport.serve;
import static com.cmcm.newssdk.detail.DetailTestSupport.templatesReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ui.widget.scroll.ScrollState;
import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.server.NewsServer;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.widget.ONewsSdkRelatedView;
import com.cmcm.newssdk.util.template.WebViewPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * Application returned by DetailTestSupport.setUp; used to install packages and to read the
     * activities started from it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test gets a fresh WebView pool and a registered content
        // provider.
        app = DetailTestSupport.setUp();
    }

    @Test
    public void nativeArticleRendersThroughTheTemplateAndItsBridge() throws Exception {
        // The pooled WebView must already report the template as loaded; otherwise the fragment
        // waits for onPageFinished instead of rendering.
        templatesReady();
        NewsOnePageDetailActivity activity = open(news("0x02", "<p>Body one</p>"), 50).get();
        NewsOnePageDetailFragment fragment = fragment(activity);
        // Display type 0x02 gets the plain native fragment, not the web-page subclass.
        assertFalse(fragment instanceof NewsWebViewDetailFragment);
        // Advances the looper clock so posts the fragment delayed also run; idle() alone would
        // only run tasks already due.
        idleFor(600);
        // With the template already loaded, the article is not inlined in the script; the script
        // only triggers rendering and the template reads the content through the bridge.
        assertEquals("javascript:renderArticle()", shadowOf(fragment.webView).getLastLoadedUrl());
        // The template reads the article back through the "news" bridge.
        WebViewPool.JSInterface bridge = (WebViewPool.JSInterface) shadowOf(fragment.webView).getJavascriptInterface("news");
        // The bridge returns HTML built from the item, so both the title from news() and the body
        // passed here must appear in it.
        String html = bridge.getArticle();
        assertTrue(html.contains("Title one"));
        assertTrue(html.contains("Body one"));
    }

    @Test
    public void variantProductAttachesItsWebViewAndRendersTheArticle() throws Exception {
        // Sets product id 1018 for this test only; finally restores the empty id so later tests
        // using INSTAMCE are unaffected.
        com.cmcm.newssdk.NewsSdk.INSTAMCE.setProductId("1018");
        try {
            templatesReady();
            NewsOnePageDetailFragment fragment = fragment(open(news("0x02", "<p>Body one</p>"), 50).get());
            // Gives 1100 ms of looper time, more than the 600 ms the default product needs in the
            // test above.
            idleFor(1100);
            // A non-null parent shows that the pooled WebView was attached into the page layout.
            assertTrue(fragment.webView.getParent() != null);
            assertEquals("javascript:renderArticle()", shadowOf(fragment.webView).getLastLoadedUrl());
        } finally {
            com.cmcm.newssdk.NewsSdk.INSTAMCE.setProductId("");
        }
    }

    @Test
    public void articleWaitingForTheTemplateIsRenderedWhenItLoads() throws Exception {
        // No templatesReady here, so the pooled WebView has not finished the template when the
        // page opens.
        NewsOnePageDetailActivity activity = open(news("0x02", "<p>Body two</p>"), 50).get();
        NewsOnePageDetailFragment fragment = fragment(activity);
        // Simulates the template finishing after the article was bound; the fragment then pushes
        // the whole article in one script.
        shadowOf(fragment.webView).getWebViewClient().onPageFinished(fragment.webView, TEMPLATE);
        idle();
        String last = shadowOf(fragment.webView).getLastLoadedUrl();
        // Unlike the preloaded case, the title and body appear inside the setArticle call itself;
        // the message argument prints the actual script on failure.
        assertTrue(last, last.startsWith("javascript:setArticle(") && last.contains("Title one") && last.contains("Body two"));
    }

    @Test
    public void webPageItemLoadsItsUrlWithTheFontSize() throws Exception {
        // Display type 0x08 with no body opens the web-page subclass, which loads the item's URL
        // in pageWebView.
        NewsOnePageDetailActivity activity = open(news("0x08", null), 50).get();
        NewsOnePageDetailFragment fragment = fragment(activity);
        assertTrue(fragment instanceof NewsWebViewDetailFragment);
        String url = shadowOf(((NewsWebViewDetailFragment) fragment).pageWebView).getLastLoadedUrl();
        // The font size is appended to the item's URL as a query parameter.
        assertTrue(url, url.startsWith("http://127.0.0.1:9/article?fontSize="));
        // Once the page has loaded, the share icons and the related news follow.
        assertEquals(View.GONE, fragment.sharedLayout.getVisibility());
        DetailWebview page = ((NewsWebViewDetailFragment) fragment).pageWebView;
        // Fires the page-finished callback that a real WebView would send once the URL loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        idle();
        assertEquals(View.VISIBLE, fragment.sharedLayout.getVisibility());
    }

    @Test
    public void actionBarFadesInOverTheHeadImageWhileScrolling() throws Exception {
        NewsItem item = news("0x02", "<p>b</p>");
        // A head image makes the layout place the action bar over it, transparent at first.
        item.setImage("http://127.0.0.1:9/head.jpg");
        templatesReady();
        NewsOnePageDetailActivity activity = open(item, 4).get();
        NewsOnePageDetailFragment fragment = fragment(activity);
        View bar = activity.findViewById(R.id.rl_actionbar);
        assertEquals(0, ((ColorDrawable) bar.getBackground()).getAlpha());
        // The light icons lie over the head image, not over the page under it.
        int[] image = new int[2], barAt = new int[2];
        fragment.headImage.getLocationInWindow(image);
        bar.getLocationInWindow(barAt);
        // Equal window y positions mean the bar's top edge is aligned with the image's top edge.
        assertEquals(barAt[1], image[1]);
        // Calls the fragment's scroll listener directly, as if the page scrolled from 0 to 400
        // upward.
        fragment.onScrollChanged(0, 400, 0, 0, false, true, ScrollState.UP);
        // After 400 px the bar is fully opaque (alpha 255).
        assertEquals(255, Color.alpha(((ColorDrawable) bar.getBackground()).getColor()));
        // The head image has moved 200 px, half of the 400 px scrolled.
        assertEquals(200f, fragment.headImage.getTranslationY(), 0f);
    }

    @Test
    public void shareIconsShowInstalledAppsAndShareTheArticle() throws Exception {
        // Share icons are only built when this flag is on; the flag is not reset afterwards.
        NewsUISdk.INSTANCE.setIsDetailPageShowShareIcons(true);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new android.content.pm.ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        whatsapp.applicationInfo.enabled = true;
        // Only this package is installed, so only the WhatsApp icon should be shown and Facebook's
        // hidden.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        templatesReady();
        NewsOnePageDetailFragment fragment = fragment(open(news("0x02", "<p>b</p>"), 50).get());
        idleFor(600);
        assertEquals(View.VISIBLE, fragment.sharedLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.sharedLayout.findViewById(R.id.whatsapp_icon).getVisibility());
        assertEquals(View.GONE, fragment.sharedLayout.findViewById(R.id.facebook_icon).getVisibility());
        fragment.sharedLayout.findViewById(R.id.whatsapp_icon).performClick();
        // The click starts an activity whose EXTRA_INTENT extra holds the actual send intent.
        Intent sent = shadowOf(app).getNextStartedActivity();
        Intent share = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the item's share URL, not its article URL.
        assertEquals("http://127.0.0.1:9/share", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Builds one served news item as JSON, with the title repeated as a paragraph body; values are
     * joined without escaping, so ids and titles must not contain quotes or backslashes.
     */
    private static String item(String id, String title) {
        return "{\"contentid\":\"" + id + "\",\"title\":\"" + title + "\",\"body\":\"<p>" + title
                + "</p>\",\"action\":\"0x02\",\"display\":\"0x02\",\"category\":0}";
    }

    @Test
    public void relatedNewsShowsUpToThreeRowsAndOpensOne() throws Exception {
        // The first entry matches the opened item's content id c1; the other four are candidates
        // for the related list.
        NewsServer server = serve(item("c1", "Title one"), item("r1", "Related one"), item("r2", "Related two"),
                item("r3", "Related three"), item("r4", "Related four"));
        try {
            templatesReady();
            NewsOnePageDetailActivity activity = open(news("0x02", "<p>b</p>"), 50).get();
            final NewsOnePageDetailFragment fragment = fragment(activity);
            final LinearLayout rows = fragment.relatedNewsLayout;
            // Related news loads off the UI thread, so this polls until rows appear.
            DetailTestSupport.waitFor(() -> rows.getChildCount() > 0);
            int shown = 0;
            // Only ONewsSdkRelatedView children are counted as rows.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i) instanceof ONewsSdkRelatedView) {
                    shown++;
                }
            }
            // Four related items were served, but at most three rows are shown.
            assertEquals(3, shown);
            assertEquals(View.VISIBLE, fragment.relatedRootLayout.getVisibility());
            rows.getChildAt(0).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(NewsOnePageDetailActivity.class.getName(), next.getComponent().getClassName());
            // A page opened from a related row carries from value 55.
            assertEquals(55, next.getIntExtra(":from", 0));
            // Related ids start with r, so this shows that a related item was opened rather than
            // c1 again.
            assertTrue(((NewsItem) next.getSerializableExtra(":news")).getContentId().startsWith("r"));
        } finally {
            // Stops the server and clears the property so later tests do not query a stopped
            // server.
            server.stop();
            System.clearProperty(NewsDataManager.SERVER_SETTING);
        }
    }

    @Test
    public void slowWebPageIsReopenedAsANativeArticle() throws Exception {
        // Installs the time-out config by reflection: wifi and mobile time-outs of 3000 ms.
        java.lang.reflect.Field config = com.cmcm.newssdk.NewsSdk.class.getDeclaredField("rssTimeOutConfig");
        config.setAccessible(true);
        config.set(com.cmcm.newssdk.NewsSdk.INSTAMCE, com.cmcm.newssdk.onews.model.RssTimeOutConfig.fromJson(new org.json.JSONObject(
                "{\"data\":{\"default\":{\"wifi_timeout\":3000,\"mobile_timeout\":3000,\"min_read_time\":5000}}}")));
        NewsOnePageDetailActivity activity = open(news("0x08", "<p>b</p>"), 50).get();
        // 3100 ms of looper time passes the 3000 ms time-out while the page never reports
        // finished.
        idleFor(3100);
        // Cleared before the asserts, so a failing assert does not leave the short time-out in
        // place for other tests.
        config.set(com.cmcm.newssdk.NewsSdk.INSTAMCE, null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsOnePageDetailActivity.class.getName(), next.getComponent().getClassName());
        NewsItem reopened = (NewsItem) next.getSerializableExtra(":news");
        // The reopened item no longer carries display type 0x08, and the slow page finishes
        // itself.
        assertFalse("0x08".equals(reopened.getDisplayType()));
        assertTrue(activity.isFinishing());
        // The reopened item gets the native fragment.
        NewsOnePageDetailFragment fragment = fragment(org.robolectric.Robolectric.buildActivity(NewsOnePageDetailActivity.class, next).setup().get());
        assertFalse(fragment instanceof NewsWebViewDetailFragment);
    }

    @Test
    public void articleWithoutBodyIsFetchedFromTheServer() throws Exception {
        NewsServer server = serve("{\"contentid\":\"d1\",\"title\":\"Server title\",\"body\":\"<p>Server body</p>\","
                + "\"action\":\"0x02\",\"display\":\"0x02\",\"category\":0}");
        try {
            templatesReady();
            // A null body together with content id d1 makes the fragment fetch the article from
            // the server.
            NewsItem item = news("0x02", null);
            item.setContentId("d1");
            final NewsOnePageDetailFragment fragment = fragment(open(item, 50).get());
            // Polls until the server's body has reached the article WebView.
            DetailTestSupport.waitFor(() -> fragment.webView.getArticle().contains("Server body"));
            WebViewPool.JSInterface bridge = (WebViewPool.JSInterface) shadowOf(fragment.webView).getJavascriptInterface("news");
            assertTrue(bridge.getArticle().contains("Server title"));
            assertTrue(bridge.getArticle().contains("Server body"));
        } finally {
            server.stop();
            System.clearProperty(NewsDataManager.SERVER_SETTING);
        }
    }

    @Test
    public void unknownArticleShowsTheContentErrorView() throws Exception {
        // No items are served, so a lookup of any content id finds nothing.
        NewsServer server = serve();
        try {
            templatesReady();
            NewsItem item = news("0x02", null);
            item.setContentId("missing");
            final NewsOnePageDetailActivity activity = open(item, 50).get();
            final View errView = activity.findViewById(R.id.detail_err_view);
            // Waits for the error view, then checks that it shows the content-id variant and that
            // the content fragment is hidden.
            DetailTestSupport.waitFor(() -> errView.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, errView.findViewById(R.id.rl_contentid_error).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.content_fragment).getVisibility());
        } finally {
            server.stop();
            System.clearProperty(NewsDataManager.SERVER_SETTING);
        }
    }
}
