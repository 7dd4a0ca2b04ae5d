/*
 * Drives NewsTabListFragment inside a bare FragmentActivity under Robolectric and checks its tab
 * strip, its scenario-setting button, the page rebuild after a font-size change, ad and night-mode
 * rendering, and its leaving the event bus. setUp points the data layer at a server address
 * through a system property, initialises the SDK, registers ONewsProvider so pages can query
 * storage, and sets three scenarios so three tabs appear. The helpers add the fragment, find the
 * page the pager shows by its user-visible hint, and in showWith serve one stored item from a
 * NewsServer. tearDown resets the global UI-SDK switches and the property so later tests see the
 * defaults.
 */
package com.cmcm.newssdk.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.a.a.a_2;
import com.cmcm.adsdk.c.c;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.api.NewsDataManager;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.ONewsProvider;
import com.cmcm.newssdk.server.NewsServer;
import com.cmcm.newssdk.ui.widget.pulltorefresh.NewsListView;
import com.cmcm.newssdk.util.FontSizeSettings;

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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The tab list as a fragment that a host adds to its own screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabListFragmentTest {
    /**
     * Each showWith call takes a fresh folder from this rule, and JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Incremented by the listener the first test installs; JUnit builds a new instance for every
     * test, so it starts at 0 each time.
     */
    private int settingClicks;

    @Before
    public void setUp() {
        // No news server: the pages stay empty, the tabs are what counts here.
        System.setProperty(NewsDataManager.SERVER_SETTING, "http://127.0.0.1:1/");
        NewsSdk.INSTAMCE.useOverseas(org.robolectric.RuntimeEnvironment.getApplication());
        NewsSdk.INSTAMCE.initNewsSdkParams();
        // Registers the provider under its authority so the store queries the pages make resolve
        // in the Robolectric environment.
        Robolectric.setupContentProvider(ONewsProvider.class, ONewsProvider.authority);
        // Three scenarios in this order give three tabs; the first test expects the third tab's
        // title to be Entertainment, so changing this list or its order changes that assertion.
        NewsSdk.INSTAMCE.setONewsScenarios(Arrays.asList(ONewsScenario.fromCategory((byte) 1),
                ONewsScenario.fromCategory((byte) 4), ONewsScenario.fromCategory((byte) 3)));
    }

    @After
    public void tearDown() {
        // These switches live on a process-wide singleton; leaving them set would carry an enabled
        // button and a stale listener into later tests, such as the one expecting the button to be
        // gone.
        NewsUISdk.INSTANCE.setScenarioSettingEnabled(false);
        NewsUISdk.INSTANCE.setScenarioSettingClickListener(null);
        System.clearProperty(NewsDataManager.SERVER_SETTING);
    }

    private Fragment currentPage(NewsTabListFragment fragment) {
        // Idling first runs pending fragment transactions and posts, so the child manager's list
        // matches the pager's current state; null entries are skipped and the first page with a
        // true user-visible hint wins.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page != null && page.getUserVisibleHint()) {
                return page;
            }
        }
        throw new AssertionError("no page");
    }

    @Test
    public void aHostShowsTheTabsAndTheirSettingButton() {
        NewsUISdk.INSTANCE.setScenarioSettingEnabled(true);
        NewsUISdk.INSTANCE.setScenarioSettingClickListener(() -> settingClicks++);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewsTabListFragment fragment = new NewsTabListFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        // The indicator's first child is the container holding one view per tab, so its child
        // count equals the number of scenarios.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) fragment.getView().findViewById(R.id.news_sdk_indicator)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Entertainment", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals(NewsListFragment.class, currentPage(fragment).getClass());

        View button = fragment.getView().findViewById(R.id.iv_change_scenario);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The click reaches the listener installed above and the counter goes from 0 to 1.
        button.performClick();
        assertEquals(1, settingClicks);

        // A font size chosen elsewhere rebuilds the pages once the host is back.
        Fragment before = currentPage(fragment);
        // The new size alone changes nothing on screen; the test expects the pause and resume that
        // follow to make the fragment replace its current page with a new instance and clear the
        // changed flag.
        FontSizeSettings.getInstance(controller.get()).setFontSize(3);
        controller.pause().resume();
        assertNotSame(before, currentPage(fragment));
        assertFalse(FontSizeSettings.getInstance(controller.get()).isFontSizeChanged());
    }

    private static NewsTabListFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsTabListFragment fragment = new NewsTabListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static NewsListView list(Fragment page) {
        // Assumes the page's root is a ViewGroup whose second child is the news list; a layout
        // change there breaks every test that uses this helper.
        return (NewsListView) ((ViewGroup) page.getView()).getChildAt(1);
    }

    /** Shows the tab list over a news server holding the one item given. */
    private NewsListView showWith(String item) throws Exception {
        File folder = tmp.newFolder();
        Files.write(new File(folder, "1.json").toPath(), item.getBytes());
        NewsServer server = new NewsServer(folder);
        // The address returned by start() replaces the unreachable one setUp put in the same
        // property, so pages created after this line fetch from this server.
        System.setProperty(NewsDataManager.SERVER_SETTING, server.start());
        NewsListView list = list(currentPage(show()));
        // Up to 300 rounds of a 10 ms real sleep plus 20 ms of main-looper time, about 3 s in all,
        // because the fetch runs off the main thread while delivery to the adapter needs the
        // looper idled. Nothing is asserted here, so a timeout returns a list with fewer than two
        // adapter entries.
        for (int i = 0; i < 300 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Stopped once the rows are loaded; the rest of each test reads only views.
        server.stop();
        return list;
    }

    @Test
    public void anAdOfferedAfterTheListShowedFillsItsRowOnTheShownPage() throws Exception {
        // Initialised before the list is shown, with the same first id that the call after
        // showWith passes as its first argument.
        NewsSdk.INSTAMCE.initAdSdk(RuntimeEnvironment.getApplication(), "pub", "app", "101", "102", "103", null);
        NewsListView list = showWith("{\"contentid\":\"ad\",\"category\":64,\"ctype\":\"0x01\"}");

        c.offer("101", new a_2("cm", "Ad", "", "Go", "Sponsor", "http://127.0.0.1:9/land", false));
        // The call above comes only after the list has already shown its row; idling delivers what
        // it posts to the main thread before the first row's title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        assertEquals("Ad", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
    }

    private static int colour(Drawable background) {
        // getCurrent picks the drawable in use for the current state; the cast fails if that is
        // not a plain colour drawable.
        return ((ColorDrawable) background.getCurrent()).getColor();
    }

    @Test
    public void nightModeRecoloursTheShownPage() throws Exception {
        NewsListView list = showWith("{\"contentid\":\"1\",\"category\":1,\"ctype\":\"0x01\",\"action\":\"0x02\","
                + "\"display\":\"0x01\",\"title\":\"Story\"}");

        // Each switch of the global mode is followed by idling, so the posted recolouring reaches
        // the list and its first row before their colours are read.
        NewsUISdk.INSTANCE.setEnableDefineMode(true);
        shadowOf(Looper.getMainLooper()).idle();
        int night = colour(list.getBackground());
        int nightRow = colour(list.getChildAt(0).getBackground());
        // Switched back off before any assertion, so a failed assertion cannot leave night mode on
        // for later tests.
        NewsUISdk.INSTANCE.setEnableDefineMode(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0xFF1E1E1E, night);
        assertEquals(0xFF1E1E1E, nightRow);
        assertEquals(0xFFFFFFFF, colour(list.getBackground()));
        assertEquals(0xFFFFFFFF, colour(list.getChildAt(0).getBackground()));
    }

    /** A tab list that counts the bus events reaching it. */
    public static class CountingTabList extends NewsTabListFragment {
        /**
         * Package-visible so the test can read it; every event is counted before being passed on
         * to the fragment's own handling.
         */
        int events;

        @Override
        public void postNewsEvent(NewsEvent e) {
            events++;
            super.postNewsEvent(e);
        }
    }

    @Test
    public void aRemovedTabListLeavesTheEventBus() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountingTabList fragment = new CountingTabList();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Posted while the fragment is attached, so it is counted; the post after removal must not
        // reach it, which keeps the count at 1.
        new NewsEvent().post();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        new NewsEvent().post();
        assertEquals(1, fragment.events);
    }

    @Test
    public void theSettingButtonIsHiddenUnlessEnabled() {
        // Nothing here enables the setting button and tearDown switched it off, so the button is
        // expected to be GONE by default.
        assertEquals(View.GONE, show().getView().findViewById(R.id.iv_change_scenario).getVisibility());
    }
}
