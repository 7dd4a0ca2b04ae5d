package com.cmcm.newssdk.ui.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

/**
 * Small card for an install ad. The image slot shows the ad's icon URL, and the small button
 * carries the ad's button text.
 */
public class SmallInstallAdView extends BaseNewsItem {

    private AdMobViewHolder holder5;
    AdData adData;

    public SmallInstallAdView(NewsItem item, ONewsScenario secnario, AdData adData) {
        super(item, secnario);
        viewType = AdConstants.NATIVE_AD;
        this.adData = adData;
        this.adData.setAdClickListener(new SmallInstallAdClickListener(this));
    }

    private void bindBodyView(NativeAppInstallAdView installAdView) {
        if (installAdView != null) {
            View view = installAdView.findViewById(R.id.item);
            installAdView.setBodyView(view);
        }
    }

    private void bindData() {
        if (!TextUtils.isEmpty(adData.getTitle())) {
            holder5.titleView.setText(adData.getTitle());
        }

        // A body that is empty or only whitespace hides the body view. An empty title keeps
        // whatever text was there before.
        if (!TextUtils.isEmpty(adData.getBody()) && !TextUtils.isEmpty(adData.getBody().trim())) {
            setViewVisibility(holder5.bodyView, View.VISIBLE);
            holder5.bodyView.setText(adData.getBody());
        } else {
            setViewVisibility(holder5.bodyView, View.GONE);
        }

        holder5.imageView.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        holder5.imageView.setImageUrl(adData.getIconUrl());
    }

    @Override
    public View getView(LayoutInflater inflater, View parent, boolean visible) {
        loadColors();

        // Inflates a new layout and holder unless the recycled view's tag passes this check.
        // Otherwise the tag's holder is reused.
        if (parent == null || needsNewHolder(parent, AdMobViewHolder.class)) {
            holder5 = new AdMobViewHolder();
            parent = inflater.inflate(R.layout.admob_native_small_ad_layout_install, null);
            holder5.installAdView = (NativeAppInstallAdView) parent.findViewById(R.id.item_container);

            holder5.rootLayout = (RelativeLayout) parent.findViewById(R.id.item);
            holder5.titleView = (TextView) parent.findViewById(R.id.item_title);
            holder5.imageView = (AsyncImageView) parent.findViewById(R.id.item_img);
            holder5.bodyView = (TextView) parent.findViewById(R.id.item_body);
            holder5.typeView = (TextView) parent.findViewById(R.id.item_type);
            holder5.smallButton = (Button) parent.findViewById(R.id.item_small_btn);

            parent.setTag(holder5);

        } else {
            holder5 = (AdMobViewHolder) parent.getTag();
        }

        // Only a visible card binds and registers with the ad. This layout has no badge, so hiding
        // collapses just the image and the container.
        if (visible) {
            setViewVisibility(holder5.imageView, View.VISIBLE);
            bindData();
            adData.registerView(parent);
            setViewVisibility(holder5.installAdView, View.VISIBLE);
        } else {
            setViewVisibility(holder5.imageView, View.GONE);
            setViewVisibility(holder5.installAdView, View.GONE);
        }

        // Set even for hidden cards. An empty text keeps the layout's default label.
        if (adData != null && !TextUtils.isEmpty(adData.getCallToAction())) {
            holder5.smallButton.setText(adData.getCallToAction());
        }

        holder5.typeView.setVisibility(View.VISIBLE);
        holder5.titleView.setTextColor(ThemeUtils.getColor2(R.color.onews_sdk_ad_title_black));
        applyTitleStyle(holder5.titleView);
        bindBodyView(holder5.installAdView);

        return parent;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }
}
