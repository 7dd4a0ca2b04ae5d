/*
 * Drives the app to take screenshots rather than to test it. main runs the launch method through
 * JUnitCore, and launch walks through the splash, home, an album switch, the camera, a picture's
 * feed and the bar's tabs. Each stop goes through show(), which prints the visible view tree and
 * saves a PNG into out. Settings reach the sandboxed copy of this class through system properties,
 * so they are set before the run; the feed's API host is set in one and cleared afterwards.
 */
package us.renbenix.storm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.android.providers.media.MediaProvider;

import us.renbenix.matrix.model.databean.CheckVersionBean;
import us.renbenix.matrix.model.network.ApiRequester;
import us.renbenix.matrix.ui.activity.EditResultActivity;
import us.renbenix.matrix.ui.activity.MainActivity;
import us.renbenix.server.PromotionServer;

/**
 * Starts the app under Robolectric (its host here): the launcher activity with its splash, then, once the
 * splash has run out, each page of the bar. For each screen it prints the visible views (id, text) and writes
 * a PNG to the folder given as the first argument (default target/launch). Not a test: run its main.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {

    // a system property, so that the copy of this class in Robolectric's sandbox sees it too
    static File out = new File(System.getProperty("storm.launch.out", "target/launch"));

    public static void main(String[] args) {
        // The runner reads this when it starts, so it has to be set before run() below.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            // Set before the run so that out, which is filled when the sandbox loads this class,
            // uses the given folder.
            System.setProperty("storm.launch.out", args[0]);
        }
        // Failures are collected rather than thrown; their traces are printed, and the exit code
        // is 1 if any occurred.
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // the host's media provider, over the pictures of -Dstorm.pictures=<folder>
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(activity, "splash");
        // Advances the looper clock by 4 s, so the splash's delayed tasks run without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitForPictures();
        show(activity, "home");
        homeAndFeed(activity);
        // tabs and names are matched by index: each clicked tab's screenshot takes the name at the
        // same position.
        int[] tabs = {R.id.tab_recommend, R.id.tab_setting};
        String[] names = {"recommend", "setting"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, names[i]);
        }
    }

    private static void waitForPictures() throws InterruptedException {
        // 25 rounds of 20 ms, about half a second; each idle delivers whatever finished in the
        // meantime.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20); // Glide decodes the grid's pictures in the background
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Home: another album, the camera, then a picture's feed (saved copy, share, update notice whose
     * click is reported to the promotion server stand-in, started here on 127.0.0.1).
     */
    private static void homeAndFeed(MainActivity activity) throws Exception {
        click(activity, R.id.bottom_bar_album1);
        // Assumes the album click opened a popup whose content is a ListView; otherwise this step
        // throws.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView albums = (ListView) popup.getContentView();
        System.out.println("albums: " + albums.getCount());
        if (albums.getCount() > 1) {
            // Position 1 is the second album; with only one album the popup is closed instead, so
            // it does not cover later screenshots.
            albums.performItemClick(null, 1, 1);
            waitForPictures();
            show(activity, "home-album2");
        } else {
            popup.dismiss();
        }
        click(activity, R.id.camera);
        // The started intent is only printed; it is null if the camera click started nothing.
        System.out.println("camera starts: " + shadowOf(activity).getNextStartedActivity());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.main_recycle_view);
        // With no pictures the grid is empty, and the feed steps are skipped.
        if (grid.getChildCount() == 0) {
            return;
        }
        grid.getChildAt(0).performClick();
        // Robolectric records the started intent without creating the activity, so the feed is
        // built by hand below from this intent, with the update extra added.
        Intent feedIntent = shadowOf(activity).getNextStartedActivity();
        CheckVersionBean update = new CheckVersionBean();
        update.note = "Storm 2 is out";
        update.type = "v2";
        update.jumpUrl = "https://play.google.com/store/apps/details?id=us.renbenix.storm";
        feedIntent.putExtra(EditResultActivity.EXTRA_UPDATE_INFO, update);
        // Port 0 lets the server take any free port; address() then gives what the requester must
        // use.
        PromotionServer server = new PromotionServer(0).start();
        // Set before the feed is built, so its requests go to the local server.
        System.setProperty(ApiRequester.HOST_SETTING, server.address());
        try {
            EditResultActivity feed = Robolectric.buildActivity(EditResultActivity.class, feedIntent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            show(feed, "feed");
            List<Intent> broadcasts = shadowOf(feed.getApplication()).getBroadcastIntents();
            // Takes the last broadcast as the saved copy's scan; it throws if none was sent.
            System.out.println("saved and scanned: " + broadcasts.get(broadcasts.size() - 1).getData());
            feed.findViewById(R.id.edit_result_share_facebook).performClick();
            System.out.println("share sends: " + shadowOf(feed).getNextStartedActivity());
            feed.findViewById(R.id.pg_edit_result_item_update_btn).performClick();
            System.out.println("update opens: " + shadowOf(feed).getNextStartedActivity());
            // Waits up to 500 rounds of 20 ms, about 10 s, for the update click's report to
            // arrive.
            for (int i = 0; i < 500 && server.reports.isEmpty(); i++) {
                Thread.sleep(20);
            }
            System.out.println("promotion server got: " + server.reports);
        } finally {
            // Runs even when a step fails, so the server does not keep its port and the host
            // setting does not outlive this run.
            server.stop();
            System.clearProperty(ApiRequester.HOST_SETTING);
        }
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity, String name) throws Exception {
        show(activity.getWindow().getDecorView(), out, name);
    }

    /** Prints the visible views of a window's root (id, text) and writes it as dir/name.png. */
    public static void show(View root, File dir, String name) throws Exception {
        System.out.println("== " + name + " ==");
        print(root, "");
        // The root must already be laid out, since createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder when it is missing; the result is ignored, so a failure shows up only
        // when the file is opened.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Shows the id's entry name, or nothing for a view without an id.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
