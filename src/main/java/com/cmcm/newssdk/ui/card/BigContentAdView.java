/*
 * Renders a large native content ad as a feed card. getView inflates a layout whose tag is an
 * AdMobViewHolder, or reuses one. When visible, it fills that layout from AdData through bindData
 * and then passes the whole view to adData.registerView. When hidden, it hides the image, the
 * badge and the native ad container. The constructor attaches a BigContentAdClickListener, so ad
 * clicks come back to this card's onItemClick. The holder field is set by getView and read by
 * bindData, so bindData only works after getView has assigned it.
 */
package com.cmcm.newssdk.ui.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class BigContentAdView extends BaseNewsItem {

    /**
     * Reassigned on every getView call, either newly built or read from the recycled view's tag,
     * so it points at the view this card bound last.
     */
    private AdMobViewHolder holder;
    /**
     * BigContentAdClickListener reads this field for its debug log.
     */
    AdData adData;

    public BigContentAdView(NewsItem item, ONewsScenario scenario, AdData adData) {
        super(item, scenario);
        viewType = AdConstants.NATIVE_AD;
        this.adData = adData;
        // The listener keeps a reference to this card, so a click on the ad reaches this item's
        // onItemClick.
        this.adData.setAdClickListener(new BigContentAdClickListener(this));
    }

    /**
     * Registers the item layout inside the native ad container as the ad's body view. With no
     * container it does nothing.
     */
    private void bindBodyView(NativeContentAdView contentAdView) {
        if (contentAdView != null) {
            View view = contentAdView.findViewById(R.id.item);
            contentAdView.setBodyView(view);
        }
    }

    /**
     * Fills the title, body, image and badge from adData. An empty title skips setText, so a
     * recycled view keeps its previous title text.
     */
    private void bindData() {
        if (!TextUtils.isEmpty(adData.getTitle())) {
            holder.titleView.setText(adData.getTitle());
        }

        // A body of only spaces, such as "   ", fails the trimmed check and hides the view, the
        // same as a null or empty body.
        if (!TextUtils.isEmpty(adData.getBody()) && !TextUtils.isEmpty(adData.getBody().trim())) {
            setViewVisibility(holder.bodyView, View.VISIBLE);
            holder.bodyView.setText(adData.getBody());
        } else {
            setViewVisibility(holder.bodyView, View.GONE);
        }

        holder.imageView.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        holder.imageView.setImageUrl(adData.getImageUrl());

        // Android resource ids are positive, so zero or a negative value means no badge, and the
        // view is hidden.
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

        // A recycled view is reused only when it can keep its AdMobViewHolder tag. Otherwise a new
        // layout is inflated with no root attached.
        if (parent == null || needsNewHolder(parent, AdMobViewHolder.class)) {
            holder = new AdMobViewHolder();
            parent = inflater.inflate(R.layout.admob_native_big_ad_layout_context, null);
            // item_container is cast to NativeContentAdView, so this layout's container must be
            // that class.
            holder.contentAdView = (NativeContentAdView) parent.findViewById(R.id.item_container);

            holder.rootLayout = (RelativeLayout) parent.findViewById(R.id.item);
            holder.titleView = (TextView) parent.findViewById(R.id.item_title);
            holder.imageView = (AsyncImageView) parent.findViewById(R.id.item_img);
            holder.bodyView = (TextView) parent.findViewById(R.id.item_body);
            holder.typeView = (TextView) parent.findViewById(R.id.item_type);
            holder.adIcon = (ImageView) parent.findViewById(R.id.item_ad_icon);
            holder.bigButton = (Button) parent.findViewById(R.id.item_big_btn);

            // Tagging the view with its holder lets a later getView skip these findViewById
            // lookups.
            parent.setTag(holder);

        } else {
            holder = (AdMobViewHolder) parent.getTag();
        }

        // Only a visible card is bound to data and registered with the ad. A hidden card keeps its
        // layout but hides the image, the badge and the ad container.
        if (visible) {
            setViewVisibility(holder.imageView, View.VISIBLE);
            bindData();
            adData.registerView(parent);
            setViewVisibility(holder.contentAdView, View.VISIBLE);
        } else {
            setViewVisibility(holder.adIcon, View.GONE);
            setViewVisibility(holder.imageView, View.GONE);
            setViewVisibility(holder.contentAdView, View.GONE);
        }
        // The button label is set whether or not the card is visible. An empty call to action
        // leaves the old label.
        if (adData != null && !TextUtils.isEmpty(adData.getCallToAction())) {
            holder.bigButton.setText(adData.getCallToAction());
        }
        // The type label, title colour, title style and body-view binding are applied on every
        // call, visible or not.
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
