/*
 * Singleton enum that sets up the ad layer and hands out list ads. initAds calls c_2.a with the
 * app id and name and calls c_2.d when logging is on. It then routes each AdSource by placement,
 * either to the ListAdManager factory slot or to the NativeAdManager provider slot. getAd later
 * reads list ads back through ListAdManager.
 */
package com.cmcm.newssdk.ad;

import android.content.Context;

import com.cmcm.adsdk.c_2;
import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.nativead.ListAdManager;
import com.cmcm.newssdk.nativead.NativeAdManager;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.List;

public enum AdManager {
    INSTANCE;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * The next list ad for the scenario from the registered list factory, or null.
     */
    public AdData getAd(ONewsScenario scenario) {
        return ListAdManager.getInstance().getAd(scenario);
    }

    /**
     * LIST and the two detail placements each have a branch, and INVALID falls through with no
     * effect.
     */
    private void dispatchAd(Context context, AdSource config, Object extras) {
        if (config.placement == AdPlacement.LIST) {
            // getInstance returns the adapter built on the first call, so a second LIST source
            // installs that same adapter and its own settings are never read.
            ListAdManager.getInstance().setFactory(ListPageAdAdapter.getInstance(context, config, extras));
        } else if (config.placement == AdPlacement.DETAILS) {
            // DETAILS and DETAILS_SMALL each build a new adapter per source, so with several
            // detail sources the last one in the list is the last passed to setProvider.
            NativeAdManager.getInstance().setProvider(new DetailPageAdAdapter(context, config, extras));
        } else if (config.placement == AdPlacement.DETAILS_SMALL) {
            NativeAdManager.getInstance().setProvider(new SmallDetailPageAdAdapter(context, config, extras));
        }
    }

    /**
     * Example: sources [LIST PEGASI, DETAILS PEGASI] install the list singleton as factory and a
     * new DetailPageAdAdapter as provider.
     */
    public void initAds(Context context, String appId, String appName, List<AdSource> list, Object extras) {
        c_2.a(context, appId, false, appName);
        if (Logger.enabled) {
            Logger.debug("NewsCombinedSdk", "CMAdManager.enableLog()");
            c_2.d();
        }

        // Sources are handled in list order, and a null list throws NullPointerException here.
        for (AdSource source : list) {
            dispatchAd(context, source, extras);
        }
    }
}
