/*
 * AdData built from fields set directly, with no SDK ad behind it. The context, id, key and
 * subtitle are fixed at construction, and the other values come through setters. Getters return
 * the stored fields, while the image and video flags are derived from the body. The register
 * methods only set viewRegistered, destroy does nothing, and the click listener is stored for
 * callers to fetch.
 */
package com.cmcm.newssdk.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.cmcm.newssdk.nativead.AdClickListener;
import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.onews.log.Logger;

import java.util.List;
import java.util.Map;

public class ExternalNewsAd implements AdData {

    private String title;
    private String subtitle;
    private String body;
    private String advertiser;
    private String description;
    private String clickUrl;
    /**
     * Boxed Double, null until setRating is called.
     */
    private Double rating;
    /**
     * adId is returned by getAdTag, and adKey by getIconUrl.
     */
    private String adId;
    private String adKey;
    private String callToAction;
    private Object extra;
    /**
     * Kept as the same map reference that was passed in, and getExtraParams returns that
     * reference.
     */
    private Map<String, String> extraParams;
    private AdClickListener clickListener;

    /**
     * Set to true by either register method and never cleared here; protected so subclasses can
     * read it.
     */
    protected boolean viewRegistered;

    private Context context;

    public ExternalNewsAd(@NonNull Context context,  @NonNull String adId,  @NonNull String adKey, String subtitle) {
        this.context = context;
        this.adId = adId;
        this.adKey = adKey;
        this.subtitle = subtitle;
    }

    @Override
    public String getAdTag() {
        return adId;
    }

    @Override
    public String getIconUrl() {
        return adKey;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getBody() {
        return body;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    /**
     * The primitive is autoboxed into the Double field.
     */
    public void setRating(double rating) {
        this.rating = rating;
    }

    @Override
    public void setAdClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String getCallToAction() {
        return callToAction;
    }

    /**
     * Always 0, whatever rating has been set.
     */
    @Override
    public int getStarRating() {
        return 0;
    }

    /**
     * Example: body "Sale" gives true, while a null or "" body gives false, since
     * TextUtils.isEmpty covers both.
     */
    @Override
    public boolean hasImage() {
        return !TextUtils.isEmpty(getBody());
    }

    /**
     * The exact opposite of hasImage, so for any body exactly one of the two flags is true.
     */
    @Override
    public boolean hasVideo() {
        return !hasImage();
    }

    /**
     * Reports false whatever listener or URL has been set; isDownloadable below does the same.
     */
    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public boolean isDownloadable() {
        return false;
    }

    @Override
    public String getAdvertiser() {
        return advertiser;
    }

    @Override
    public int getDownloads() {
        return 0;
    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    @Override
    public List<String> getImageUrls() {

        return null;
    }

    @Override
    public void destroy() {

    }

    /**
     * Neither register method touches the view; they only record that a registration happened.
     */
    @Override
    public void registerView(View v) {
        viewRegistered = true;
    }

    @Override
    public void registerViewWithParams(View v, Map<String, String> params) {
        viewRegistered = true;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Logs on each call and returns the listener last set, or null if none was set.
     */
    @Override
    public AdClickListener getClickListener() {
        Logger.debug("ONewsExtenalAd"," getAdOnClickListener ");
        return clickListener;
    }

    /**
     * Stores the text that getDescription returns.
     */
    @Override
    public void setExtraString(String description) {
        this.description = description;
    }

    @Override
    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public double getRating() {
        return rating;
    }

    /**
     * Returns the clickUrl set through setClickUrl.
     */
    @Override
    public String getLandingUrl() {
        return clickUrl;
    }

    /**
     * Empty, not "ab": the generic ad layout.
     */
    @Override
    public String getAdType() {
        return "";
    }


}
