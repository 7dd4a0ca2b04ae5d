/*
 * Base fragment that reads its scenario from its arguments and tracks the UI language and user
 * visibility. It also times exposure with a stopwatch and routes NewsEvent subclasses to
 * overridable hooks, which here only log. dispatchEvent drops events once the activity is gone or
 * finishing, then runs the first matching instanceof branch. onResume and setUserVisibleHint
 * resume the stopwatch while the page is visible, and onPause or a hidden hint stops it.
 */
package com.cmcm.newssdk.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cmcm.newssdk.event.EventAdPoolReady;
import com.cmcm.newssdk.event.EventNightModeChanged;
import com.cmcm.newssdk.onews.event.BookmarkRemoveEvent;
import com.cmcm.newssdk.onews.event.ClearOfflineEvent;
import com.cmcm.newssdk.onews.event.ImageConfigEvent;
import com.cmcm.newssdk.onews.event.NewsAdClickEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsReadEvent;
import com.cmcm.newssdk.onews.event.OfflineEvent;
import com.cmcm.newssdk.onews.event.TranslateEvent;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.Stopwatch;
import com.cmcm.newssdk.util.SystemUtils;

import java.lang.reflect.Field;

public class NewsBaseFragment extends Fragment {
	/**
	 * Argument bundle keys. Within this class, only SCENARIO_ARG_KEY is written (in newInstance)
	 * and read (in onCreate).
	 */
	protected static final String FROM_ARG_KEY = ":from";

	protected static final String SCENARIO_ARG_KEY = ":scenario";

	protected static final String NEWS_ARG_KEY = ":news";

	protected static final String RELATED_CONTENTID_ARG_KEY = ":related_contentid";

	protected static final String RELATED_UPACK_ARG_KEY = ":related_upack";

	protected ONewsScenario scenario;

	protected NewsItem newsItem;

	protected int displayType;

	protected String previousLanguage;

	/**
	 * Captured in onCreate and replaced in onResume when SystemUtils reports a different language.
	 */
	protected String currentLanguage;

	/**
	 * Created with no looper argument, so it binds to the looper of the thread that constructs the
	 * fragment.
	 */
	protected Handler handler = new Handler();

	protected String pendingAction = null;

	/**
	 * Marked volatile so that writes made on other threads are visible to the UI thread.
	 */
	protected volatile boolean isLoading = false;

	protected volatile boolean isReady = false;

	protected volatile boolean isUserVisible = false;

    /**
     * Accumulates visible time: it is resumed while the user can see the page and stopped on pause
     * or when the page is hidden.
     */
    protected Stopwatch exposureTracker = new Stopwatch();

    /**
     * Creation time in whole seconds, so a clock reading of 12,345 ms is stored as 12.
     */
    protected long createTime = 0;

	/**
	 * Replaces the given fragment's arguments with a bundle that holds only the scenario, then
	 * returns the same instance.
	 */
	public static NewsBaseFragment newInstance(NewsBaseFragment fragment, ONewsScenario scenario) {
		Bundle args = new Bundle();
		args.putParcelable(SCENARIO_ARG_KEY, scenario);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * True only when a language was recorded and it differs from the current one: recorded A with
	 * current B gives true, while a null or empty record gives false.
	 */
	private boolean isLanguageChanged() {
		return currentLanguage != null && !TextUtils.isEmpty(currentLanguage) && !currentLanguage.equals(SystemUtils.getLanguage());
	}

	protected void onAdReady(EventAdPoolReady event) {
		if (Logger.DEBUG) Logger.i("onHandleEvent_EventAdReady ");
	}

	protected void onNightModeChanged(EventNightModeChanged event) {
		if (Logger.DEBUG) Logger.i("onHandleEvent_EventNightModeChanged ");
	}

	/**
	 * Hooks never run while the activity is null or finishing. If one event type extends another,
	 * the earlier branch wins.
	 */
	public void dispatchEvent(NewsEvent event) {
		if (Logger.DEBUG) Logger.i("onEventInUiThread ");
		if (isActivityFinishing()) {
			return;
		}

		if (event instanceof ImageConfigEvent) {
			onImageConfig();
		} else if (event instanceof ClearOfflineEvent) {
			onClearOffline();
		} else if (event instanceof NewsReadEvent) {
			onNewsRead((NewsReadEvent) event);
		} else if (event instanceof OfflineEvent) {
			onOffline((OfflineEvent) event);
		} else if (event instanceof BookmarkRemoveEvent) {
			onBookmarkRemove((BookmarkRemoveEvent) event);
		} else if (event instanceof NewsAdClickEvent) {
			onNewsAdClick((NewsAdClickEvent) event);
		}  else if (event instanceof TranslateEvent) {
			onTranslate((TranslateEvent) event);
		} else if (event instanceof EventNightModeChanged) {
			onNightModeChanged((EventNightModeChanged) event);
		}else if (event instanceof EventAdPoolReady) {
			onAdReady((EventAdPoolReady) event);
		}
	}

	protected void onNewsAdClick(NewsAdClickEvent event) {
		if (Logger.DEBUG) Logger.i("onHandleEvent_EventNewsAdClick ");
	}

	protected void onBookmarkRemove(BookmarkRemoveEvent event) {
		if (Logger.DEBUG) Logger.i("onHandleEvent_EventBookmarkRemove  category : " + (int) event.getScenario().getCategory());
	}

	protected void onNewsRead(NewsReadEvent event) {
		if (Logger.DEBUG) Logger.i("onHandleEvent_EventNewsRead ");
	}

	protected void onOffline(OfflineEvent event) {
		if (Logger.DEBUG) Logger.i("onHandleEvent_EventOffline ");
	}

	protected void onTranslate(TranslateEvent event) {
		if (Logger.DEBUG) Logger.i("onHandleEvent_EventTranslate ");
	}

	public void setScenario(ONewsScenario scenario) {
		this.scenario = scenario;
	}

	/**
	 * A fragment with no activity counts as finishing.
	 */
	protected boolean isActivityFinishing() {
		Activity activity = getActivity();
		return activity == null ? true : activity.isFinishing();
	}

	protected void onClearOffline() {
		if (Logger.DEBUG) Logger.i("onHandleEvent_EventClearOffline ");
	}

	protected void onImageConfig() {
		if (Logger.DEBUG) Logger.i("onHandleEvent_EventImageConfig ");
	}

	public void onLanguageChange() {
		if (Logger.DEBUG) Logger.i("onLanguageChange ");
	}

	/**
	 * displayType is never assigned in this class, so it stays 0 and both checks return false
	 * unless a subclass sets it.
	 */
	protected boolean isSpecialDisplay() {
		return displayType == 99;
	}

	public boolean isFullscreenType() {
		return displayType == 4;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the fragment was built without newInstance or setArguments.
		// scenario then keeps any value given through setScenario.
		Bundle args = getArguments();
		if (args != null) {
			scenario = (ONewsScenario) args.getParcelable(SCENARIO_ARG_KEY);
		}

        createTime = System.currentTimeMillis() / 1000;
		currentLanguage = SystemUtils.getLanguage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Logger.DEBUG) Logger.i("NewsListFragment onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (Logger.DEBUG) Logger.i("NewsBaseFragment onDestroyView");
		// Cleared so that a recreated view starts out not ready and not visible until
		// setUserVisibleHint reports otherwise.
		isReady = false;
		isUserVisible = false;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		if (Logger.DEBUG) Logger.i("NewsListFragment onDetach");

		// Drop the support library's child fragment manager so it is not reused after detach
		try {
			// Reflects on a private field of the support Fragment. Any failure, such as a missing
			// field, is only printed.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (Logger.DEBUG) Logger.i("NewsListFragment onPause");
        // Stops the stopwatch even if the page was never visible.
        exposureTracker.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Logger.DEBUG) Logger.i("NewsListFragment onResume");
        // Resumes only for a page the user can see, so a resumed but hidden fragment adds no
        // exposure time.
        if (isUserVisible) {
            exposureTracker.resume();
        }
		// The new language is stored before the hook runs, so the hook sees the updated value and
		// fires only once for each change.
		if (isLanguageChanged()) {
			currentLanguage = SystemUtils.getLanguage();
			onLanguageChange();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (Logger.DEBUG) Logger.i("setUserVisibleHint " + isVisibleToUser);	
		// Stored before the stopwatch call so that a later onResume uses the same visibility.
		isUserVisible = isVisibleToUser;

        if (isVisibleToUser) {
            exposureTracker.resume();
        } else {
            exposureTracker.stop();
        }
	}


}
