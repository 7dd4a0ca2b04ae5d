/*
 * Runs NewsSdk and NewsUISdk end to end under Robolectric against a NewsServer that serves the
 * JSON files of the news test resources. The server starts once for the class, and its address
 * goes into the SERVER_SETTING property that the SDK's requests follow; tests that switch servers
 * write it back afterwards. Before each test, init points singletons that keep an earlier
 * application at the new one, inits the SDK again and waits for en_US. waitFor and preview turn
 * the SDK's asynchronous loads into blocking calls by pumping the main looper.
 */
package com.cmcm.newssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.cmcm.newssdk.config.ConfigKeys;
import com.cmcm.newssdk.event.EventNightModeChanged;
import com.cmcm.newssdk.manager.NewsSdkConfigLoader;
import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.event.NewsDataListener;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsEventBus;
import com.cmcm.newssdk.onews.loader.BaseLoader;
import com.cmcm.newssdk.onews.loader.DetailResponse;
import com.cmcm.newssdk.onews.loader.ListLoader;
import com.cmcm.newssdk.onews.loader.LoadResponse;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsBatch;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.request.DetailRequest;
import com.cmcm.newssdk.onews.request.InsertOptions;
import com.cmcm.newssdk.onews.request.LoadOptions;
import com.cmcm.newssdk.onews.request.RelatedRequestFactory;
import com.cmcm.newssdk.onews.sdk.BadNewsInfo;
import com.cmcm.newssdk.onews.sdk.NewsBaseDependence;
import com.cmcm.newssdk.onews.storage.NewsContentStore;
import com.cmcm.newssdk.server.NewsServer;
import com.cmcm.newssdk.ui.card.BaseNewsItem;
import com.cmcm.newssdk.util.SharedPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The news SDK's jobs, run against the news server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NewsSdkTest {
	/**
	 * Static because one server serves the whole class; a test may stop it and start it again.
	 */
	private static NewsServer server;
	private static final ONewsScenario TOP = ONewsScenario.fromCategory((byte) 50);
	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		// The folder holding the n01.json resource is found through the classpath, so the tests do
		// not depend on the working directory.
		server = new NewsServer(new File(NewsSdkTest.class.getResource("/news/n01.json").toURI()).getParentFile());
		System.setProperty(NewsDataManager.SERVER_SETTING, server.start());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Clearing the property leaves later test classes without this server's address.
		System.clearProperty(NewsDataManager.SERVER_SETTING);
	}

	@Before
	public void init() throws Exception {
		// Each test has a new application; the config loader keeps the first context it is given.
		Field loader = NewsSdkConfigLoader.class.getDeclaredField("instance");
		loader.setAccessible(true);
		loader.set(null, null);
		app = RuntimeEnvironment.getApplication();
		NewsSdk.INSTANCE.setContext(app);
		// and SharedPrefs the preferences of the first application
		Field prefs = SharedPrefs.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		// prefs of the existing SharedPrefs instance is switched to the preferences of this test's
		// application.
		prefs.set(SharedPrefs.getInstance(), app.getSharedPreferences(app.getPackageName() + "_sp", 0));
		NewsSdk.INSTANCE.initSDK(app);
		// Init ends asynchronously; the language reaching en_US is taken as the sign that its
		// settings are in place.
		waitFor(() -> "en_US".equals(NewsSdk.INSTANCE.getONewsLanguage()));
	}

	/**
	 * Up to 500 polls, each pumping the main looper and sleeping 10 ms, about 5 seconds in all,
	 * and then one last check that fails the test with the message timed out.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}

	/**
	 * Blocks until loadPreview calls back once and returns that first list.
	 */
	private List<NewsItem> preview(ONewsScenario scenario, int count) throws Exception {
		final List<List<NewsItem>> result = new ArrayList<>();
		ListLoader.loadPreview(scenario, count, result::add);
		waitFor(() -> !result.isEmpty());
		return result.get(0);
	}

	/**
	 * Keeps the order of the items, so tests can compare with strings such as [n01, n02].
	 */
	private List<String> ids(List<NewsItem> items) {
		List<String> ids = new ArrayList<>();
		for (NewsItem item : items) {
			ids.add(item.getContentId());
		}
		return ids;
	}

	@Test
	public void initAppliesTheBuiltInConfig() {
		NewsSdk sdk = NewsSdk.INSTANCE;
		assertSame(app, sdk.getAppContext());
		assertEquals("1100", sdk.getProductId());
		assertEquals("http://news.example/", sdk.getNewsHost());
		assertFalse(sdk.isCNVersion());
		assertEquals("0x8e", sdk.getSupportedDisplay());
		assertEquals(0x1a, sdk.getSupportedAction());
		assertTrue(sdk.isDebugMode() && Logger.DEBUG);
		assertTrue(NewsUISdk.INSTANCE.isScenarioSettingEnabled());
		// Turning the level down to 0 switches Logger.DEBUG off, so the flag is not fixed at init.
		sdk.setLogLevel(0);
		assertFalse(Logger.DEBUG);
	}

	@Test
	public void storedLanguageWinsOverTheConfiguredOne() throws Exception {
		// The language stored here must survive a fresh initSDK, whose config would set en_US.
		NewsSdk.INSTANCE.changeNewsLanguage("zh_CN");
		NewsSdk.INSTANCE.initSDK(app);
		waitFor(() -> "zh_CN".equals(NewsSdk.INSTANCE.getONewsLanguage()));
		// Of the served items, only n05 belongs to zh_CN, so this list shows that the stored
		// language reached the request.
		assertEquals(ids(preview(TOP, 10)).toString(), "[n05]");
	}

	@Test
	public void environmentsPointAtTheirHostsAndTheSettingReachesThisMachine() throws Exception {
		NewsSdk sdk = NewsSdk.INSTANCE;
		// Each use call switches the environment; the checks that follow read the language, the
		// version flag and the hosts that the switch set.
		sdk.useDomestic(app);
		assertEquals("zh_CN", sdk.getONewsLanguage());
		assertTrue(sdk.isCNVersion());
		// the CN version fetches the soft time-out config that its detail pages read
		sdk.initNewsSdkParams();
		// This config arrives in the background, so waitFor polls until the cached value is there.
		waitFor(() -> sdk.getCachedRssTimeOutCfg() != null);
		sdk.useOverseasIN(app);
		assertEquals("http://news-in.example/news/report", sdk.getNewsReportHost());
		sdk.useAlbumDevelop(app);
		try {
			assertEquals("http://10.60.82.130/", sdk.getNewsHost());
			// the fixed address is never contacted: the setting sends the request to the stand-in
			assertEquals(2, sdk.getCitys().getCities().size());
		} finally {
			sdk.useOverseas(app); // later tests without the setting must not reach the fixed address
		}
	}

	@Test
	public void fetchesParseTheServerReplies() {
		NewsSdk sdk = NewsSdk.INSTANCE;
		// These getters fetch synchronously from the local server and parse its reply; the values
		// match the test resources.
		assertEquals("Springfield", sdk.getCitys().getCities().get(0).getName());
		assertEquals(6000, sdk.getTimeOutConfig().getConfig("default").getMobileTimeout());
		assertEquals(30, sdk.getCachedRssTimeOutCfg().getConfig("default").getThreshold());
		assertEquals("http://video.example/n03.mp4", sdk.getVideoUrl("n03", "http://x.example/v").getUrl());
		assertTrue(sdk.requestChannels().contains("Sports"));
		// With n01 and n02 given, only n03 comes back, and the batch carries the related scenario,
		// not TOP.
		NewsBatch related = sdk.getRecommandNews(TOP, "n01", "n02");
		assertEquals("[n03]", ids(related.getNewsList()).toString());
		assertEquals(TOP.getRelatedScenario(), related.getScenario());
		// A limit of 1 cuts fetchList to one item although 10 are asked for; finally sets 0 back
		// so the other tests are not affected.
		sdk.setLimitNewsNum(1);
		try {
			assertEquals(1, NewsDataManager.getInstance().fetchList(new LoadOptions(TOP, 10, 0, null)).getNewsList().size());
		} finally {
			sdk.setLimitNewsNum(0);
		}
	}

	@Test
	public void previewLoadsFromTheServerOnceThenFromTheStore() throws Exception {
		// The store is empty at first, so this preview is answered by the server.
		List<NewsItem> first = preview(TOP, 2);
		assertEquals("[n01, n02]", ids(first).toString());
		// A list item comes with an empty body; the body is filled in by the detail request.
		assertEquals("", first.get(0).getBody());
		assertEquals(2, NewsContentStore.getInstance().queryNewsAfter(TOP, Integer.MIN_VALUE, -1).size());
		// With the server stopped, the same preview can only be answered from the store.
		server.stop();
		try {
			assertEquals("[n01, n02]", ids(preview(TOP, 2)).toString());
		} finally {
			// The setting is written again with the address that this start returns.
			System.setProperty(NewsDataManager.SERVER_SETTING, server.start());
		}
		assertEquals("c7", NewsSdk.INSTANCE.getServiceCityId(TOP));
		assertEquals("Springfield", NewsSdk.INSTANCE.getServiceCityName(TOP));
	}

	@Test
	public void previewWithUiWrapsTheItemsForTheList() throws Exception {
		final List<List<BaseNewsItem>> result = new ArrayList<>();
		List<ONewsScenario> scenarios = new ArrayList<>();
		scenarios.add(TOP);
		// The callback gets the wrapped list and its scenario; only the list is kept.
		NewsSdk.INSTANCE.getPreviewNewsWithUI(3, scenarios, (list, scenario) -> result.add(list));
		waitFor(() -> !result.isEmpty());
		assertEquals(3, result.get(0).size());
	}

	@Test
	public void changingTheLanguagePurgesTheStoredNews() throws Exception {
		// Fills the store first, so the purge has something to remove.
		preview(TOP, 10);
		NewsSdk.INSTANCE.changeNewsLanguage("zh_CN");
		assertTrue(NewsContentStore.getInstance().queryNewsAfter(TOP, Integer.MIN_VALUE, -1).isEmpty());
		assertEquals("zh_CN", SharedPrefs.getInstance().getString("declear_lan", ""));
		assertEquals("[n05]", ids(preview(TOP, 10)).toString());
	}

	@Test
	public void clearAndDeleteRemoveStoredNewsAndCache() throws Exception {
		List<NewsItem> items = preview(TOP, 10);
		// The first delete returns true and the second false, because the item is already gone.
		assertTrue(NewsSdk.INSTANCE.deleteSingleONews(TOP, items.get(0)));
		assertFalse(NewsSdk.INSTANCE.deleteSingleONews(TOP, items.get(0)));
		// The store held three items, so after one delete 2 are left.
		assertEquals(2, NewsContentStore.getInstance().queryNewsAfter(TOP, Integer.MIN_VALUE, -1).size());
		NewsSdk.INSTANCE.clearNews(TOP);
		assertNull(NewsContentStore.getInstance().getFirstNews(TOP));
		// A file under news_v3 shows that cleanAllCache removes the directory itself, not only the
		// files in it.
		File cached = new File(app.getCacheDir(), "news_v3/x");
		// mkdirs returns false when the directory already exists, so this also requires that no
		// news_v3 directory is left over.
		assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
		NewsSdk.INSTANCE.cleanAllCache();
		assertFalse(cached.getParentFile().exists());
	}

	@Test
	public void detailLoaderFetchesAndStoresTheBody() throws Exception {
		// Stores the list items first; the detail answer then gives the stored n03 its body.
		preview(TOP, 10);
		final List<DetailResponse> responses = new ArrayList<>();
		DetailRequest request = new DetailRequest(TOP);
		request.getContentIds().add("n03");
		request.markThirdParty();
		// The answer arrives through a background callback, not on the test thread, so waitFor
		// polls the list.
		new BaseLoader() {
			@Override
			protected void onLoadResultInBackground(DetailResponse response) {
				responses.add(response);
			}
		}.execute(request);
		waitFor(() -> !responses.isEmpty());
		assertFalse(responses.get(0).hasError());
		assertEquals("<p>Open until ten.</p>", responses.get(0).data.getNews().getBody());
		assertEquals("http://source.example/n03", responses.get(0).body.getItem().getSourceUrl());
		assertEquals("<p>Open until ten.</p>", NewsContentStore.getInstance().queryByContentId(TOP, "n03").get(0).getBody());

		// Asks by id, not content id, for an id the server does not have: the answer carries an
		// error instead of throwing.
		DetailRequest unknown = new DetailRequest(TOP);
		unknown.getIds().add("nope");
		new BaseLoader() {
			@Override
			protected void onLoadResultInBackground(DetailResponse response) {
				responses.add(response);
			}
		}.execute(unknown);
		// The second answer goes into the same list after the first.
		waitFor(() -> responses.size() == 2);
		assertTrue(responses.get(1).hasError());
	}

	@Test
	public void relatedNewsAreStoredUnderTheirArticle() throws Exception {
		final List<LoadResponse> responses = new ArrayList<>();
		// onListLoaded also gets the insert options; only the response is kept.
		new ListLoader() {
			@Override
			protected void onListLoaded(InsertOptions options, LoadResponse response) {
				responses.add(response);
			}
		}.execute(new RelatedRequestFactory(TOP).createRequest("n02", 50));
		waitFor(() -> !responses.isEmpty());
		assertEquals("[n01, n03]", ids(responses.get(0).getNewsList()).toString());
		// The related items are stored in the related scenario under parent content id n02, which
		// is how they are found for their article.
		assertEquals(2, NewsContentStore.getInstance().queryByParentCid(TOP.getRelatedScenario(), "n02").size());
	}

	@Test
	public void serverDownOrBadRepliesGiveNothing() throws Exception {
		// Port 0 lets the system pick a free port, which getAddress reads back.
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path answers status 200 with a body that is not JSON, so the failure comes from
		// parsing, not from HTTP.
		bad.createContext("/", exchange -> {
			byte[] body = "<html>not json".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		bad.start();
		String url = "http://127.0.0.1:" + bad.getAddress().getPort() + "/";
		try {
			System.setProperty(NewsDataManager.SERVER_SETTING, url);
			// Each call gives null or an empty list instead of throwing.
			assertNull(NewsSdk.INSTANCE.getCitys());
			assertNull(NewsSdk.INSTANCE.getRecommandNews(TOP, "n01", null));
			assertTrue(preview(TOP, 3).isEmpty());
			// With no server at all, connection failures also give null and an empty preview.
			bad.stop(0);
			assertNull(NewsSdk.INSTANCE.getTimeOutConfig());
			assertTrue(preview(TOP, 3).isEmpty());
		} finally {
			// Stopped again here so the server is also stopped when an assertion above fails; the
			// setting goes back to the class server.
			bad.stop(0);
			System.setProperty(NewsDataManager.SERVER_SETTING, server.getUrl());
		}
	}

	@Test
	public void hostCallbacksAndReadReportsReachTheirReceivers() throws Exception {
		final List<Object> seen = new ArrayList<>();
		// setBaseDependence attaches the SDK's application context at once, which becomes seen[0].
		NewsSdk.INSTANCE.setBaseDependence(new NewsBaseDependence() {
			@Override
			public void attachContext(Context context) {
				seen.add(context);
			}

			@Override
			public void onNewsRead(String scenarioCode, int seconds, String contentId, String networkType, byte category) {
			}
		});
		NewsSdk.INSTANCE.setBadNewsReport(seen::add);
		// nId and data are joined as a string: 7 and x give 7x.
		NewsSdk.INSTANCE.setPushMessageBehavior((context, nId, data) -> seen.add(nId + data));
		BadNewsInfo info = new BadNewsInfo();
		NewsSdk.INSTANCE.reportBadUrl(info);
		NewsSdk.INSTANCE.reportPushMessageBehavior(7, "x");
		// Three entries in this order: the context, the bad-news info and the push string.
		assertEquals(3, seen.size());
		assertSame(app, seen.get(0));
		assertSame(info, seen.get(1));
		assertEquals("7x", seen.get(2));

		preview(TOP, 10);
		// The number of reports before the open, so the new read report is at this index.
		int reports = server.getReports().size();
		NewsItem item = NewsContentStore.getInstance().getFirstNews(TOP);
		// With these two extra arguments the item opens in a browser: an ACTION_VIEW intent with
		// NEW_TASK, because it is started from the application context.
		assertTrue(NewsUISdk.INSTANCE.openOnews(app, TOP, item, 0x10, 50));
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Opening also marks the stored item as read and sends a read report carrying its content
		// id to the server.
		assertTrue(NewsContentStore.getInstance().getFirstNews(TOP).isRead());
		waitFor(() -> server.getReports().size() > reports);
		assertTrue(server.getReports().get(reports).contains("contentid=n01"));

		// the detail intent a notification or service starts from the application context
		Intent detail = NewsUISdk.INSTANCE.getOpenNewsIntent(app, TOP, item, null, null);
		app.startActivity(detail);
		// Android requires NEW_TASK when an activity is started from a non-Activity context, so
		// the intent must already carry it.
		assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void uiSettingsPersistAndNightModeIsPosted() throws Exception {
		NewsUISdk ui = NewsUISdk.INSTANCE;
		ui.setListNativeAdEnabled(true);
		assertTrue(ui.isListNativeAdEnabled());
		ui.setDetailNativeAdEnabled(false);
		assertFalse(ui.isDetailNativeAdEnabled());
		// no stored mode yet: an Android ID ending in 'C' (odd) chooses mode 2
		SharedPrefs.getInstance().putInt(ConfigKeys.NR_PUSH_MODE_KEY, 0);
		Settings.System.putString(app.getContentResolver(), "android_id", "9C");
		int mode = ui.getNRModeForDetail(app);
		assertEquals(2, mode);
		// The second call returns the same mode, so the first choice is kept.
		assertEquals(mode, ui.getNRModeForDetail(app));
		// The path is built from the data directory, so it follows Environment under Robolectric.
		assertEquals(Environment.getDataDirectory().getAbsolutePath() + "/com.cmcm.negativescreen/shared_prefs",
				ConfigKeys.DATA_PREFS_PATH);

		final List<NewsEvent> events = new ArrayList<>();
		NewsDataListener listener = new NewsDataListener() {
			@Override
			public void postNewsEvent(NewsEvent event) {
				events.add(event);
			}
		};
		// Registered before the toggle so the event is caught, and unregistered in finally so
		// later tests do not feed this list.
		NewsEventBus.getInstance().register(listener);
		try {
			// Flipping the current value is always a real change, so EventNightModeChanged is the
			// last event posted.
			ui.setEnableDefineMode(!ui.isEnableDefineMode());
			assertTrue(events.get(events.size() - 1) instanceof EventNightModeChanged);
			// A new NewsItem reads the same night mode flag as the UI setting.
			assertEquals(ui.isEnableDefineMode(), new NewsItem().isNightMode());
			int count = events.size();
			// Setting the same value again posts nothing, so the event count stays the same.
			ui.setEnableDefineMode(ui.isEnableDefineMode());
			assertEquals(count, events.size());
		} finally {
			NewsEventBus.getInstance().unregister(listener);
			// Reset to off for the following tests.
			ui.setEnableDefineMode(false);
		}
	}
}
