/*
 * Holds one loaded ad and the views that display it. load runs the loader through TaskExecutor,
 * AdLoadListener stores the first returned ad in the ad field, and dispatchResult posts a
 * CallbackTask to notify the load listener. Getters read that ad and return an empty string, null
 * or zero when none is held. registerView makes this object the click listener of a view tree and
 * starts a visibility tracker whose ViewShownListener reports the impression, while clicks pass
 * the optional ClickValidator on their way to ClickHandler. Each instance serves one load; a
 * second load is rejected.
 */
package com.cmcm.orion.picks.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.cmcm.orion.adsdk.AdSdk;
import com.cmcm.orion.picks.loader.AdLoadResult;
import com.cmcm.orion.picks.loader.NativeAdLoader;
import com.cmcm.orion.picks.loader.model.AdConfig;
import com.cmcm.orion.picks.loader.model.AdMaterial;
import com.cmcm.orion.picks.loader.model.PicksAd;
import com.cmcm.orion.picks.click.ClickHandler;
import com.cmcm.orion.utils.Logger;
import com.cmcm.orion.utils.MainThreadPoster;
import com.cmcm.orion.utils.TaskExecutor;
import com.cmcm.orion.utils.internal.ViewVisibilityTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 原生广告对象
 */
public class NativeAd implements View.OnClickListener {

    public static final String TAG = "OrionNativeAd";

    NativeAdLoadListener listener;
    NativeAdEventListener eventListener;
    protected String posId;
    protected PicksAd ad;
    /**
     * Serialises removals from the loaded ad list in pollAd.
     */
    protected Object lock = new Object();
    /**
     * Set by load and setAd; once true, later load calls are rejected with code 120.
     */
    private boolean loadStarted = false;
    /**
     * Every view in the last registered tree, each given this object as its click listener;
     * emptied by unregisterViews.
     */
    private Set<View> registeredViews = new HashSet<View>();
    /**
     * Extra key-value pairs sent with click and view tracking; registerViewWithExtras adds to
     * them, and nothing here removes entries.
     */
    HashMap<String, String> extras = new HashMap<String, String>();
    private View adView;
    private ViewVisibilityTracker tracker;
    private ClickValidator clickValidator;

    private NativeAdLoader loader;
    private ViewShownCallback impressionCallback;
    /**
     * Set by ViewShownListener when it tracks the view event.
     */
    boolean impressionReported = false;

    public NativeAd(String posId) {
        this.posId = posId;
    }

    /**
     * Created lazily on first use, so load, preload and requestMore share one loader and one
     * callback.
     */
    private NativeAdLoader getLoader() {
        if (loader == null) {
            loader = new NativeAdLoader(posId);
            loader.setCallback(new AdLoadListener(this));
        }
        return loader;
    }

    /**
     * Depth-first walk that adds the view and all its descendants; the set drops duplicates.
     */
    private void collectViews(Set<View> allView, View top) {
        allView.add(top);
        if (top instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) top;
            for (int i = 0; i < vg.getChildCount(); i++) {
                collectViews(allView, vg.getChildAt(i));
            }
        }
    }

    public int getSource() {
        return ad == null ? 0 : ad.getSource();
    }

    public String getSourceName() {
        return ad == null ? "" : ad.getSourceName();
    }

    /**
     * Valid while the ad's age is below the cache time for its app id: loaded at 1,000 ms with a
     * 60,000 ms cache time, it stops being valid when the clock reaches 61,000 ms, where the
     * difference equals the limit.
     */
    public boolean isValid() {
        if (ad == null) {
            return false;
        }
        long cacheTime = AdConfig.getCacheTime(ad.getAppId());
        return (System.currentTimeMillis() - ad.getLoadTime()) < cacheTime;
    }

    public String getBody() {
        return ad == null ? "" : ad.getBody();
    }

    public AdMaterial getMaterial() {
        return ad == null ? null : ad.getMaterial();
    }

    public PicksAd getAd() {
        return ad;
    }
    
    public String getIconUrl() {
        return ad == null ? null : ad.getIconUrl();
    }

    public String getCoverUrl() {
        return ad == null ? null : ad.getCoverUrl();
    }

    public String getAdId() {
        return ad == null ? null : ad.getAdId();
    }

    public long getLoadTime() {
        return ad == null ? 0 : ad.getLoadTime();
    }

    public String getAppId() {
        return ad == null ? null : ad.getAppId();
    }

    public boolean isVideo() {
        return ad == null ? false : ad.isVideo();
    }

    public String getLandingUrl() {
        return ad == null ? null : ad.getLandingUrl();
    }

    public int getVideoDuration() {
        return ad == null ? 0 : ad.getVideoDuration();
    }

    /**
     * Takes the first ad out of the given list, leaving the rest in it, or returns null for a null
     * or empty list.
     */
    protected final PicksAd pollAd(List<PicksAd> ads) {
        synchronized (lock) {
            return ads != null && ads.size() > 0 ? ads.remove(0) : null;
        }
    }

    public void load() {
        Logger.debug(TAG, "native ad to load");
        // A repeat call dispatches 120 instead of loading; CallbackTask still reports onAdLoaded
        // if an ad is already held.
        if (!loadStarted) {
            TaskExecutor.execute(new LoadTask(this));
        } else {
            Logger.debug(TAG, "please new OrionNativeAd(posid) every time");
            dispatchResult(120);
        }
        loadStarted = true;
    }

    public void preload(int adCount) {
        getLoader().preload(adCount);
    }

    /**
     * 注册可点击的View 及其子View
     */
    public void registerView(View view) {
        // Clears the previous registration first, so only one view tree listens and the old
        // tracker is stopped.
        unregisterViews();
        if (view == null) {
            throw new IllegalArgumentException("registerViewForInteraction: must provide a view");
        }
        // Every view in the tree, not only the top one, gets this click listener.
        collectViews(registeredViews, view);
        Set<View> clickableViews = registeredViews;
        if (clickableViews != null && clickableViews.size() > 0) {
            for (View clickableView : clickableViews) {
                clickableView.setOnClickListener(this);
            }
        }
        adView = view;

        impressionCallback = new ViewShownListener(this);
        // An ad must be held here, since its priority selects the tracker's last argument.
        tracker = new ViewVisibilityTracker(AdSdk.getContext(),
                adView, impressionCallback, (ad.getPriority() == 56));
        tracker.start();
    }

    public void registerViewWithExtras(View container, Map<String, String> extras) {
        // Extras are merged before registering, so the impression tracked later already carries
        // them.
        if (extras != null && !extras.isEmpty()) {
            this.extras.putAll(extras);
        }
        registerView(container);
    }

    public void setAd(PicksAd ad) {
        // Marks the load as started, so a later load call is rejected instead of replacing this
        // ad.
        loadStarted = true;
        this.ad = ad;
    }

    public void setClickValidator(ClickValidator clickValidator) {
        this.clickValidator = clickValidator;
    }

    public void setEventListener(NativeAdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void resume() {
        if (tracker != null) {
            tracker.resume();
        }
    }

    public void requestMore(int adCount) {
        getLoader().requestMore(adCount);
    }

    public void pause() {
        if (tracker != null) {
            tracker.pause();
        }
    }

    /**
     * Tracks the ad when one is held, then posts the callback only if a load listener is set; with
     * no listener the result is not delivered.
     */
    protected final void dispatchResult(int code) {
        Logger.debug(TAG, "native ad callback:" + (ad == null ? "code:" + code : ad.getAdInfo()));
        if (ad != null) {
            AdLoadResult.track(posId, ad);
        }
        if (listener != null) {
            MainThreadPoster.post(new CallbackTask(this, code));
        }
    }

    protected final void startLoad() {
        getLoader().start();
    }

    /**
     * 处理点击事件
     */
    public void handleClick() {
        // Uses the SDK-wide context and the current extras; ViewHiddenListener turns completion of
        // the click into onHidden.
        ClickHandler.handleClick(AdSdk.getContext(), posId, ad, "",
                extras, new ViewHiddenListener(this));
    }

    /**
     * Stops the tracker and detaches this object from every registered view, but keeps the ad and
     * impressionReported, so a later registerView does not report a second impression.
     */
    public void unregisterViews() {
        if (tracker != null) {
            tracker.stop("unregisterView");
        }
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
        impressionCallback = null;
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Releases only the views and the tracker; the ad and the listeners stay set.
        Logger.debug(TAG, "native ad destroy");
        unregisterViews();
        registeredViews.clear();
    }

    public boolean isAppAd() {
        return ad != null && ad.getStars() == 8;
    }

    public String getAdInfo() {
        return ad == null ? "" : ad.getAdInfo();
    }

    public String getCoverImage() {
        return ad == null ? "": ad.getCoverImage();
    }

    public String getBannerUrl() {
        return ad == null ? "": ad.getBannerUrl();
    }

    public String getButtonText() {
        return ad == null ? "" : ad.getButtonText();
    }

    public String getIconText() {
        return ad == null ? "" : ad.getIconText();
    }

    public String getCategory() {
        return ad == null ? "" : ad.getCategory();
    }

    public List<String> getImageUrls() {
        return ad == null ? null : ad.getImageUrls();
    }

    @Override
    public void onClick(View view) {
        // Without a validator every click is handled; with one, a click is handled only when it
        // returns true.
        boolean res = true;
        if (clickValidator != null && !clickValidator.isClickable()) {
            res = false;
        }
        if (res) {
            handleClick();
        }
    }

    public String getPackageVersion() {
        return ad == null ? "" : ad.getPackageVersion();
    }

    public int getRating() {
        return ad == null ? 0 : ad.getRating();
    }

    public String getImageUrl() {
        return ad == null ? "" : ad.getBannerUrl();
    }

    public String getDownloads() {
        return ad == null ? "" : ad.getPackageName();
    }

    public String getDeepLink() {
        return ad == null ? "" : ad.getClickUrl();
    }

    public String getActionUrl() {
        return ad == null ? "" : ad.getActionUrl();
    }

    public String getTrackingUrl() {
        return ad == null ? "" : ad.getTrackingUrl();
    }

    public String getDeveloper() {
        return ad == null ? "" : ad.getDeveloper();
    }

    public int getPriority() {
        return ad == null ? 0 : ad.getPriority();
    }

    public double getPrice() {
        return ad == null ? 0 : ad.getPrice();
    }

    public int getStars() {
        return ad == null ? 0 : ad.getStars();
    }
}
