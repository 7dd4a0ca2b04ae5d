/*
 * Describes one ad to the list and detail views: text, images, click and registration hooks, and
 * extra parameters. The default methods derive the layout shape from hasImage and getImageUrls
 * alone, so an implementation only supplies the raw fields.
 */
package com.cmcm.newssdk.nativead;

import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * One ad as the news list and detail pages show it.
 */
public interface AdData {
    String getAdTag();

    String getIconUrl();

    CharSequence getTitle();

    String getSubtitle();

    String getBody();

    String getCallToAction();

    boolean hasImage();

    boolean hasVideo();

    boolean isClickable();

    String getLandingUrl();

    boolean isDownloadable();

    int getStarRating();

    String getAdvertiser();

    int getDownloads();

    List<String> getImageUrls();

    void destroy();

    void registerView(View v);

    void registerViewWithParams(View v, Map<String, String> params);

    void setAdClickListener(AdClickListener listener);

    AdClickListener getClickListener();

    void setExtraString(String extra);

    String getDescription();

    void setExtraParams(Map<String, String> params);

    Map<String, String> getExtraParams();

    Object getExtra();

    /**
     * The ad network's type; "ab" marks the AdMob formats.
     */
    String getAdType();

    /**
     * An app-install ad is one that downloads an app.
     */
    default boolean isAppInstallAd() {
        // An implementation that marks install ads some other way must override this.
        return isDownloadable();
    }

    /**
     * The first image URL, or null when the ad has none.
     */
    default String getImageUrl() {
        List<String> urls = getImageUrls();
        // Both a null list and an empty list give null here.
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }

    /**
     * The badge drawable shown on the ad, or 0 for none.
     */
    default int getAdIconResId() {
        return 0;
    }

    default boolean isThreeImageAd() {
        List<String> urls = getImageUrls();
        // Three or more URLs count; with two it is not a three-image ad.
        return urls != null && urls.size() >= 3;
    }

    /**
     * One large image.
     */
    default boolean isBigAd() {
        // With hasImage true, one URL makes a big ad and three URLs do not; with hasImage false it
        // is never big.
        return hasImage() && !isThreeImageAd();
    }

    /**
     * No large image: a small row.
     */
    default boolean isSmallAd() {
        // Decided by hasImage only, so an ad with three URLs but hasImage false is both small and
        // three-image.
        return !hasImage();
    }
}
