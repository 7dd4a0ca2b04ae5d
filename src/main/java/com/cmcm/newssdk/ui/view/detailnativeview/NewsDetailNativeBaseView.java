/*
 * Abstract base for news detail pages in a FrameLayout, exposing Activity-style onCreate,
 * onResume, onPause and onDestroy as plain public methods. bindScenario records the scenario, a
 * start time and the current language, and creates the Stopwatch used by the base resume, pause
 * and destroy methods, so it must run before any of them. Events arrive through onEvent, which
 * drops them while the view is detached and otherwise routes each known type to a protected hook.
 * Subclasses override these hooks; the versions here only log when Logger.DEBUG is on.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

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

public abstract class NewsDetailNativeBaseView extends FrameLayout {
	
	protected String language;
	
	/**
	 * Set on detach and cleared on attach; while true, onEvent ignores every event.
	 */
	private boolean detached = false;
	
	protected Context context;
	protected ONewsScenario scenario;
	protected NewsItem news;
	protected int contentType;
	
	protected volatile boolean resumed = false;
	protected volatile boolean visible = false;
	/**
	 * Wall-clock time in whole seconds, set by bindScenario.
	 */
	protected long startTime = 0;
	protected Stopwatch helper;
    protected volatile boolean destroyed = false;
    
    protected RelativeLayout actionBar;
    protected String pendingUrl = null;
			
	/**
	 * Calls initView during construction, before any subclass field initializer or constructor
	 * body has run, and leaves the context field unset.
	 */
	public NewsDetailNativeBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Stores the context but neither binds a scenario nor calls initView; subclass constructors do
	 * both after setting their own fields.
	 */
	public NewsDetailNativeBaseView(Context context, ONewsScenario scenario) {
		super(context);
		this.context = context;
	}
	
	boolean languageChanged() {
	      // True only when bindScenario recorded a language and it differs from the current system
	      // language; a null or empty recorded language never counts as a change.
	      return language != null && !TextUtils.isEmpty(language) && !language.equals(SystemUtils.getLanguage());
	}


	/////////////////////////////////////////////Activity lifecycle///////////////
	public void onCreate() {
		Logger.log("NativeBaseView", "onCreate parent view =================");
	}

    protected abstract void initView(Context context);

	public void onResume() {
		Logger.log("NativeBaseView", "onResume parent view =================");
		// helper is reset and started on each resume, stopped on pause and reset on destroy;
		// subclasses read it with getSeconds when they report.
		helper.reset();
		helper.start();
		if(languageChanged()) {
			// The new language is stored before the hook runs, so onLanguageChange fires once per
			// change, not again on later resumes.
			language = SystemUtils.getLanguage();
			onLanguageChange();
		}
	}

	public void onPause() {
		Logger.log("NativeBaseView", "onPause parent view =================");
        helper.stop();
	}

	public void onDestroy() {
		Logger.log("NativeBaseView", "onDestroy parent view =================");
		helper.reset();
	}
	
	///////////////////////Event lifecycle/////////////////////////////////////////
	protected boolean isDetached() {
	    return detached;
	}

	public void onEvent(NewsEvent event) {
		if(Logger.DEBUG) {
			Logger.info("onEventInUiThread ");
		}
		// A detached view drops events instead of updating views that are no longer in a window.
		if(isDetached()) {
			return;
		}
		// Only the hook for the first matching type runs; events of any other type fall through
		// with no effect.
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
		}else if (event instanceof TranslateEvent) {
			onTranslate((TranslateEvent) event);
		}else if (event instanceof EventNightModeChanged) {
			onConfigChanged((EventNightModeChanged) event);
		}
	}
	
	//IMAGE_CONFIG
	protected void onImageConfig() {
		if(Logger.DEBUG) {
			Logger.info("onHandleEvent_EventImageConfig ");
		}
	}
	
	//CLEAR_OFFLINE
	protected void onClearOffline() {
		if(Logger.DEBUG) {
			Logger.info("onHandleEvent_EventClearOffline ");
		}
	}
	
	//NEWS_READ
	protected void onNewsRead(NewsReadEvent event) {
		if(Logger.DEBUG) {
			Logger.info("onHandleEvent_EventNewsRead ");
		}
	}

	//OFFLINE
	protected void onOffline(OfflineEvent event) {
		if(Logger.DEBUG) {
			Logger.info("onHandleEvent_EventOffline ");
		}
	}

	//BOOKMARK_REMOVE
	protected void onBookmarkRemove(BookmarkRemoveEvent event) {
		if(Logger.DEBUG) {
			// The debug message dereferences event.getNews(), so with Logger.DEBUG on, the event
			// must carry a news item.
			Logger.info("onHandleEvent_EventBookmarkRemove "
					+ " category : " + (int) event.getNews().getCategory());
		}
	}

	//NEWS_AD_CLICK
	protected void onNewsAdClick(NewsAdClickEvent event){
		if(Logger.DEBUG) {
			Logger.info("onHandleEvent_EventNewsAdClick ");
		}
	}

	//TRANSLATE STATUS
	protected void onTranslate(TranslateEvent event) {
		if(Logger.DEBUG) {
			Logger.info("onHandleEvent_EventTranslate ");
		}
	}
	//NIGHT MODE
	protected void onConfigChanged(EventNightModeChanged event){
		if(Logger.DEBUG) {
			Logger.info("onHandleEvent_EventNightModeChanged ");
		}
	}
	
	public void onLanguageChange() {
		if(Logger.DEBUG) {
			Logger.info("onLanguageChange ");
		}
	}

	/////////////////////////////////////////////展示生命周期/////////////////////////
	protected void bindScenario(ONewsScenario scenario){
		this.scenario = scenario;
		// Seconds since the epoch, truncated by the integer division.
		startTime = System.currentTimeMillis() / 1000;
		// A fresh Stopwatch on each bind, so rebinding discards any time measured before.
		helper = new Stopwatch();
		language = SystemUtils.getLanguage();
	}

	@Override
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	    // visible is cleared here, but onAttachedToWindow does not set it again.
	    detached = true;
	    visible = false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		detached = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	    super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
	    super.onWindowVisibilityChanged(visibility);
	}

	public void setActionBar(RelativeLayout layout){
		this.actionBar=layout;
		// Resets the bar's vertical translation to zero through the nineoldandroids ViewHelper, so
		// a newly set bar starts in its resting place.
		com.nineoldandroids.view.ViewHelper.setTranslationY(this.actionBar, 0.0F);
	}
}
