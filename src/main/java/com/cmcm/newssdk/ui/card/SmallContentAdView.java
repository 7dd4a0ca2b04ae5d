/*
 * Renders a small native content ad as a feed card. getView inflates the small content layout, or
 * reuses one tagged with an AdMobViewHolder. When visible, it fills the layout through bindData
 * and registers the whole view with adData. The image slot shows the ad's icon URL rather than its
 * main image, and this card has no badge. SmallContentAdClickListener, attached in the
 * constructor, sends ad clicks to onItemClick.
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
import com.google.android.gms.ads.formats.NativeContentAdView;

public class SmallContentAdView extends BaseNewsItem {

    /**
     * Set by every getView call. bindData writes through it, so getView must run first.
     */
    private AdMobViewHolder holder;
    /**
     * SmallContentAdClickListener reads this field to log the ad title.
     */
    AdData adData;

    public SmallContentAdView(NewsItem item, ONewsScenario scenario, AdData adData) {
        super(item, scenario);
        viewType = AdConstants.NATIVE_AD;
        this.adData = adData;
        this.adData.setAdClickListener(new SmallContentAdClickListener(this));
    }

    /**
     * Makes the item layout the body view of the content ad container, and skips this when the
     * container is null.
     */
    private void bindBodyView(NativeContentAdView contentAdView) {
        if (contentAdView != null) {
            View view = contentAdView.findViewById(R.id.item);
            contentAdView.setBodyView(view);
        }
    }

    /**
     * An empty title leaves the reused view's old title. The body is hidden when it is null, empty
     * or only whitespace.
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
        // The small card loads the icon URL into its image view, not the image URL.
        holder.imageView.setImageUrl(adData.getIconUrl());
    }

    @Override
    public View getView(LayoutInflater inflater, View parent, boolean visible) {
        loadColors();

        // The layout is reused only when it can keep an AdMobViewHolder tag. Otherwise the small
        // content layout is inflated with no root.
        if (parent == null || needsNewHolder(parent, AdMobViewHolder.class)) {
            holder = new AdMobViewHolder();
            parent = inflater.inflate(R.layout.admob_native_small_ad_layout_context, null);
            // The cast requires item_container in this layout to be a NativeContentAdView.
            holder.contentAdView = (NativeContentAdView) parent.findViewById(R.id.item_container);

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

        // Binding and registerView happen only for a visible card. A hidden card hides just the
        // image and the ad container.
        if (visible) {
            setViewVisibility(holder.imageView, View.VISIBLE);
            bindData();
            adData.registerView(parent);
            setViewVisibility(holder.contentAdView, View.VISIBLE);
        } else {
            setViewVisibility(holder.imageView, View.GONE);
            setViewVisibility(holder.contentAdView, View.GONE);
        }

        // The small button gets the call-to-action text whether or not the card is visible. An
        // empty value keeps the old text.
        if (adData != null && !TextUtils.isEmpty(adData.getCallToAction())) {
            holder.smallButton.setText(adData.getCallToAction());
        }

        // The type label, title colour, title style and body-view binding are applied on every
        // call.
        holder.typeView.setVisibility(View.VISIBLE);
        holder.titleView.setTextColor(ThemeUtils.getColor(R.color
                .onews_sdk_ad_title_black));
        applyTitleStyle(holder.titleView);
        bindBodyView(holder.contentAdView);

        return parent;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }
}
