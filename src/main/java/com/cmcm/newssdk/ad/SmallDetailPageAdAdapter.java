/*
 * Creates a com.cmcm.adsdk.c.c only for PEGASI sources and counts as initialized only when the
 * count is positive. fillLinearLayout takes one ad with adSource.a(false), or calls adSource.a()
 * and returns when none comes back. With an ad, it wraps it as adWrapper, builds a small view, and
 * binds the view and both listeners to the ad. It then adds the view and a divider with
 * resource-based margins. releaseAd destroys adWrapper, refresh releases and then calls preLoadAd,
 * and the static sConfig feeds getAdId and the click listener.
 */
package com.cmcm.newssdk.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.AdClickListener;
import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.nativead.NativeAdManager;
import com.cmcm.newssdk.nativead.NativeAdProvider;
import com.cmcm.newssdk.onews.log.Logger;

import java.util.Map;

/**
 * Small detail-page provider. It fills only LinearLayouts.
 */
public class SmallDetailPageAdAdapter extends NativeAdProvider{

    com.cmcm.a.a.a_2 nativeAd;
    /**
     * Static and separate from DetailPageAdAdapter.sConfig; each small adapter that initializes
     * overwrites it.
     */
    static AdSource sConfig;
    /**
     * Both fill paths, releaseAd, preLoadAd and the click and view listeners return early while
     * this is false.
     */
    boolean initialized = false;
    private Context context;
    private com.cmcm.adsdk.c.c adSource;
    /**
     * Field initializers run before the constructor body, so adSource.a(loadListener) always
     * receives a built listener.
     */
    private com.cmcm.adsdk.c.g loadListener = new SmallDetailAdLoadListener(this);
    private com.cmcm.a.a.b_2 clickListener = new SmallDetailAdClickListener(this);
    private com.cmcm.a.a.d viewListener = new SmallDetailAdViewListener(this);
    private AdClickListener eventListener;
    /**
     * Wrapper for the ad drawn by the last fillLinearLayout; releaseAd destroys it, which calls
     * b() on that ad.
     */
    private AdData adWrapper;

    /**
     * Example: a MIXED source leaves adSource null, so initialized is false and sConfig keeps its
     * earlier value. A PEGASI source with count 2 sets initialized, sConfig and context.
     */
    public SmallDetailPageAdAdapter(Context context, AdSource source, Object params) {
        if (AdSourceType.PEGASI == source.getSourceType()) {
            adSource = new com.cmcm.adsdk.c.c(context, String.valueOf(source.getPosId()), source.getCount());
            adSource.a(loadListener);
        }
        if (adSource != null && source.getCount() > 0) {
            initialized = true;
            sConfig = source;
            this.context = context;
        } else {
            initialized = false;
        }
    }

    /**
     * Returns the pos id of the last initialized small source, or 0 before any has initialized.
     */
    public static int getAdId() {
        return sConfig != null ? sConfig.getPosId(): 0;
    }

    /**
     * Does nothing when uninitialized; with no ad available it calls adSource.a() and returns
     * before any view is built.
     */
    @Override
    public void fillLinearLayout(LinearLayout container, Map<String, String> params) {
        if (!initialized) {
            Logger.debug("NewsDetailPageAdAdapter", " appendAdView enter, but not Initialized");
            return;
        }

        Logger.debug("NewsDetailPageAdAdapter", " NewsDetailPageAdAdapter appendAdView");
        // Cleared before fetching, so the null check below reflects only this call's result.
        adWrapper = null;
        com.cmcm.a.a.a_2 destAd = null;
        if (AdSourceType.PEGASI == sConfig.getSourceType()) {
            destAd = adSource.a(false);

            if (destAd == null) {
                adSource.a();
            } else {
                adWrapper = new NativeAdWrapper(destAd);
            }
            Logger.debug("NewsDetailPageAdAdapter", "destAd is null =" + destAd);
        }

        if (adWrapper == null) {
            return;
        }

        View v = NativeAdManager.buildSmallAdView(adWrapper, adWrapper.getImageUrl(), adWrapper.getTitle().toString(), adWrapper.getBody(), 0);
        LinearLayout.LayoutParams layoutParams;
        Logger.debug("NewsDetailPageAdAdapter", "registerViewForInteraction_withExtraReportParams, params ="+params);

        // The view is registered with the ad before it joins the container, and the ad stays
        // reachable through adWrapper.
        if (AdSourceType.PEGASI == sConfig.sourceType && destAd != null) {
            destAd.a(v, params);
            destAd.a(viewListener);
            destAd.a(clickListener);
        }

        // A null container skips only the insertion; the ad is still bound and kept for releaseAd.
        if (container != null) {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int nPadding = adWrapper.getAdvertiser() == null ? 0 : 0;
            // Left and right margins come from the same dimension resource, and the top margin is
            // 0.
            layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.onews_native_ad_detail_padding), 0, context.getResources().getDimensionPixelSize(R.dimen.onews_native_ad_detail_padding), nPadding);
            container.addView(v, layoutParams);
            if (v != null) {
                // A divider from the related-news divider layout is appended right after the ad
                // view.
                View divider = View.inflate(NewsSdk.INSTAMCE.getAppContext(), R.layout.onews_fragment_related_news_list_divider, null);
                container.addView(divider);
            }

            // The tag records when the container was last filled, as boxed epoch milliseconds.
            container.setTag(System.currentTimeMillis());
        }
    }

    /**
     * Destroys and nulls adWrapper, then does the same for nativeAd, so a repeated call has
     * nothing left to release; when uninitialized, it does nothing.
     */
    public void releaseAd(RelativeLayout container) {
        if (initialized) {
            if (adWrapper != null) {
                adWrapper.destroy();
                adWrapper = null;
            }
            if (nativeAd != null) {
                nativeAd.b();
                nativeAd = null;
            }
        }
    }

    /**
     * Calls adSource.a() without taking an ad, the same call fillLinearLayout makes when it finds
     * none; it logs and returns when uninitialized.
     */
    public void preLoadAd() {
        if (!initialized) {
            Logger.debug("NewsDetailPageAdAdapter", " loadAd enter, but not Initialized");
            return;
        }

        Logger.debug("NewsDetailPageAdAdapter", " NewsDetailPageAdAdapter preLoad");
        if (AdSourceType.PEGASI == sConfig.getSourceType()) {
            adSource.a();
        }
    }

    /**
     * The page that showed the ad is gone: its ad is released and the next one is loaded.
     */
    @Override
    public void refresh() {
        // releaseAd does not read its container, so null is passed; the release runs before
        // adSource.a() is called.
        releaseAd(null);
        preLoadAd();
    }

}
