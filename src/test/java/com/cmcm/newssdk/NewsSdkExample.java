/*
 * Runs the news SDK through a host's whole flow as one Robolectric test that prints instead of
 * asserting. run prepares a temp copy of the news folder, adds stories with publish, starts a
 * NewsServer on it and sets the server property before initSDK, so every request of the SDK goes
 * to that folder. The helpers share one pattern: settle and load pump the main looper while real
 * threads finish, find searches depth-first for the first visible view of a type, open builds the
 * activity named by an intent the SDK started, and show reports a window. main wraps the class in
 * JUnitCore so it can also be started as a plain program.
 */
package com.cmcm.newssdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.cmcm.newssdk.detail.DetailTestSupport;
import com.cmcm.newssdk.detail.NewsTabListFragment;
import com.cmcm.newssdk.manager.NewsDetailViewManager;
import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.loader.ListLoader;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.NewsContentStore;
import com.cmcm.newssdk.server.NewsServer;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.view.NewsPulltoRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import us.renbenix.storm.LaunchApp;

/**
 * README example (not a test): does the host's part under Robolectric. It serves a copy of a folder of news
 * items (the property news.folder, else src/test/resources/news) on 127.0.0.1, inits the SDK against it,
 * loads the top-news scenario into the provider and reads it back, shows the tab list (pull down, load more,
 * a tap), opens an item of each display type on its screen and one in the overlay (view mode), and changes
 * the language, which purges the stored news. Each screen is printed (visible views with ids and texts) and
 * written as a PNG to target/news-example.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class NewsSdkExample {
	/**
	 * A relative path, so the PNGs land under the working directory, which is the project root
	 * when run from there.
	 */
	private static final File OUT = new File("target/news-example");

	/**
	 * Each failure's stack trace is printed, and the exit status is 0 only when the run succeeded,
	 * else 1.
	 */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(NewsSdkExample.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// The served copy gets more stories: a web page (display 0x08), older ones behind the first page, later a new one.
		File folder = Files.createTempDirectory("news").toFile();
		// news.folder must name an existing directory: for anything else listFiles returns null
		// and this loop throws.
		for (File file : new File(System.getProperty("news.folder", "src/test/resources/news")).listFiles()) {
			Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
		}
		// n06 is dated 1800 seconds, that is 30 minutes, before now.
		publish(folder, "n06", "Harbour festival draws crowds", "0x08", 1800);
		// z01 to z08 are 3600 * i seconds old, from 1 hour up to 8 hours (28800 seconds) for z08,
		// so they are the oldest stories and sort after the first ten.
		for (int i = 1; i <= 8; i++) {
			publish(folder, "z0" + i, "Archive story " + i, "0x01", 3600 * i);
		}
		// start returns the server's base address, which goes into the SDK's setting as it is.
		NewsServer server = new NewsServer(folder);
		// the setting that points the SDK's news and report hosts at this machine
		System.setProperty(NewsDataManager.SERVER_SETTING, server.start());
		// The finally block stops the server and removes the copied files and their folder even
		// when a step throws.
		try {
			Application app = RuntimeEnvironment.getApplication();
			// The property set above already points the SDK's requests at the local server when
			// init runs.
			NewsSdk.INSTANCE.initSDK(app);
			// Category 50 is the category that publish writes into every added story.
			ONewsScenario top = ONewsScenario.fromCategory((byte) 50);

			System.out.println("Loading " + top + " from " + server.getUrl());
			for (NewsItem item : load(top)) {
				System.out.println("  loaded " + item.getContentId() + "  " + item.getTitle());
			}
			// Integer.MIN_VALUE and -1 are the arguments these files use to read back the
			// scenario's stored items; the count shows what load left in the provider.
			List<NewsItem> stored = NewsContentStore.getInstance().queryNewsAfter(top, Integer.MIN_VALUE, -1);
			System.out.println("Stored in the provider: " + stored.size() + " news");

			tabList(top, folder);
			// add returns false for a display type that was seen before, so exactly one item per
			// display type is opened, and the LinkedHashSet keeps them in stored order.
			Set<String> displays = new LinkedHashSet<>();
			for (NewsItem item : stored) {
				if (displays.add(item.getDisplayType())) {
					boolean opened = NewsUISdk.INSTANCE.openOnews(app, top, item);
					System.out.println("Opened " + item.getContentId() + " (display " + item.getDisplayType() + "): " + opened);
					// openOnews starts the detail screen from the application, and
					// getNextStartedActivity takes that intent so that open can build the activity
					// itself.
					open(shadowOf(app).getNextStartedActivity(), "detail-" + item.getDisplayType());
				}
			}

			// View mode: the item opens in an overlay window, which the user has allowed in the system settings.
			ShadowSettings.setCanDrawOverlays(true);
			// No activity is started in view mode, so the page is read from NewsDetailViewManager
			// below and not from getNextStartedActivity.
			NewsUISdk.INSTANCE.openOnewsWithSource(app, top, stored.get(0), 0, true);
			settle();
			NewsDetailViewManager overlay = NewsDetailViewManager.getInstance(app);
			// The overlay page's own template WebView is told, as the pooled ones were, that its template has loaded.
			DetailWebview template = find(overlay.peekView(), DetailWebview.class);
			shadowOf(template).getWebViewClient().onPageFinished(template, DetailTestSupport.TEMPLATE);
			settle();
			show(overlay.peekView().getRootView(), "overlay");
			// Back goes to the overlay's root view, and the count printed next shows whether the
			// page left the overlay.
			overlay.peekView().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			System.out.println("After Back: " + overlay.getViewCount() + " pages in the overlay");

			// The store is empty after this call, so the load that follows must fetch from the
			// server again, now in the new language.
			NewsSdk.INSTANCE.changeNewsLanguage("zh_CN");
			System.out.println("After changing the language: "
					+ NewsContentStore.getInstance().queryNewsAfter(top, Integer.MIN_VALUE, -1).size() + " stored news");
			for (NewsItem item : load(top)) {
				System.out.println("  loaded " + item.getContentId() + "  " + item.getTitle());
			}
		} finally {
			server.stop();
			for (File file : folder.listFiles()) {
				file.delete();
			}
			folder.delete();
		}
	}

	/** The host adds the tab list; the user pulls it down, taps the top row and scrolls to the end. */
	private static void tabList(ONewsScenario top, File folder) throws Exception {
		// Top news and category 4 become the tabs; they are set before the fragment is created so
		// that it builds its tabs from them.
		NewsSdk.INSTANCE.setONewsScenarios(Arrays.asList(top, ONewsScenario.fromCategory((byte) 4)));
		// setup drives the activity up to resumed, so a fragment can be committed into it and laid
		// out at once.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its views exist when settle and find
		// run.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsTabListFragment()).commitNow();
		settle();
		View root = host.getWindow().getDecorView();
		NewsPulltoRefreshListView page = find(root, NewsPulltoRefreshListView.class);
		ListView list = find(page, ListView.class);
		show(root, "tab-list");

		// a00 is only 60 seconds old, newer than every other story, so the pull-down refresh below
		// has a new top story to fetch.
		publish(folder, "a00", "Breaking: harbour bridge lit up", "0x02", 60);
		// Twelve events: DOWN at step 0, MOVE for steps 1 to 10 and UP at step 11; y rises by 40 a
		// step from 100 to 500, a 400 pixel drag downwards, and UP repeats y 500 because min(11,
		// 10) is 10.
		for (int step = 0; step <= 11; step++) {
			long now = SystemClock.uptimeMillis();
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(now, now, action, 100, 100 + 40 * Math.min(step, 10), 0);
			page.dispatchTouchEvent(event);
			event.recycle();
		}
		settle();
		show(root, "tab-list-pulled");

		// Child index of the first item row: the header count minus the first visible position,
		// for example 1 header with no scrolling gives child 1.
		int first = list.getHeaderViewsCount() - list.getFirstVisiblePosition();
		// The position passed is the header count, which is the adapter position of the first item
		// after the headers.
		list.performItemClick(list.getChildAt(first), list.getHeaderViewsCount(), 0);
		open(shadowOf(host).getNextStartedActivity(), "tab-list-tap");

		// The last row is selected twice: after the first jump and settle the list may have grown,
		// so the second jump reaches the new end.
		list.setSelection(list.getCount() - 1);
		settle();
		list.setSelection(list.getCount() - 1);
		settle();
		show(root, "tab-list-more");
	}

	/** Starts the screen that an intent of the SDK names, prints it and writes its PNG. */
	private static void open(Intent intent, String name) throws Exception {
		// The intent must name a component; an intent without one makes this line throw.
		System.out.println("Starts " + intent.getComponent().getShortClassName());
		// Robolectric's WebView loads no page: the pooled WebViews are told that their template has loaded.
		DetailTestSupport.templatesReady();
		// The named class is loaded by reflection, and asSubclass throws ClassCastException when
		// it is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The activity is built with the intent so that it reads the same extras as when it is
		// started for real.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		show(activity.getWindow().getDecorView(), name);
	}

	/** Prints a window (LaunchApp's printer), the rows of its lists and what its WebViews were given. */
	private static void show(View root, String name) throws Exception {
		LaunchApp.show(root, OUT, name);
		// Only the first visible ListView and the first visible WebView that find reaches
		// depth-first are reported.
		ListView list = find(root, ListView.class);
		if (list != null) {
			List<String> rows = new ArrayList<>();
			// The adapter items are listed by class name up to the footer count short of the end,
			// so footer rows are left out while header rows at the start stay in.
			for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				rows.add(list.getAdapter().getItem(i).getClass().getSimpleName());
			}
			System.out.println("rows: " + rows);
		}
		WebView web = find(root, WebView.class);
		if (web != null) {
			// Robolectric's shadow records the last URL given to the WebView, since no page is
			// really loaded.
			System.out.println("web view loaded: " + shadowOf(web).getLastLoadedUrl());
			if (web instanceof DetailWebview) {
				System.out.println("article: " + ((DetailWebview) web).getArticle());
			}
		}
	}

	/**
	 * Searches depth-first in child order; an invisible or gone view hides itself and all its
	 * children, and null means no visible match.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lets the SDK's background loads answer and the main thread run. */
	private static void settle() throws InterruptedException {
		// 40 rounds of a 10 ms real sleep for background threads, each followed by 50 ms of looper
		// time for posted and delayed main-thread work: about 400 ms of real time and 2 seconds of
		// simulated time.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Puts a story of the top-news category (display and open type alike), published ageSeconds ago, in the server's folder. */
	private static void publish(File folder, String id, String title, String display, int ageSeconds) throws Exception {
		// Written in the server's item JSON: action and display get the same value, category is
		// always 50 and pubtime is in seconds, the current time / 1000 minus ageSeconds.
		JSONObject item = new JSONObject().put("contentid", id).put("title", title).put("category", 50)
				.put("action", display).put("ctype", "0x01").put("display", display)
				.put("source", "Valley Post").put("url", "http://news.example/a/" + id)
				.put("body", "<p>" + title + ".</p>").put("lan", "en_US")
				.put("pubtime", String.valueOf(System.currentTimeMillis() / 1000 - ageSeconds));
		// The file is named after the id, so publishing an id that already exists overwrites its
		// story.
		Files.write(new File(folder, id + ".json").toPath(), item.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The scenario's first ten news, from the store or, when it is empty, from the server. */
	private static List<NewsItem> load(ONewsScenario scenario) throws InterruptedException {
		final List<List<NewsItem>> result = new ArrayList<>();
		// The callback adds each answer it gets; only the first answer is returned.
		ListLoader.loadPreview(scenario, 10, result::add);
		// The loop has no limit, so if no answer ever comes the run hangs instead of failing.
		while (result.isEmpty()) {
			// Idling the main looper lets a callback posted to the main thread run.
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		return result.get(0);
	}
}
