/*
 * Builds native ad views and holds the providers that fill detail-page ad layouts. The static
 * builders pick a layout by ad type: a Google Mobile Ads install or content layout for type "ab",
 * and an SDK layout otherwise. They then fill the call to action, image, title and body. The
 * singleton keeps two provider slots that setProvider fills by the provider's adapter class. The
 * show and notify methods forward to the matching slot and only log while it is empty, so
 * setProvider must run first for them to have any effect.
 */
package com.cmcm.newssdk.nativead;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.DetailPageAdAdapter;
import com.cmcm.newssdk.ad.SmallDetailPageAdAdapter;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.bitmapcache.BitmapLoader;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.util.DisplayUtils;
import com.cmcm.newssdk.util.ImageUtils;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Map;

public class NativeAdManager {

    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * get an instance.
     */
    private static NativeAdManager instance = null;

    /**
     * Provider for RelativeLayout slots; it is set only when setProvider receives a
     * DetailPageAdAdapter and is null until then.
     */
    private NativeAdProvider relativeProvider;
    /**
     * Provider for LinearLayout slots; it is set only when setProvider receives a
     * SmallDetailPageAdAdapter and is null until then.
     */
    private NativeAdProvider linearProvider;

    private NativeAdManager() {
    }

    /**
     * Passes icon resource 0, which leaves the ad icon hidden.
     */
    public static View buildBigAdView(AdData adData, String imageUrl, String title, String body) {
        return buildBigAdView(adData, imageUrl, title, body, 0);
    }

    /**
     * Inflates and fills a big ad view. An empty or null imageUrl leaves both image views
     * untouched.
     */
    public static View buildBigAdView(AdData adData, String imageUrl, String title, String body, int iconRes) {
        View view;
        String type = adData.getAdType();
        // Type "ab" chooses the install or content variant by isAppInstallAd, registers the item
        // view as the ad body and shows the type label; any other type, null included, falls
        // through to the SDK layout.
        if ("ab".equals(type) && adData.isAppInstallAd()) {
            view = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.admob_native_big_ad_layout_install, null);
            bindInstallBody((NativeAppInstallAdView) view.findViewById(R.id.item_container));
            TextView itemTypeTv = (TextView) view.findViewById(R.id.item_type);
            itemTypeTv.setVisibility(View.VISIBLE);
        } else if ("ab".equals(type) && !adData.isAppInstallAd()) {
            view = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.admob_native_big_ad_layout_context, null);
            bindContentBody((NativeContentAdView) view.findViewById(R.id.item_container));
            TextView itemTypeTv = (TextView) view.findViewById(R.id.item_type);
            itemTypeTv.setVisibility(View.VISIBLE);
        } else {
            view = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.onews_native_ad_layout_new, null);
        }

        // The button keeps its layout text when the call to action is null or empty.
        if (!TextUtils.isEmpty(adData.getCallToAction())) {
            Button btn = (Button) view.findViewById(R.id.item_big_btn);
            btn.setText(adData.getCallToAction());
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            Logger.debug("bindview image url is" + imageUrl);
            AsyncImageView img = (AsyncImageView) view.findViewById(R.id.item_img);
            ImageView localImg = (ImageView) view.findViewById(R.id.item_local_img);
            // HTTP URLs go to the AsyncImageView, which loads them itself; any other path is
            // loaded through BitmapLoader into the plain ImageView, and only one of the two views
            // is left visible.
            if (ImageUtils.isHttpUrl(imageUrl)) {
                Logger.debug("bindview image from net");
                img.setVisibility(View.VISIBLE);
                localImg.setVisibility(View.GONE);
                img.setImageUrl(imageUrl);
            } else {
                Logger.debug("bindview image from local");
                img.setVisibility(View.GONE);
                localImg.setVisibility(View.VISIBLE);
                // The local image spans the screen width and its height is capped at 16:9. For a
                // 1080-pixel screen the cap is 1080 * 9 / 16 = 607 after integer division.
                int screenWidth = DisplayUtils.getScreenWidth();
                ViewGroup.LayoutParams params = localImg.getLayoutParams();
                params.width = screenWidth;
                // 场景图为地址 宽高比 16/9
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                localImg.setLayoutParams(params);
                localImg.setMaxWidth(screenWidth);
                localImg.setMaxHeight(screenWidth * 9 / 16);
                // The callback posts the bitmap back onto localImg, so it is applied on the UI
                // thread.
                BitmapLoader.getInstance().loadBitmap(imageUrl, new BitmapImageCallback(localImg));
            }
        }


        TextView titleTv = (TextView) view.findViewById(R.id.item_title);
        titleTv.setText(title);

        TextView adBodyTv = (TextView) view.findViewById(R.id.item_body);
        adBodyTv.setText(body);
        ImageView adIconView = (ImageView) view.findViewById(R.id.item_ad_icon);
        // Only a positive resource id shows the icon; 0 or a negative value hides it.
        if (iconRes > 0) {
            adIconView.setImageResource(iconRes);
            adIconView.setVisibility(View.VISIBLE);
        } else {
            adIconView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Creates the instance on first use. The null check is repeated inside the lock so that two
     * threads that both saw null create only one instance.
     */
    public static NativeAdManager getInstance() {
        if (null == instance) {
            synchronized (NativeAdManager.class) {
                if (null == instance) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null container, which findViewById returns when the layout has no item_container, is
     * skipped.
     */
    private static void bindInstallBody(NativeAppInstallAdView view) {
        if (view != null) {
            // Register the item view as the ad's body view.
            view.setBodyView(view.findViewById(R.id.item));
        }
    }

    private static void bindContentBody(NativeContentAdView view) {
        if (view != null) {
            view.setBodyView(view.findViewById(R.id.item));
        }
    }

    /**
     * Small counterpart of buildBigAdView: it makes the same layout choice by ad type, but uses
     * the small layouts and button, passes every image path to the one AsyncImageView, and sets no
     * icon.
     */
    public static View buildSmallAdView(AdData adData, String imageUrl, String title, String body, int iconRes) {
        View view;
        String type = adData.getAdType();
        if ("ab".equals(type) && adData.isAppInstallAd()) {
            view = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.admob_native_small_ad_layout_install, null);
            bindInstallBody((NativeAppInstallAdView) view.findViewById(R.id.item_container));
            TextView itemTypeTv = (TextView) view.findViewById(R.id.item_type);
            itemTypeTv.setVisibility(View.VISIBLE);
        } else if ("ab".equals(type) && !adData.isAppInstallAd()) {
            view = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.admob_native_small_ad_layout_context, null);
            bindContentBody((NativeContentAdView) view.findViewById(R.id.item_container));
            TextView itemTypeTv = (TextView) view.findViewById(R.id.item_type);
            itemTypeTv.setVisibility(View.VISIBLE);
        } else {
            view = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.onews_native_small_ad_layout, null);
        }
        if (!TextUtils.isEmpty(adData.getCallToAction())) {
            Button btn = (Button) view.findViewById(R.id.item_small_btn);
            btn.setText(adData.getCallToAction());
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            Logger.debug("bindview image url is" + imageUrl);
            AsyncImageView img = (AsyncImageView) view.findViewById(R.id.item_img);
            img.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
            if (ImageUtils.isHttpUrl(imageUrl)) {
                Logger.debug("bindview image from net");
                img.setVisibility(View.VISIBLE);
                img.setImageUrl(imageUrl);
            } else {
                Logger.debug("bindview image from local");
                // A non-HTTP path sizes the view like the big local image (full screen width,
                // height capped at width * 9 / 16), but the path is still handed to setImageUrl.
                int screenWidth = DisplayUtils.getScreenWidth();
                ViewGroup.LayoutParams params = img.getLayoutParams();
                params.width = screenWidth;
                // 场景图为地址 宽高比 16/9
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                img.setLayoutParams(params);
                img.setMaxWidth(screenWidth);
                img.setMaxHeight(screenWidth * 9 / 16);
                img.setImageUrl(imageUrl);
            }

        }

        TextView titleTv = (TextView) view.findViewById(R.id.item_title);
        titleTv.setText(title);

        TextView adBodyTv = (TextView) view.findViewById(R.id.item_body);
        adBodyTv.setText(body);

        return view;
    }

    /**
     * Forwards the layout and the caller's extra data to the linear provider; without a provider
     * the layout is left unchanged and only a debug line is logged.
     */
    public void showLinearLayoutAd(LinearLayout linearLayout, Map<String, String> extraData) {
        if (linearProvider != null) {
            linearProvider.fillLinearLayout(linearLayout, extraData);
        } else {
            Logger.debug("mAdProvider is null! please init NativeAdProvider");
        }
    }


    public void showRelativeLayoutAd(RelativeLayout relativeLayout, Map<String, String> extraData) {
        if (relativeProvider != null) {
            relativeProvider.fillRelativeLayout(relativeLayout, extraData);
        } else {
            Logger.debug("mAdProvider is null! please init NativeAdProvider");
        }
    }


    /**
     * Routes the provider by class: a DetailPageAdAdapter fills the relative slot and a
     * SmallDetailPageAdAdapter fills the linear slot. An object of both classes fills both slots.
     * Anything else, including null or a plain NativeAdProvider, changes nothing. A later provider
     * of the same class replaces the earlier one.
     */
    public void setProvider(NativeAdProvider nativeAdProvider) {
        if (Logger.DEBUG) {
            Logger.debug("NativeAdProvider init");
        }
        if (nativeAdProvider instanceof DetailPageAdAdapter) {
            relativeProvider = nativeAdProvider;
        }
        if (nativeAdProvider instanceof SmallDetailPageAdAdapter) {
            linearProvider = nativeAdProvider;
        }
    }

    /**
     * Asks the relative provider to refresh, or only logs when none is set; notifyLinearProvider
     * does the same for the linear slot.
     */
    public void notifyRelativeProvider() {
        if (relativeProvider != null) {
            relativeProvider.refresh();
        } else {
            Logger.debug("mAdProvider is null! please init NativeAdProvider");
        }
    }

    public void notifyLinearProvider() {
        if (linearProvider != null) {
            linearProvider.refresh();
        } else {
            Logger.debug("mAdProvider is null! please init NativeAdProvider");
        }
    }

}
