/*
 * Renders a large native app-install ad as a feed card. It follows the same inflate-or-reuse, bind
 * and register path as the content card, but uses the install layout and a NativeAppInstallAdView
 * container. It always hides the type label and sets no button text. BigInstallAdClickListener,
 * set in the constructor, forwards ad clicks to onItemClick. bindData reads the holder that
 * getView has just assigned.
 */
package com.cmcm.newssdk.ui.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class BigInstallAdView extends BaseNewsItem{

    /**
     * Assigned on each getView call, either newly built or taken from the recycled tag. bindData
     * depends on it.
     */
    private AdMobViewHolder holder;
    /**
     * BigInstallAdClickListener reads this field when it logs a click.
     */
    AdData adData;

    public BigInstallAdView(NewsItem item, ONewsScenario scenario, AdData adData) {
        super(item, scenario);
        viewType = AdConstants.NATIVE_AD;
        this.adData = adData;

        this.adData.setAdClickListener(new BigInstallAdClickListener(this));
    }

    /**
     * Makes the item layout the body view of the install ad container. If the container is null,
     * nothing happens.
     */
    private void bindBodyView(NativeAppInstallAdView installAdView) {
        if (installAdView != null) {
            View view = installAdView.findViewById(R.id.item);
            installAdView.setBodyView(view);
        }
    }

    /**
     * Sets the title, body, image URL and badge from adData. An empty title leaves whatever text
     * the reused view already shows.
     */
    private void bindData() {
        if (!TextUtils.isEmpty(adData.getTitle())) {
            holder.titleView.setText(adData.getTitle());
        }

        // Null, empty and whitespace-only bodies, such as " ", all hide the body view.
        if (!TextUtils.isEmpty(adData.getBody()) && !TextUtils.isEmpty(adData.getBody().trim())) {
            setViewVisibility(holder.bodyView, View.VISIBLE);
            holder.bodyView.setText(adData.getBody());
        } else {
            setViewVisibility(holder.bodyView, View.GONE);
        }

        holder.imageView.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        holder.imageView.setImageUrl(adData.getImageUrl());

        // A resource id of zero or less means there is no badge to show.
        if (adData.getAdIconResId() > 0) {
            holder.adIcon.setImageResource(adData.getAdIconResId());
            setViewVisibility(holder.adIcon, View.VISIBLE);
        } else {
            setViewVisibility(holder.adIcon, View.GONE);
        }
    }

    @Override
    public View getView(LayoutInflater inflater, View parent, boolean visible) {
        loadColors();

        // The layout is reused only when it can keep an AdMobViewHolder tag. Any other view causes
        // a new inflation.
        if (parent == null || needsNewHolder(parent, AdMobViewHolder.class)) {
            holder = new AdMobViewHolder();
            parent = inflater.inflate(R.layout.admob_native_big_ad_layout_install, null);
            // The inflated container must be a NativeAppInstallAdView, because of this cast.
            holder.installAdView = (NativeAppInstallAdView) parent.findViewById(R.id.item_container);

            holder.rootLayout = (RelativeLayout) parent.findViewById(R.id.item);
            holder.titleView = (TextView) parent.findViewById(R.id.item_title);
            holder.imageView = (AsyncImageView) parent.findViewById(R.id.item_img);
            holder.bodyView = (TextView) parent.findViewById(R.id.item_body);
            holder.typeView = (TextView) parent.findViewById(R.id.item_type);
            holder.adIcon = (ImageView) parent.findViewById(R.id.item_ad_icon);

            parent.setTag(holder);

        } else {
            holder = (AdMobViewHolder) parent.getTag();
        }

        // Only a visible card is filled and registered. A hidden card hides the image, the badge
        // and the ad container.
        if (visible) {
            setViewVisibility(holder.imageView, View.VISIBLE);
            bindData();
            adData.registerView(parent);
            setViewVisibility(holder.installAdView, View.VISIBLE);
        } else {
            setViewVisibility(holder.imageView, View.GONE);
            setViewVisibility(holder.adIcon, View.GONE);
            setViewVisibility(holder.installAdView, View.GONE);
        }

        // Unlike the content card, the type label is hidden here on every call.
        holder.typeView.setVisibility(View.GONE);
        holder.titleView.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_ad_title_black));
        applyTitleStyle(holder.titleView);
        // The body view is bound whether or not the card is visible.
        bindBodyView(holder.installAdView);

        return parent;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }
}
