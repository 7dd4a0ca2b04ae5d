/*
 * Robolectric tests for EditResultActivity's RecyclerView feed. They cover which rows appear, the
 * save flow, the status row driven by SaveTimeEvent on the bus, share intents, the update row's
 * web page and click reports, and picking another picture. The fixture is
 * ImageBucketManagerTest.pictures, with Trip/b.jpg as the edited picture. The update test sends
 * reports to a local PromotionServer through a system property, which tearDown clears along with
 * stopping the server.
 */
package us.renbenix.matrix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

import us.renbenix.camera360family.webview.WebViewActivity;
import us.renbenix.image.b.ImageBucketManagerTest;
import us.renbenix.matrix.model.databean.CheckVersionBean;
import us.renbenix.matrix.model.event.BusProvider;
import us.renbenix.matrix.model.event.SaveTimeEvent;
import us.renbenix.matrix.model.network.ApiRequester;
import us.renbenix.matrix.view.adapter.CellType;
import us.renbenix.server.PromotionServer;
import us.renbenix.storm.R;

@RunWith(RobolectricTestRunner.class)
public class EditResultActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File picture;
    private PromotionServer server;

    @Before
    public void setUp() throws Exception {
        File root = tmp.newFolder("pics");
        ImageBucketManagerTest.pictures(root);
        // The newest fixture file, which has a media-store row the pick test looks up.
        picture = new File(root, "Trip/b.jpg");
    }

    @After
    public void tearDown() {
        // Cleared so later tests do not send requests to a stopped server.
        System.clearProperty(ApiRequester.HOST_SETTING);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Without update info there is no update row; passing a bean adds it.
     */
    private ActivityController<EditResultActivity> controller(CheckVersionBean update) {
        Intent intent = EditResultActivity.newIntent(RuntimeEnvironment.getApplication(), picture.getPath());
        if (update != null) {
            intent.putExtra(EditResultActivity.EXTRA_UPDATE_INFO, update);
        }
        return Robolectric.buildActivity(EditResultActivity.class, intent);
    }

    /**
     * The feed is the content view's first child; laying it out 480x4000 binds every row, so view
     * holders and views are found without scrolling.
     */
    private static RecyclerView feed(Activity activity) {
        RecyclerView feed = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 480, 4000);
        return feed;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static CheckVersionBean update() {
        CheckVersionBean bean = new CheckVersionBean();
        bean.note = "Version 2 is out";
        bean.type = "v2";
        bean.jumpUrl = "https://example.org/v2";
        bean.forceInner = 1;
        return bean;
    }

    @Test
    public void feedRowsEachMakeTheirOwnView() {
        EditResultActivity activity = controller(update()).setup().get();
        RecyclerView feed = feed(activity);
        // With update info the feed has exactly these five rows in this order; row 0 is
        // SAVE_RESULT because setup has completed the save.
        int[] types = {CellType.SAVE_RESULT, CellType.SHARE, CellType.UPDATE, CellType.BUTTON, CellType.HOME_HEADER};
        assertEquals(types.length, feed.getAdapter().getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], feed.getAdapter().getItemViewType(i));
        }
        assertTrue(feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_result_share_ins) != null);
        assertTrue(feed.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.bt_make) != null);
    }

    @Test
    public void savingRowTurnsIntoTheSavedCopyAndItsStatus() {
        // After create alone row 0 is still SAVING; it becomes SAVE_RESULT once the activity is
        // resumed and idle(0) runs the posted tasks.
        ActivityController<EditResultActivity> controller = controller(null).create();
        assertEquals(CellType.SAVING, feed(controller.get()).getAdapter().getItemViewType(0));
        EditResultActivity activity = controller.start().resume().visible().get();
        idle(0);
        RecyclerView feed = feed(activity);
        assertEquals(CellType.SAVE_RESULT, feed.getAdapter().getItemViewType(0));

        // Exactly one copy lands in DCIM/Camera, named by digits only plus ".jpg".
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The newest broadcast asks the media scanner to scan that saved copy.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        // the save took 500 ms: the status turns 1.5 s later, once, and the cell leaves the bus
        TextView status = (TextView) feed.findViewById(R.id.pg_edit_result_item1_tv);
        BusProvider.getInstance().post(new SaveTimeEvent(500));
        // At 1.4 s the text still reads saving; by 2.3 s it reads complete.
        idle(1400);
        assertEquals(activity.getString(R.string.a2_saving), status.getText().toString());
        idle(900);
        assertEquals(activity.getString(R.string.pg_sdk_edit_saving_complete), status.getText().toString());
        idle(3000);
        // A second event after the update carries no assertion; it only has to run without error
        // before the activity is torn down.
        BusProvider.getInstance().post(new SaveTimeEvent(0));
        idle(3000);
        controller.pause().stop().destroy();
    }

    @Test
    public void shareRowSendsThePictureToTheSite() {
        EditResultActivity activity = controller(null).setup().get();
        // Each share button starts ACTION_SEND aimed at a fixed app package, with the picture's
        // file URI as EXTRA_STREAM.
        feed(activity).findViewById(R.id.edit_result_share_facebook).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals(Uri.fromFile(picture), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        feed(activity).findViewById(R.id.edit_result_share_ins).performClick();
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void updateRowOpensItsPageAndReportsEachClick() throws Exception {
        server = new PromotionServer(0).start();
        // Port 0 picks a free port; the address goes into the property ApiRequester reads, so
        // reports reach this server.
        System.setProperty(ApiRequester.HOST_SETTING, server.address());
        EditResultActivity activity = controller(update()).setup().get();
        RecyclerView feed = feed(activity);
        assertEquals("Version 2 is out", ((TextView) feed.findViewById(R.id.pg_edit_result_item_update_tv)).getText().toString());
        // The button opens WebViewActivity; the row click at 810 triggers the second report.
        feed.findViewById(R.id.pg_edit_result_item_update_btn).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        feed.findViewById(R.id.pg_edit_result_item_update).performClick();
        waitFor(2);
        // the two reports may arrive in either order
        assertEquals("v2", server.reports.get(0).get("type"));
        // Order is not fixed, so the two click fields are summed rather than read by position.
        assertEquals(3, Integer.parseInt(server.reports.get(0).get("click")) + Integer.parseInt(server.reports.get(1).get("click")));
    }

    /**
     * Polls for up to 10 s, sleeping 20 ms and idling the main looper, then asserts the exact
     * count, so an extra report also fails.
     */
    private void waitFor(int reports) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (server.reports.size() < reports && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(reports, server.reports.size());
    }

    @Test
    public void editAnotherPicksAPictureAndOpensItsFeed() {
        EditResultActivity activity = controller(null).setup().get();
        feed(activity).findViewById(R.id.edit_result_item2_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        long id;
        // Finds the picture's media-store _ID by its DATA path and returns it as the content URI a
        // picker would supply.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?",
                new String[]{picture.getPath()}, null)) {
            cursor.moveToFirst();
            id = cursor.getLong(0);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id))));
        // The activity resolves the URI back to the file path, starts a new EditResultActivity
        // with it and finishes itself, while its own feed is left non-empty.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(picture.getPath(), next.getStringExtra(EditResultActivity.EXTRA_IMAGE_PATH));
        assertTrue(activity.isFinishing());
        assertFalse(feed(activity).getAdapter().getItemCount() == 0);
    }
}
