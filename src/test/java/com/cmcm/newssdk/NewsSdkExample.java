package com.cmcm.newssdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.loader.ListLoader;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.NewsContentStore;
import com.cmcm.newssdk.server.NewsServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * README example (not a test): does the host's part under Robolectric. It serves a folder of news
 * items (the property news.folder, else src/test/resources/news) on 127.0.0.1, inits the SDK against
 * it, loads the top-news scenario into the provider, reads it back, opens one item and changes the
 * language, which purges the stored news.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSdkExample {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(NewsSdkExample.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		NewsServer server = new NewsServer(new File(System.getProperty("news.folder", "src/test/resources/news")));
		// the setting that points the SDK's news and report hosts at this machine
		System.setProperty(NewsDataManager.SERVER_SETTING, server.start());
		try {
			Application app = RuntimeEnvironment.getApplication();
			NewsSdk.INSTANCE.initSDK(app);
			ONewsScenario top = ONewsScenario.fromCategory((byte) 50);

			System.out.println("Loading " + top + " from " + server.getUrl());
			for (NewsItem item : load(top)) {
				System.out.println("  loaded " + item.getContentId() + "  " + item.getTitle());
			}
			List<NewsItem> stored = NewsContentStore.getInstance().queryNewsAfter(top, Integer.MIN_VALUE, -1);
			System.out.println("Stored in the provider: " + stored.size() + " news");

			NewsItem first = stored.get(0);
			boolean opened = NewsUISdk.INSTANCE.openOnews(app, top, first);
			Intent started = shadowOf(app).getNextStartedActivity();
			System.out.println("Opened " + first.getContentId() + ": " + opened + " -> "
					+ (started == null ? "nothing" : started.getComponent().getShortClassName()));

			NewsSdk.INSTANCE.changeNewsLanguage("zh_CN");
			System.out.println("After changing the language: "
					+ NewsContentStore.getInstance().queryNewsAfter(top, Integer.MIN_VALUE, -1).size() + " stored news");
			for (NewsItem item : load(top)) {
				System.out.println("  loaded " + item.getContentId() + "  " + item.getTitle());
			}
		} finally {
			server.stop();
		}
	}

	/** The scenario's first ten news, from the store or, when it is empty, from the server. */
	private static List<NewsItem> load(ONewsScenario scenario) throws InterruptedException {
		final List<List<NewsItem>> result = new ArrayList<>();
		ListLoader.loadPreview(scenario, 10, result::add);
		while (result.isEmpty()) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		return result.get(0);
	}
}
