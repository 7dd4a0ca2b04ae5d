/*
 * Renders a native ad card whose image comes either from a web URL or from a local path. getView
 * inflates a layout tagged with an ItemHolder, or reuses one, and caps the image and icon at
 * screen width and a 16:9 height. When visible, it fills the layout through bindData, registers it
 * with the ad and gives the root layout an UnregisterListener. Local images load through
 * BitmapLoader and arrive in CmNativeAdImageCallback, which reads this card's holder. Clicks go
 * through CmNativeAdClickListener, which also reports them to DetailStats.
 */
package com.cmcm.newssdk.ui.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.nativead.InteractionCallback;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.bitmapcache.BitmapLoader;
import com.cmcm.newssdk.onews.bitmapcache.LoadCallback;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.DisplayUtils;
import com.cmcm.newssdk.util.ImageUtils;

public class CmNativeAdView extends BaseNewsItem {

    /**
     * CmNativeAdImageCallback reads holder.icon when a bitmap arrives, so it uses whichever view
     * this card bound last.
     */
    ItemHolder holder;
    AdData adData;

    /**
     * One callback is created per card and reused for every local image load.
     */
    private LoadCallback imageCallback = new CmNativeAdImageCallback(this);
    /**
     * Attached to the root NewsItemRootLayout on each visible getView call.
     */
    private InteractionCallback unregisterListener = new UnregisterListener(this);

    public CmNativeAdView(NewsItem item, ONewsScenario scenario, AdData adData) {
        super(item, scenario);
        viewType = AdConstants.NATIVE_AD;
        this.adData = adData;
        this.adData.setAdClickListener(new CmNativeAdClickListener(this));
    }

    /**
     * The ad title goes into holder.source and the body into holder.time. Those fields point at
     * item_title and item_body.
     */
    private void bindData() {
        if (!TextUtils.isEmpty(adData.getTitle())) {
            holder.source.setText(adData.getTitle());
        }

        if (!TextUtils.isEmpty(adData.getBody()) && !TextUtils.isEmpty(adData.getBody().trim())) {
            setViewVisibility(holder.time, View.VISIBLE);
            holder.time.setText(adData.getBody());
        } else {
            setViewVisibility(holder.time, View.GONE);
        }

        // If the URL is null or empty, neither branch below runs, and the image and icon keep
        // their earlier visibility.
        String imageurl = adData.getImageUrl();

        Logger.log("bindview image url is"+imageurl);
        // URLs that isHttpUrl accepts load into the async image view. Any other non-empty value is
        // treated as a local path and shown in the icon view once BitmapLoader calls back.
        if(ImageUtils.isHttpUrl(imageurl)){
            Logger.log("bindview image from net");
            holder.image.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            holder.image.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
            holder.image.setImageUrl(imageurl);
        }
        else if (!TextUtils.isEmpty(imageurl)) {
            Logger.log("bindview image from local");
            holder.image.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);

            // The result arrives in CmNativeAdImageCallback, which posts it to holder.icon.
            BitmapLoader.getInstance().loadBitmap(imageurl, imageCallback);
        }

        // A resource id greater than zero shows the badge. Zero or less hides it.
        if (adData.getAdIconResId() > 0) {
            holder.badge.setImageResource(adData.getAdIconResId());
            setViewVisibility(holder.badge, View.VISIBLE);
        } else {
            setViewVisibility(holder.badge, View.GONE);
        }
    }

    @Override
    public View getView(LayoutInflater inflater, View parent, boolean visible) {
        loadColors();

        // A recycled view is reused only when it can keep an ItemHolder tag. Otherwise a new
        // layout is inflated with no root.
        if (parent == null || needsNewHolder(parent, ItemHolder.class)) {
            holder = new ItemHolder();
            parent = inflater.inflate(R.layout.onews_native_ad_layout_new, null);

            holder.root = (RelativeLayout) parent.findViewById(R.id.item);
            holder.divider = parent.findViewById(R.id.item);
            holder.image = (AsyncImageView) parent.findViewById(R.id.item_img);
            holder.icon =(ImageView)parent.findViewById(R.id.item_local_img);


            // Example: a 1080-pixel-wide screen gives a width of 1080 and a maximum height of 1080
            // * 9 / 16 = 607, because integer division drops the .5.
            int screenWidth = DisplayUtils.getScreenWidth();

            // The image's own LayoutParams object is edited and then also given to the icon, so
            // both views share one instance.
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            lp.width = screenWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            holder.image.setLayoutParams(lp);
            holder.image.setMaxWidth(screenWidth);
            holder.image.setMaxHeight(screenWidth * 9 / 16);


            holder.icon.setLayoutParams(lp);
            holder.icon.setMaxWidth(screenWidth);
            holder.icon.setMaxHeight(screenWidth * 9 / 16);
            holder.badge = (ImageView) parent.findViewById(R.id.item_ad_icon);
            // holder.title is bound to item_type, and nothing in this class writes to it.
            holder.title = (TextView) parent.findViewById(R.id.item_type);
            holder.source = (TextView) parent.findViewById(R.id.item_title);
            holder.time = (TextView) parent.findViewById(R.id.item_body);
            holder.action = (Button) parent.findViewById(R.id.item_big_btn);
            parent.setTag(holder);

        } else {
            holder = (ItemHolder) parent.getTag();
        }

        // Visible cards are bound and registered. Hidden cards only hide the badge, the image and
        // the divider, and leave the icon as it was.
        if (visible) {
            setViewVisibility(holder.image, View.VISIBLE);
            bindData();

            // registerView receives the whole view. The cast on the next line requires the
            // inflated or recycled root to be a NewsItemRootLayout.
            adData.registerView(parent);
            ((NewsItemRootLayout) parent).setInteractionCallback(unregisterListener);

            setViewVisibility(holder.divider, View.VISIBLE);
        } else {
            setViewVisibility(holder.badge, View.GONE);
            setViewVisibility(holder.image, View.GONE);
            setViewVisibility(holder.divider, View.GONE);
        }

        // The call-to-action text is set even for hidden cards. An empty value keeps the previous
        // label.
        if (adData != null && !TextUtils.isEmpty(adData.getCallToAction())) {
            holder.action.setText(adData.getCallToAction());
        }

        // Title styling goes to source, the view that shows the ad title.
        applyTitleStyle(holder.source);
        return parent;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }
}
