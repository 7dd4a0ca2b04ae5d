/*
 * Renders a native ad as a three-image list card. The constructor routes the ad's clicks to this
 * item. getView inflates or reuses the card layout and applies theme styling on every call. When
 * binding, it also fills the card from the ad through bindData and registers the view with the ad.
 * An unregister callback placed on the root layout destroys the ad data.
 */
package com.cmcm.newssdk.ui.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.nativead.InteractionCallback;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

import java.util.List;

/**
 * 三图广告ui
 */
public class AdThreeImageItem extends BaseImageItem {
    /**
     * The ad behind this card, read by both listener classes. The constructor dereferences it, so
     * it must be non-null.
     */
    AdData adData;

    public AdThreeImageItem(NewsItem data, ONewsScenario scenario, AdData aData) {
        super(data, scenario);
        adData = aData;
        // Ad clicks reach AdItemClickListener, which runs onItemClick and reports the click for
        // this item's news and scenario.
        adData.setAdClickListener(new AdItemClickListener(this));

    }

    private void bindData() {
        // len keeps the full URL count, even above three, but only the first three URLs are
        // loaded. layoutThreeImages then shows one view per URL, up to three. Example: two URLs
        // leave left and centre visible and right gone; a null list keeps len 0 and hides all
        // three.
        int len = 0;
        holder.primaryImage.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
        holder.secondaryImage.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
        holder.thirdImage.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);

        List<String> urls = adData.getImageUrls();

        if (urls != null) {
            len = urls.size();
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    holder.primaryImage.setImageUrl(urls.get(0));
                } else if (i == 1) {
                    holder.secondaryImage.setImageUrl(urls.get(1));
                } else if (i == 2) {
                    holder.thirdImage.setImageUrl(urls.get(2));
                }
            }
        }


        if (TextUtils.isEmpty(adData.getTitle())) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(adData.getTitle());
        }


        // A null, empty or whitespace-only advertiser hides the source view; otherwise the
        // untrimmed advertiser text is shown.
        if (TextUtils.isEmpty(adData.getAdvertiser()) || TextUtils.isEmpty(adData.getAdvertiser().trim())) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
            holder.detailView.setText(adData.getAdvertiser());
        }


        // Must come after the URL loop, since it uses len both to size the images for the screen
        // and to set each view's visibility.
        layoutThreeImages(holder.primaryImage, holder.secondaryImage, holder.thirdImage, len, true);

        // The source view is passed as the row's first view, so it gets the label margin when a
        // top, hot or new label shows.
        bindLabel(holder.typeView, holder.detailView);
        applyTextStyle(holder.titleView);

        // Only a resource id above zero shows the icon.
        if (adData.getAdIconResId() > 0) {
            holder.icon.setImageResource(adData.getAdIconResId());
            setViewVisibility(holder.icon, View.VISIBLE);
        } else {
            setViewVisibility(holder.icon, View.GONE);
        }

    }


    /**
     * One callback per item, reattached in getView to whichever root layout this item is bound to.
     */
    private InteractionCallback unregisterListener = new AdItemUnregisterListener(this);

    @Override
    public View getView(LayoutInflater inflater, View reuseableView, boolean isBinding) {
        // A new AdImageHolder and layout are made when there is no view to reuse or needsNewHolder
        // returns true for AdImageHolder. The holder is stored as the view's tag so later calls
        // can take it back.
        if (reuseableView == null || needsNewHolder(reuseableView, AdImageHolder.class)) {
            holder = new AdImageHolder();
            reuseableView = inflater.inflate(R.layout.onews__item_three_ad, null);

            holder.rootLayout = (NewsItemRootLayout) reuseableView.findViewById(R.id.item_container);
            holder.titleView = (TextView) reuseableView.findViewById(R.id.item_title);
            holder.detailView = (TextView) reuseableView.findViewById(R.id.item_source);
            holder.typeView = (TextView) reuseableView.findViewById(R.id.item_label);


            holder.primaryImage = (AsyncImageView) reuseableView.findViewById(R.id.item_three_left);
            holder.secondaryImage = (AsyncImageView) reuseableView.findViewById(R.id.item_three_center);
            holder.thirdImage = (AsyncImageView) reuseableView.findViewById(R.id.item_three_right);
            holder.icon = (ImageView) reuseableView.findViewById(R.id.item_ad_icon);

            reuseableView.setTag(holder);

        } else {
            holder = (AdImageHolder) reuseableView.getTag();
        }

        // Runs whether or not binding, so a reused layout always carries this item's callback and
        // theme.
        holder.rootLayout.setInteractionCallback(unregisterListener);
        holder.rootLayout.setBackgroundDrawable(ThemeUtils.getDrawable(
                R.drawable.onews__sdk_item_bg));
        holder.titleView.setTextColor(ThemeUtils.getColor(
                R.color.onews_sdk_font_title_black));


        if (isBinding) {
            bindData();
            // Registration follows bindData and covers the whole card view. With isBinding false,
            // the ad is neither shown nor registered.
            adData.registerViewWithParams(reuseableView, null);
        }

        applyItemLayout(holder.rootLayout, isBinding, ViewGroup.LayoutParams.WRAP_CONTENT);

        return reuseableView;
    }

    @Override
    public boolean isAd() {
        return true;
    }
}
