/*
 * Immutable value object: the constructor takes all nine settings in a fixed positional order and
 * the getters return them unchanged, so swapping the two String ids or the two Handlers at a call
 * site is not caught by the compiler.
 */
package us.renbenix.admobvista.DataBean;

import android.os.Handler;

/**
 * 一个广告位的请求配置：MobVista广告位ID、每次请求的广告数、展示次数、缓存时长和回调线程
 */
public class AdRequestConfig {
    private final String placementId;
    private final int adNum;
    /**
     * The Facebook and AdMob ids may be null, as AdManager passes them for a MobVista-only
     * placement.
     */
    private final String facebookPlacementId;
    private final String admobUnitId;
    private final boolean templates;
    private final int showLimit;
    private final long cacheDuration;
    /**
     * mainHandler is where callbacks are posted and loadHandler where loading runs; both may be
     * the same Handler, as in AdManager.
     */
    private final Handler mainHandler;
    private final Handler loadHandler;

    /**
     * The last four parameters come in the order showLimit, cacheDuration, mainHandler,
     * loadHandler; nothing is checked, so null or zero values are kept as given.
     */
    public AdRequestConfig(String placementId, int adNum, String facebookPlacementId, String admobUnitId,
                           boolean templates, int showLimit, long cacheDuration,
                           Handler mainHandler, Handler loadHandler) {
        this.placementId = placementId;
        this.adNum = adNum;
        this.facebookPlacementId = facebookPlacementId;
        this.admobUnitId = admobUnitId;
        this.templates = templates;
        this.showLimit = showLimit;
        this.cacheDuration = cacheDuration;
        this.mainHandler = mainHandler;
        this.loadHandler = loadHandler;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdNum() {
        return adNum;
    }

    public String getFacebookPlacementId() {
        return facebookPlacementId;
    }

    public String getAdmobUnitId() {
        return admobUnitId;
    }

    public boolean hasTemplates() {
        return templates;
    }

    /** How often one batch is shown before the next one is taken. */
    public int getShowLimit() {
        return showLimit;
    }

    /** How long loaded batches stay usable, in ms. */
    public long getCacheDuration() {
        return cacheDuration;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getLoadHandler() {
        return loadHandler;
    }
}
