/*
 * Shows an AdData in a small list row and ties the row to that ad. The constructor wires a click
 * listener into the AdData and builds one unregister callback that getView later attaches to the
 * row's container. getView inflates or reuses the AdHolder. When loadBigImg is true it binds the
 * ad's fields and registers the row with the ad; otherwise it hides the container. isReportable
 * returns false for these rows.
 */
package com.cmcm.newssdk.ui.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.AdData;
import com.cmcm.newssdk.nativead.InteractionCallback;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

public class SmallAdItem extends BaseNewsItem {

	private AdHolder holder;
	AdData ad;
	private InteractionCallback unregisterListener;
	
    public SmallAdItem(NewsItem model, ONewsScenario scenario, AdData ad) {
        super(model, scenario);
        itemType = Type.SMALL_AD;
        // ad is dereferenced straight away below, so the constructor needs a non-null AdData.
        unregisterListener = new ItemUnregisterListener(SmallAdItem.this);
        this.ad = ad;
        this.ad.setAdClickListener(new ItemClickListener(SmallAdItem.this));
    }
    
    @Override
    public boolean isReportable() {
        return false;
    }
    
    private void bindContent() {
        if (TextUtils.isEmpty(ad.getTitle())) {
            holder.source.setVisibility(View.GONE);
        }else {
        	holder.source.setVisibility(View.VISIBLE);
        	holder.source.setText(ad.getTitle());
        }
        // Whitespace-only advertisers also hide the label: e.g. "  " trims to an empty string.
        if (TextUtils.isEmpty(ad.getAdvertiser()) || TextUtils.isEmpty(ad.getAdvertiser().trim())) {
            setViewVisibility(holder.label, View.GONE);
        } else {
            setViewVisibility(holder.label, View.VISIBLE);
            holder.label.setText(ad.getAdvertiser());
        }        
        // An empty call to action leaves the button's current text unchanged.
        if (ad != null && !TextUtils.isEmpty(ad.getCallToAction())) {
            holder.button.setText(ad.getCallToAction());
        }
		holder.image.setVisibility(View.VISIBLE);
	    holder.image.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
	    holder.image.setImageUrl(ad.getImageUrl());
	    // Only a positive resource id shows the icon; zero or a negative value hides it.
	    if (ad.getAdIconResId() > 0) {
	    	holder.icon.setImageResource(ad.getAdIconResId());
            setViewVisibility(holder.icon, View.VISIBLE);
        } else {
            setViewVisibility(holder.icon, View.GONE);
        } 
	}
	
	@Override
	public View getView(LayoutInflater inflater, View convertView, boolean loadBigImg) {
		if (convertView == null || needsNewHolder(convertView, AdHolder.class)) {
			holder = new AdHolder();
			convertView = inflater.inflate(R.layout.onews__item_small_ad, null);
            holder.container = (NewsItemRootLayout) convertView.findViewById(R.id.item_container);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_ad_icon);
            holder.image = (AsyncImageView) convertView.findViewById(R.id.item_img);
            // The ids cross over: title holds the item_type view and source the item_title view,
            // which is where bindContent writes the ad title.
            holder.title = (TextView) convertView.findViewById(R.id.item_type);
            holder.source = (TextView) convertView.findViewById(R.id.item_title);
            holder.label = (TextView) convertView.findViewById(R.id.item_sponsor);
            holder.button = (Button) convertView.findViewById(R.id.item_big_btn);
			convertView.setTag(holder);
		} else {
			holder = (AdHolder) convertView.getTag();
		}
		if (loadBigImg) {
			bindContent();
		        // registerView gets the whole row, and only on this branch; rows bound with
		        // loadBigImg false are not registered here.
		        ad.registerView(convertView);
			setViewVisibility(holder.container, View.VISIBLE);
        }else {
        	setViewVisibility(holder.container, View.GONE);
        }

        holder.container.setBackgroundDrawable(ThemeUtils.getDrawable(R.drawable.onews__sdk_item_bg));
        holder.source.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_font_title_black));
        holder.label.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_font_big_gray));

        // Set on every call, so a recycled container always carries this item's unregister
        // callback rather than the previous item's.
        holder.container.setInteractionCallback(unregisterListener);
        applyTextStyle(holder.source);
		return convertView;
	}
}
