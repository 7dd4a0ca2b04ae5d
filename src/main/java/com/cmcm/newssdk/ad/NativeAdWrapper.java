/*
 * Adapts an a_2 to the AdData interface by forwarding each supported getter, registration and
 * destroy to a method of the wrapped ad. Tag, icon, subtitle, extras and click-listener getters
 * return null, rating and downloads return 0, and the extra setters do nothing. Only the three
 * boolean flag getters guard against a null ad; every other forwarding method calls straight
 * through.
 */
package com.cmcm.newssdk.ad;

import android.view.View;

import com.cmcm.newssdk.nativead.AdClickListener;
import com.cmcm.newssdk.nativead.AdData;

import java.util.List;
import java.util.Map;

public class NativeAdWrapper implements AdData {

    /**
     * Assigned only in the constructor.
     */
    private com.cmcm.a.a.a_2 nativeAd;

    public NativeAdWrapper(com.cmcm.a.a.a_2 ad) {
        nativeAd = ad;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return nativeAd.l();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getBody() {
        return nativeAd.m();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.n();
    }

    /**
     * A null ad reports false here and in hasVideo and isClickable.
     */
    @Override
    public boolean hasImage() {
        return nativeAd != null ? nativeAd.i() : false;
    }

    @Override
    public boolean hasVideo() {
        return nativeAd != null ? nativeAd.j() : false;
    }

    @Override
    public boolean isClickable() {
        return nativeAd != null ? nativeAd.k() : false;
    }

    @Override
    public String getLandingUrl() {
        return nativeAd.r();
    }

    @Override
    public boolean isDownloadable() {
        return nativeAd.q();
    }

    @Override
    public int getStarRating() {
        return 0;
    }

    @Override
    public String getAdvertiser() {
        return nativeAd.a();
    }

    @Override
    public int getDownloads() {
        return 0;
    }

    @Override
    public List<String> getImageUrls() {
        return nativeAd.u();
    }

    @Override
    public void destroy() {
        // Calls b() on the ad; the detail adapters' releaseAd makes the same call on the ad they
        // keep.
        nativeAd.b();
    }

    @Override
    public void registerView(View v) {
        nativeAd.a(v);
    }

    @Override
    public void registerViewWithParams(View v, Map<String, String> params) {
        nativeAd.a(v, params);
    }

    /**
     * Each call registers a new AdClickWrapper, with this wrapper as owner, so a click on the ad
     * reaches the given listener. The listener is not stored here, which is why getClickListener
     * returns null.
     */
    @Override
    public void setAdClickListener(AdClickListener listener) {
        nativeAd.a(new AdClickWrapper(this, listener));
    }

    @Override
    public AdClickListener getClickListener() {
        return null;
    }

    @Override
    public void setExtraString(String extra) {

    }

    @Override
    public String getDescription() {
        return nativeAd.p();
    }

    @Override
    public void setExtraParams(Map<String, String> params) {

    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    public Object getExtra() {
        return null;
    }

    @Override
    public String getAdType() {
        return nativeAd.s();
    }
}
