/*
 * Builds the view for a feed slot reserved for a native ad. getView asks AdManager for an AdData
 * only while setFragmentVisible(true) is in effect and no ad is held yet. It keeps that ad for
 * later calls and records in SharedPrefs whether an ad was present. It then picks a card by ad
 * size, by whether the ad type contains "ab" and by whether the ad is an app-install ad. It builds
 * that card, pads it and returns it. With no ad, or with an ad of no known size, it returns a
 * placeholder layout.
 */
package com.cmcm.newssdk.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.ad.AdManager;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.SharedPrefs;

public class NativeAdWrapperView extends BaseNewsItem {

    /**
     * Gates fetching. While this is false, getView never asks AdManager for an ad.
     */
    private boolean fragmentVisible = false;
    private NewsItem newsItem;
    private ONewsScenario scenario;
    /**
     * Stays null until a fetch returns an ad. Nothing here clears it, so later getView calls reuse
     * the same ad.
     */
    private AdData adData = null;

    public NativeAdWrapperView(NewsItem newsItem, ONewsScenario scenario) {
        super(newsItem, scenario);
        this.newsItem = newsItem;
        this.scenario = scenario;
    }

    private RelativeLayout createWrapper(LayoutInflater inflater) {
        return (RelativeLayout) inflater.inflate(R.layout.admob_wrapper_layout, null);
    }

    @Override
    public View getView(LayoutInflater inflater, View parent, boolean visible) {
        Logger.log("ad missing getView ---- mIsFragmentVisible==" + fragmentVisible);
        // Example: a first call while hidden gets the placeholder, and a later call after
        // setFragmentVisible(true) fetches. If AdManager returns null, the next visible call tries
        // again.
        if (adData == null && fragmentVisible) {
            adData = AdManager.getInstance().getAd(scenario);
        }
        if (adData != null) {
            Logger.log("ad missing ---- false");
            // The flag is rewritten on every call, so it reflects the most recent getView.
            SharedPrefs.getInstance().putBoolean("ad_missing", Boolean.valueOf(false));
            // Counts every getView call that has an ad, including repeated calls for the same ad.
            ItemFactory.incrementCounter();
        } else {
            Logger.log("ad missing ---- true");
            SharedPrefs.getInstance().putBoolean("ad_missing", Boolean.valueOf(true));
        }

        BaseNewsItem baseItem = null;
        View adView = null;
        // Each call builds a new card, and each card's constructor sets another click listener on
        // this same adData.
        if (adData != null) {
            // Size checks run in the order big, small, then three-image. An ad that is none of
            // these leaves adView null and falls through to the placeholder.
            if (adData.isBigAd()) {
                // Types containing "ab" get the cards built on the Google native ad views, inside
                // a newly inflated admob_wrapper_layout. Other types get the SDK's own cards
                // without a wrapper.
                if (adData.getAdType().contains("ab")) {
                    if (adData.isAppInstallAd()) {
                        RelativeLayout wrapper = createWrapper(inflater);
                        baseItem = new BigInstallAdView(newsItem, scenario, adData);
                        adView = wrapper;
                        // The recycled parent goes to the inner card, but the wrapper returned
                        // around it is new on each call.
                        wrapper.addView(baseItem.getView(inflater, parent, visible));
                    } else {
                        RelativeLayout wrapper = createWrapper(inflater);
                        baseItem = new BigContentAdView(newsItem, scenario, adData);
                        adView = wrapper;
                        wrapper.addView(baseItem.getView(inflater, parent, visible));
                    }
                } else {
                    CmNativeAdView cmNativeAdView = new CmNativeAdView(newsItem, scenario, adData);
                    adView = cmNativeAdView.getView(inflater, parent, visible);
                }
            } else if (adData.isSmallAd()) {
                if (adData.getAdType().contains("ab")) {
                    if (adData.isAppInstallAd()) {
                        RelativeLayout wrapper = createWrapper(inflater);
                        baseItem = new SmallInstallAdView(newsItem, scenario, adData);
                        adView = wrapper;
                        wrapper.addView(baseItem.getView(inflater, parent, visible));
                    } else {
                        RelativeLayout wrapper = createWrapper(inflater);
                        baseItem = new SmallContentAdView(newsItem, scenario, adData);
                        adView = wrapper;
                        wrapper.addView(baseItem.getView(inflater, parent, visible));
                    }
                } else {
                    SmallAdItem smallAdItem = new SmallAdItem(newsItem, scenario, adData);
                    adView = smallAdItem.getView(inflater, parent, visible);
                }
            } else if (adData.isThreeImageAd()) {
                AdThreeImageItem adItem = new AdThreeImageItem(newsItem, scenario, adData);
                adView = adItem.getView(inflater, parent, visible);
            }

            // Left, right and bottom padding use onews_native_ad_padding. Top padding uses
            // onews_native_ad_padding_top.
            if (adView != null) {
                adView.setPadding(
                        inflater.getContext().getResources().getDimensionPixelSize(
                                R.dimen.onews_native_ad_padding),
                        inflater.getContext().getResources().getDimensionPixelSize(
                                R.dimen.onews_native_ad_padding_top),
                        inflater.getContext().getResources().getDimensionPixelSize(
                                R.dimen.onews_native_ad_padding),
                        inflater.getContext().getResources().getDimensionPixelSize(
                                R.dimen.onews_native_ad_padding));
                return adView;
            }
        }

        // Reached with no ad, or with an ad of no known size. The placeholder is inflated fresh
        // each time.
        if (Logger.DEBUG) {
            Logger.log("iNativeAd null  " + scenario.getName());
        }

        return inflater.inflate(R.layout.onews__item_base_ad, null);
    }

    /**
     * Must be set to true before getView can fetch. Setting it back to false does not drop an ad
     * already fetched.
     */
    public void setFragmentVisible(boolean fragmentVisible) {
        this.fragmentVisible = fragmentVisible;
    }
}
