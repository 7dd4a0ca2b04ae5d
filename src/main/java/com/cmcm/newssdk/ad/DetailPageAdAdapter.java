/*
 * Detail-page ad provider over a com.cmcm.adsdk.c.c that is built only for PEGASI sources. Both
 * fill methods take one ad with adSource.a(false), or call adSource.a() and return when none comes
 * back. With an ad, they wrap it, build a small or big view, bind that view and both listeners to
 * the ad, and add the view with side margins. releaseAd destroys what the fill methods kept, and
 * refresh releases and then calls preLoadAd. The static sConfig is shared with the click listener
 * and getAdId.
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
import com.cmcm.newssdk.util.DisplayUtils;

import java.util.Map;

public class DetailPageAdAdapter extends NativeAdProvider {
    /**
     * Ad bound by fillLinearLayout; the view listener checks it and releaseAd calls b() on it and
     * clears it.
     */
    com.cmcm.a.a.a_2 nativeAd;
    /**
     * Static, so the last adapter to initialize overwrites it for all instances, and it only ever
     * holds a PEGASI source with a positive count.
     */
    static AdSource sConfig;
    /**
     * True only when a PEGASI source produced adSource and its count is above zero; both fill
     * methods, releaseAd, preLoadAd and the click and view listeners return early while it is
     * false.
     */
    boolean initialized = false;
    private Context context;
    /**
     * Null for non-PEGASI sources, and then initialized stays false, so no method reaches it.
     */
    private com.cmcm.adsdk.c.c adSource;
    /**
     * Field initializers run before the constructor body, so adSource.a(loadListener) below always
     * receives a built listener.
     */
    private com.cmcm.adsdk.c.g loadListener = new DetailAdLoadListener(this);
    private com.cmcm.a.a.b_2 clickListener = new DetailAdClickListener(this);
    private com.cmcm.a.a.d viewListener = new DetailAdViewListener(this);
    /**
     * Wrapper for the ad of the last fillLinearLayout call; it is reset to null at the start of
     * each call.
     */
    private AdData detailAdWrapper;
    private AdClickListener eventListener;
    /**
     * Wrapper for the ad of the last fillRelativeLayout call; releaseAd destroys it.
     */
    private AdData adWrapper;

    /**
     * Example: a PEGASI source with pos id 1001 and count 3 builds c.c(context, "1001", 3),
     * registers loadListener, and sets initialized, sConfig and context. With count 0, the c.c is
     * still built and the listener registered, but initialized stays false and sConfig keeps its
     * earlier value.
     */
    public DetailPageAdAdapter(Context context, AdSource source, Object params) {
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
     * Returns the pos id of the last initialized detail source, or 0 before any has initialized.
     */
    public static int getAdId() {
        return sConfig != null ? sConfig.getPosId(): 0;
    }

    /**
     * Adds at most one small ad view plus a divider; when the source yields no ad it calls
     * adSource.a() and returns without touching the container.
     */
    @Override
    public void fillLinearLayout(LinearLayout container, Map<String, String> params) {
        if (!initialized) {
            Logger.debug("NewsDetailPageAdAdapter", " appendAdView enter, but not Initialized");
            return;
        }

        Logger.debug("NewsDetailPageAdAdapter", " NewsDetailPageAdAdapter appendAdView");
        // Cleared first, so the null check below reflects only this call's result and never an
        // earlier wrapper.
        detailAdWrapper = null;
        com.cmcm.a.a.a_2 destAd = null;
        if (AdSourceType.PEGASI == sConfig.getSourceType()) {
            destAd = adSource.a(false);

            if (destAd == null) {
                adSource.a();
            } else {
                detailAdWrapper = new NativeAdWrapper(destAd);
            }
            Logger.debug("NewsDetailPageAdAdapter", "destAd is null =" + destAd);
        }

        if (detailAdWrapper == null) {
            return;
        }

        // The view is built from the wrapper's image URL, title text and body before any binding
        // happens.
        View v = NativeAdManager.buildSmallAdView(detailAdWrapper, detailAdWrapper.getImageUrl(), detailAdWrapper.getTitle().toString(), detailAdWrapper.getBody(), 0);
        LinearLayout.LayoutParams layoutParams;
        Logger.debug("NewsDetailPageAdAdapter", "registerViewForInteraction_withExtraReportParams, params ="+params);

        // The ad is bound to the view before the view is added. destAd is non-null only after a
        // successful PEGASI fetch. It is kept as nativeAd, so releaseAd lets go of it.
        if (AdSourceType.PEGASI == sConfig.sourceType && destAd != null) {
            nativeAd = destAd;
            destAd.a(v, params);
            destAd.a(viewListener);
            destAd.a(clickListener);
        }

        // A null container skips only the insertion; the ad is still bound and kept in nativeAd
        // for releaseAd.
        if (container != null) {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int nPadding = detailAdWrapper.getAdvertiser() == null ? 0 : 0;
            // Left and right margins come from the same dimension resource, and the top margin is
            // 0.
            layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.onews_native_ad_detail_padding), 0, context.getResources().getDimensionPixelSize(R.dimen.onews_native_ad_detail_padding), nPadding);
            container.addView(v, layoutParams);
            if (v != null) {
                // A divider inflated from the related-news divider layout is appended right after
                // the ad view.
                View divider = View.inflate(NewsSdk.INSTAMCE.getAppContext(), R.layout.onews_fragment_related_news_list_divider, null);
                container.addView(divider);
            }

            // The tag records when the container was last filled, as boxed epoch milliseconds.
            container.setTag(System.currentTimeMillis());
        }
    }

    /**
     * Destroys the wrapper kept by fillRelativeLayout and the ad kept by fillLinearLayout, then
     * nulls both so a repeated call has nothing left to release. When uninitialized, it does
     * nothing.
     */
    public void releaseAd(RelativeLayout container) {
        if (initialized) {
            if (adWrapper != null) {
                // For a NativeAdWrapper, destroy calls b() on the wrapped ad, the same call made
                // on nativeAd below.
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
     * Follows the same steps as fillLinearLayout, but with the big view, fixed 17dp side margins
     * from DisplayUtils and no divider; the ad is kept only through adWrapper.
     */
    @Override
    public void fillRelativeLayout(RelativeLayout container, Map<String, String> params) {
        com.cmcm.a.a.a_2 destAd = null;
        if (!initialized) {
            Logger.debug("NewsDetailPageAdAdapter", " appendAdView enter, but not Initialized");
            return;
        }

        Logger.debug("NewsDetailPageAdAdapter", " NewsDetailPageAdAdapter appendAdView");
        // Reset before fetching, so the null check below reflects only this call's result.
        adWrapper = null;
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

        View v = NativeAdManager.buildBigAdView(adWrapper, adWrapper.getImageUrl(), adWrapper.getTitle().toString(), adWrapper.getBody());

        RelativeLayout.LayoutParams layoutParams;
        Logger.debug("NewsDetailPageAdAdapter", "registerViewForInteraction_withExtraReportParams, params ="+params);

        // The view and listeners are bound to the ad before the view joins the container, as in
        // fillLinearLayout.
        if (AdSourceType.PEGASI == sConfig.sourceType && destAd != null) {
            destAd.a(v, params);
            destAd.a(viewListener);
            destAd.a(clickListener);
        }

        if (container != null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int nPadding = adWrapper.getAdvertiser() == null ? 0 : 0;
            layoutParams.setMargins(DisplayUtils.dipToPx(17), 0, DisplayUtils.dipToPx(17), nPadding);
            container.addView(v, layoutParams);
            container.setTag(System.currentTimeMillis());
        }
    }

    /**
     * Calls adSource.a() without taking an ad, the same call the fill methods make when they find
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
