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

/**
 * Small card for a content ad. The image slot shows the ad's icon rather than its large image.
 */
public class SmallContentAdView extends BaseNewsItem {

    private AdMobViewHolder holder3;
    AdData adData;

    public SmallContentAdView(NewsItem item, ONewsScenario secnario, AdData adData) {
        super(item, secnario);
        viewType = AdConstants.NATIVE_AD;
        this.adData = adData;
        this.adData.setAdClickListener(new SmallContentAdClickListener(this));
    }

    private void bindBodyView(NativeContentAdView contentAdView) {
        if (contentAdView != null) {
            View view = contentAdView.findViewById(R.id.item);
            contentAdView.setBodyView(view);
        }
    }

    private void bindData() {
        if (!TextUtils.isEmpty(adData.getTitle())) {
            holder3.titleView.setText(adData.getTitle());
        }

        // An empty or whitespace-only body hides the body view. An empty title keeps whatever text
        // was there before.
        if (!TextUtils.isEmpty(adData.getBody()) && !TextUtils.isEmpty(adData.getBody().trim())) {
            setViewVisibility(holder3.bodyView, View.VISIBLE);
            holder3.bodyView.setText(adData.getBody());
        } else {
            setViewVisibility(holder3.bodyView, View.GONE);
        }

        holder3.imageView.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        // Uses the icon URL, unlike the big cards, which load the large image URL here.
        holder3.imageView.setImageUrl(adData.getIconUrl());
    }

    @Override
    public View getView(LayoutInflater inflater, View parent, boolean visible) {
        loadColors();

        // Inflates a new layout and holder unless the recycled view's tag passes this check. In
        // that case the holder stored as the tag is reused.
        if (parent == null || needsNewHolder(parent, AdMobViewHolder.class)) {
            holder3 = new AdMobViewHolder();
            parent = inflater.inflate(R.layout.admob_native_small_ad_layout_context, null);
            holder3.contentAdView = (NativeContentAdView) parent.findViewById(R.id.item_container);

            holder3.rootLayout = (RelativeLayout) parent.findViewById(R.id.item);
            holder3.titleView = (TextView) parent.findViewById(R.id.item_title);
            holder3.imageView = (AsyncImageView) parent.findViewById(R.id.item_img);
            holder3.bodyView = (TextView) parent.findViewById(R.id.item_body);
            holder3.typeView = (TextView) parent.findViewById(R.id.item_type);
            holder3.smallButton = (Button) parent.findViewById(R.id.item_small_btn);

            parent.setTag(holder3);

        } else {
            holder3 = (AdMobViewHolder) parent.getTag();
        }

        // This layout has no badge, so only the image and the container are collapsed when the
        // card is hidden.
        if (visible) {
            setViewVisibility(holder3.imageView, View.VISIBLE);
            bindData();
            adData.registerView(parent);
            setViewVisibility(holder3.contentAdView, View.VISIBLE);
        } else {
            setViewVisibility(holder3.imageView, View.GONE);
            setViewVisibility(holder3.contentAdView, View.GONE);
        }

        // Applied whether or not the card is visible. An empty text keeps the layout default.
        if (adData != null && !TextUtils.isEmpty(adData.getCallToAction())) {
            holder3.smallButton.setText(adData.getCallToAction());
        }

        holder3.typeView.setVisibility(View.VISIBLE);
        holder3.titleView.setTextColor(ThemeUtils.getColor2(R.color
                .onews_sdk_ad_title_black));
        applyTitleStyle(holder3.titleView);
        bindBodyView(holder3.contentAdView);

        return parent;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }
}
