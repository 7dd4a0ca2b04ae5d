/*
 * Process-wide list ad factory. getInstance builds one adapter under double-checked locking on the
 * first call and returns it on every later call. createAd takes one ad from the PEGASI source with
 * a(false) and wraps it. When no ad comes back, it calls a() and returns null. AdManager installs
 * this adapter as the ListAdManager factory.
 */
package com.cmcm.newssdk.ad;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.nativead.NativeAdFactory;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.ONewsScenario;

public class ListPageAdAdapter implements NativeAdFactory {

    /**
     * Written only by the constructor, which runs at most once, so it holds the first source
     * passed to getInstance if that source initialized.
     */
    static AdSource sConfig;
    /**
     * volatile so the unlocked first check in getInstance never sees a partly constructed adapter.
     */
    private static volatile ListPageAdAdapter instance = null;

    private boolean initialized = false;
    private Context context;
    private com.cmcm.adsdk.c.c adSource;
    private com.cmcm.adsdk.c.g loadListener = new ListAdLoadListener(this);

    /**
     * Unlike the detail adapters, it calls adSource.c(false) before registering the listener. A
     * non-PEGASI or zero-count source leaves the singleton uninitialized for good, and createAd
     * then always returns null.
     */
    private ListPageAdAdapter(Context context, AdSource source, Object params) {
        if (AdSourceType.PEGASI == source.getSourceType()) {
            adSource = new com.cmcm.adsdk.c.c(context, String.valueOf(source.getPosId()), source.getCount());
            adSource.c(false);
            adSource.a(loadListener);
        }
        if (adSource != null && source.getCount() > 0) {
            sConfig = source;
            this.context = context;
            initialized = true;
        } else {
            initialized = false;
        }
    }

    public static int getAdId() {
        return sConfig != null ? sConfig.getPosId() : 0;
    }

    private AdData wrapAd(@NonNull com.cmcm.a.a.a_2 ad) {
        return new NativeAdWrapper(ad);
    }

    /**
     * Example: a first call with source A builds the adapter from A, and a later call with source
     * B returns that same adapter without reading B.
     */
    public static ListPageAdAdapter getInstance(Context context, AdSource source, Object params) {
        if (instance == null) {
            synchronized (ListPageAdAdapter.class) {
                if (instance == null) {
                    instance = new ListPageAdAdapter(context, source, params);
                }
            }
        }
        return instance;
    }

    /**
     * A null scenario changes only the log text, and both paths take an ad the same way; the
     * result is null when uninitialized or when no ad came back.
     */
    @Override
    public AdData createAd(ONewsScenario scenario) {
        AdData ad = null;

        if (initialized) {
            if (scenario == null) {
                Logger.debug("NewsListPageAdAdapter", "list to preLoad get INativeAd");
            } else {
                Logger.debug("NewsListPageAdAdapter", "list to get INativeAd");
            }

            if (AdSourceType.PEGASI == sConfig.getSourceType()) {
                com.cmcm.a.a.a_2 destAd = adSource.a(false);
                if (destAd != null) {
                    ad = this.wrapAd(destAd);
                } else {
                    // No ad now: a() is called and this call still returns null.
                    adSource.a();
                }
            }
        }
        return ad;
    }
}
