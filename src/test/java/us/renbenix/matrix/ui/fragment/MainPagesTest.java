/*
 * Opens the Settings and Recommend pages through MainActivity's tab bar and checks what each page
 * shows and starts. open() builds the activity, advances four seconds of main-looper time (past
 * the 3 s splash timing seen in WelcomeAdvFragmentTest), clicks the tab, and returns whatever
 * fragment sits in main_container. The tests then read the page's fields directly. Purchases set
 * on IapManager and the recommend ad item persist across tests, so tearDown resets both.
 */
package us.renbenix.matrix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.webview.JsInterfaceImp;
import us.renbenix.camera360family.webview.WebViewActivity;
import us.renbenix.matrix.model.iap.IapManager;
import us.renbenix.matrix.ui.activity.MainActivity;
import us.renbenix.storm.R;

/** The Settings and Recommend pages, opened from the launcher's bar. */
@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {

    /**
     * This is the same guid that HomeFragmentTest expects to be preloaded.
     */
    private static final String RECOMMEND_GUID = "434cf99e0b44ed861980acf2cfcd7538";

    private MainActivity activity;

    @After
    public void tearDown() {
        // Null purchases restore the unpaid state that restoreFailsWhenUnpaid relies on.
        IapManager.setPurchases(null);
        AdvConfigManager.getInstance().putItem(RECOMMEND_GUID, null);
    }

    private Fragment open(int tab) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is found by its container id, so it is whichever tab was clicked last.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private void click(Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // J12: the unpaid billing stand-in hides the restore row, and a restore fails with its toast.
    @Test
    public void restoreFailsWhenUnpaid() {
        SettingFragment page = (SettingFragment) open(R.id.tab_setting);
        assertEquals("Settings", page.mActionbarTitle.getText().toString());
        // The restore row is GONE, but performClick still reaches its button, so the failure path
        // runs.
        assertEquals(View.GONE, page.mRecoveryPurchaseLayout.getVisibility());
        click(page, R.id.recovery_purchase_button);
        // The toast text is compared against the string resource, not a literal.
        assertEquals(activity.getString(R.string.iap_recovery_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(page.recoverySuccess);
    }

    // J12: with a purchase the row shows and a restore succeeds; afterwards no second recovery is asked.
    @Test
    public void restoreSucceedsWithPurchase() {
        IapManager.setPurchases(Collections.singletonMap("pro", true));
        SettingFragment page = (SettingFragment) open(R.id.tab_setting);
        assertEquals(View.VISIBLE, page.mRecoveryPurchaseLayout.getVisibility());
        click(page, R.id.recovery_purchase_button);
        assertEquals(activity.getString(R.string.iap_recovery_success), ShadowToast.getTextOfLatestToast());
        assertTrue(page.recoverySuccess);
        // Purchases and the toast shadow are cleared before the second click. The success toast
        // that still appears comes from the remembered result.
        IapManager.setPurchases(null);
        ShadowToast.reset();
        click(page, R.id.recovery_purchase_button);
        assertEquals(activity.getString(R.string.iap_recovery_success), ShadowToast.getTextOfLatestToast());
    }

    // J13: on the GoogleMarket channel the rate row opens the app's own store page.
    @Test
    public void rateOpensStorePage() {
        SettingFragment page = (SettingFragment) open(R.id.tab_setting);
        assertEquals(View.VISIBLE, page.mEncourageLayout.getVisibility());
        click(page, R.id.rl_google);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page opened is the one for the app's own package id.
        assertEquals("https://play.google.com/store/apps/details?id=us.renbenix.storm", intent.getDataString());
    }

    // J13: another channel hides the rate row.
    @Test
    public void rateHiddenOnOtherChannel() {
        // The CHANNEL meta-data is overwritten before open() builds the activity, so the page
        // reads "Other" when it is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("us.renbenix.storm").applicationInfo.metaData.putString("CHANNEL", "Other");
        SettingFragment page = (SettingFragment) open(R.id.tab_setting);
        assertEquals(View.GONE, page.mEncourageLayout.getVisibility());
    }

    // J14: privacy starts the web view activity, which shows the bundled page.
    @Test
    public void privacyShowsPage() {
        click(open(R.id.tab_setting), R.id.rl_privacy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("file:///android_asset/privacy.html", intent.getStringExtra("web_view_url"));
        // A separate WebViewActivity is built from the captured Intent. Its WebView is the first
        // child of the content view, and its last loaded URL is checked.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/privacy.html", shadowOf(view).getLastLoadedUrl());
    }

    // J11: the recommend page is a JavaScript page with advFamilyJs, loading the configured item's URI.
    @Test
    public void recommendLoadsConfiguredPage() {
        AdvItem item = new AdvItem();
        item.interactionUri = "http://127.0.0.1/family";
        AdvConfigManager.getInstance().putItem(RECOMMEND_GUID, item);
        RecommendFragment page = (RecommendFragment) open(R.id.tab_recommend);
        assertEquals("Recommend", page.mActionbarTitle.getText().toString());
        assertTrue(page.mWebview.getSettings().getJavaScriptEnabled());
        ShadowWebView web = shadowOf(page.mWebview);
        assertTrue(web.getJavascriptInterface("advFamilyJs") instanceof JsInterfaceImp);
        assertEquals("http://127.0.0.1/family", web.getLastLoadedUrl());
        // store links leave the page through InteractionHandler, web links stay
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(page.mWebview, "https://127.0.0.1/next"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.mWebview, "market://details?id=a.b"));
        assertEquals("market://details?id=a.b", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    // J11: without a configured item nothing is loaded.
    @Test
    public void recommendWithoutItemLoadsNothing() {
        RecommendFragment page = (RecommendFragment) open(R.id.tab_recommend);
        // A null last-loaded URL shows that loadUrl was never called.
        assertNull(shadowOf(page.mWebview).getLastLoadedUrl());
    }
}
