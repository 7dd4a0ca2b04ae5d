/*
 * Tests ShareDialogs under Robolectric. showShareSheet shares straight to the chosen site or app
 * and reports through a PGShareListener, while showSharePicker only hands the choice to a
 * ShareItemAction. setUp registers one fake app for ACTION_SEND of images, which the dialog lists
 * after every ShareSite, so a row's position equals the site's ordinal and the app sits at
 * values().length. The listener appends each outcome to results, and the first test checks their
 * order in one string at the end.
 */
package us.renbenix.pgshare.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.share.core.PGShareInfo;
import us.renbenix.share.core.PGShareListener;
import us.renbenix.share.core.ShareSite;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogsTest {
    private Activity activity;
    private View trigger;
    private final List<String> results = new ArrayList<>();
    private final PGShareListener listener = new PGShareListener() {
        @Override
        public void onShareCancel(ShareSite site) {
            results.add("cancel " + site);
        }

        @Override
        public void onShareComplete(ShareSite site, boolean res) {
            results.add("complete " + site);
        }

        @Override
        public void onShareError(ShareSite site, Throwable throwable) {
            results.add("error " + site);
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can own dialogs and
        // start activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        trigger = new View(activity);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.gallery";
        app.activityInfo.name = "org.example.gallery.ShareActivity";
        app.activityInfo.applicationInfo = activity.getApplicationInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), app);
    }

    private static PGShareInfo info() {
        PGShareInfo info = new PGShareInfo();
        info.setImageUri("/sdcard/DCIM/Camera/1.jpg");
        info.setText("hello");
        return info;
    }

    /**
     * Clicks the given row of the newest dialog and runs the work it posts, so results and started
     * intents are in place when it returns.
     */
    private AlertDialog pick(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void shareSheetSendsToTheChosenSiteOrAppAndCloses() {
        ShareDialogs.showShareSheet(trigger, info(), listener);
        // The row is the enum ordinal, so reordering ShareSite shifts which row each test clicks.
        assertFalse(pick(ShareSite.TWITTER.ordinal()).isShowing());
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.twitter.android", sent.getPackage());
        assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));

        // the app listed after the sites gets the intent itself
        ShareDialogs.showShareSheet(trigger, info(), listener);
        pick(ShareSite.values().length);
        sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The app receives an explicit component, not just a package as the sites do.
        assertEquals("org.example.gallery.ShareActivity", sent.getComponent().getClassName());

        // a site that needs its own SDK fails through the listener
        ShareDialogs.showShareSheet(trigger, info(), listener);
        pick(ShareSite.WECHAT_FRIENDS.ordinal());
        // The app share completes with a null site, and WeChat fails through the listener instead
        // of starting an activity.
        assertEquals("[complete TWITTER, complete null, error WECHAT_FRIENDS]", results.toString());
    }

    @Test
    public void sharePickerHandsTheChoiceToTheCaller() {
        final List<Object> chosen = new ArrayList<>();
        // The picker starts nothing itself; these callbacks only record what was chosen.
        ShareSheet sheet = ShareDialogs.showSharePicker(trigger, new ShareItemAction() {
            @Override
            public void onSiteSelected(ShareSheet sheet, ShareSite site) {
                chosen.add(site);
            }

            @Override
            public void onResolveInfoSelected(ShareSheet sheet, ResolveInfo resolveInfo) {
                chosen.add(resolveInfo.activityInfo.packageName);
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        pick(ShareSite.INSTAGRAM.ordinal());
        sheet.dismiss();
        assertEquals(ShareSite.INSTAGRAM, chosen.get(0));
        assertFalse(dialog.isShowing());
        // No activity was started: the picker left the sharing to its caller.
        assertEquals(null, shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
