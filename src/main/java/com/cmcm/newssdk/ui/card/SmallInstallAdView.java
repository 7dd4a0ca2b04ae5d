/*
 * Renders a small native app-install ad as a feed card. It uses the small install layout with a
 * NativeAppInstallAdView container and fills its image slot from the ad's icon URL. When visible,
 * it binds through bindData and then registers the whole view with adData. When hidden, it hides
 * only the image and the ad container. SmallInstallAdClickListener, attached in the constructor,
 * forwards ad clicks to onItemClick.
 */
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

public class SmallInstallAdView extends BaseNewsItem {

    /**
     * Reassigned on each getView call, and read by bindData, so bindData needs getView to run
     * first.
     */
    private AdMobViewHolder holder;
    /**
     * SmallInstallAdClickListener reads this field for its debug log.
     */
    AdData adData;

    public SmallInstallAdView(NewsItem item, ONewsScenario scenario, AdData adData) {
        super(item, scenario);
        viewType = AdConstants.NATIVE_AD;
        this.adData = adData;
        this.adData.setAdClickListener(new SmallInstallAdClickListener(this));
    }

    /**
     * Registers the item layout as the install ad's body view when the container exists.
     */
    private void bindBodyView(NativeAppInstallAdView installAdView) {
        if (installAdView != null) {
            View view = installAdView.findViewById(R.id.item);
            installAdView.setBodyView(view);
        }
    }

    /**
     * Fills the title, body and icon image. An empty title keeps the reused text, and a blank body
     * such as " " is hidden.
     */
    private void bindData() {
        if (!TextUtils.isEmpty(adData.getTitle())) {
            holder.titleView.setText(adData.getTitle());
        }

        if (!TextUtils.isEmpty(adData.getBody()) && !TextUtils.isEmpty(adData.getBody().trim())) {
            setViewVisibility(holder.bodyView, View.VISIBLE);
            holder.bodyView.setText(adData.getBody());
        } else {
            setViewVisibility(holder.bodyView, View.GONE);
        }

        holder.imageView.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        // The icon URL, not the main image URL, goes into the image view.
        holder.imageView.setImageUrl(adData.getIconUrl());
    }

    @Override
    public View getView(LayoutInflater inflater, View parent, boolean visible) {
        loadColors();

        // The layout is reused only when it can keep an AdMobViewHolder tag. Otherwise a new small
        // install layout is inflated.
        if (parent == null || needsNewHolder(parent, AdMobViewHolder.class)) {
            holder = new AdMobViewHolder();
            parent = inflater.inflate(R.layout.admob_native_small_ad_layout_install, null);
            // item_container must be a NativeAppInstallAdView for this cast to succeed.
            holder.installAdView = (NativeAppInstallAdView) parent.findViewById(R.id.item_container);

            holder.rootLayout = (RelativeLayout) parent.findViewById(R.id.item);
            holder.titleView = (TextView) parent.findViewById(R.id.item_title);
            holder.imageView = (AsyncImageView) parent.findViewById(R.id.item_img);
            holder.bodyView = (TextView) parent.findViewById(R.id.item_body);
            holder.typeView = (TextView) parent.findViewById(R.id.item_type);
            holder.smallButton = (Button) parent.findViewById(R.id.item_small_btn);

            parent.setTag(holder);

        } else {
            holder = (AdMobViewHolder) parent.getTag();
        }

        // Visible cards are bound and registered. Hidden cards only hide the image and the ad
        // container.
        if (visible) {
            setViewVisibility(holder.imageView, View.VISIBLE);
            bindData();
            adData.registerView(parent);
            setViewVisibility(holder.installAdView, View.VISIBLE);
        } else {
            setViewVisibility(holder.imageView, View.GONE);
            setViewVisibility(holder.installAdView, View.GONE);
        }

        // The call-to-action text is written even when the card is hidden. An empty value leaves
        // the button label unchanged.
        if (adData != null && !TextUtils.isEmpty(adData.getCallToAction())) {
            holder.smallButton.setText(adData.getCallToAction());
        }

        // The type label is shown and the title colour, style and body view are applied on every
        // call.
        holder.typeView.setVisibility(View.VISIBLE);
        holder.titleView.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_ad_title_black));
        applyTitleStyle(holder.titleView);
        bindBodyView(holder.installAdView);

        return parent;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }
}
