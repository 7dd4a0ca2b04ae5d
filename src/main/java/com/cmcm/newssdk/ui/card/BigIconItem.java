/*
 * Binds a news item into a row with a large image, title, source, time, label and app tag. getView
 * reuses the BigIconHolder in a recycled view's tag or inflates a fresh layout, fills the texts,
 * loads the image only when loadBigImg is set, and picks text colors from the read state before
 * bindLabel and onBindFinished run. onBindView lets the base class run, then recolors the same
 * three texts, so read styling can be refreshed without a full rebind.
 */
package com.cmcm.newssdk.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

public class BigIconItem extends BaseNewsItem {
	private BigIconHolder holder;

	public BigIconItem(NewsItem model, ONewsScenario scenario) {
        super(model, scenario);
        itemType = Type.BIG_ICON;
    }

	@Override
	public View getView(LayoutInflater inflater, View convertView, boolean loadBigImg) {
		loadColors();
		// A new layout is inflated when there is no recycled view or needsNewHolder rejects it for
		// BigIconHolder; otherwise the tag set below is reused.
		if (convertView == null || needsNewHolder(convertView, BigIconHolder.class)) {
			holder = new BigIconHolder();
			convertView = inflater.inflate(R.layout.onews__item_bigicon, null);
			holder.image = (AsyncImageView) convertView.findViewById(R.id.item_img);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.source = (TextView) convertView.findViewById(R.id.item_source);
			holder.container = (NewsItemRootLayout)convertView.findViewById(R.id.item_container);
			holder.label = (TextView) convertView.findViewById(R.id.item_label);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			holder.app = (TextView) convertView.findViewById(R.id.item_app);
			convertView.setTag(holder);
		} else {
			holder = (BigIconHolder) convertView.getTag();
		}
		holder.title.setText(getTitle());
        holder.source.setText(getSource());
        holder.time.setText(formatTime());
        holder.app.setVisibility(shouldShowApp() ? View.VISIBLE : View.GONE);
        holder.container.setBackgroundDrawable(ThemeUtils.getDrawable(R.drawable.onews__sdk_item_bg));
        // With loadBigImg false the image is hidden and no URL is assigned to it.
        if (loadBigImg) {
        	holder.image.setVisibility(View.VISIBLE);
        	holder.image.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
	    	holder.image.setImageUrl(getImageUrl());
        }else {
        	holder.image.setVisibility(View.GONE);
        }
        
        // Read items show all three texts in titleLightBlackColor; unread ones use titleBlackColor
        // for the title and bigGrayColor for source and time.
        if (getNews().isRead()) {
        	holder.title.setTextColor(titleLightBlackColor);
        	holder.source.setTextColor(titleLightBlackColor);
        	holder.time.setTextColor(titleLightBlackColor);
        }else {
        	holder.title.setTextColor(titleBlackColor);
        	holder.source.setTextColor(bigGrayColor);
        	holder.time.setTextColor(bigGrayColor);
        }
        bindLabel(holder.label, holder.source);
        onBindFinished();
		return convertView;
	}
	
	@Override
	public void onBindView(View convertView) {
		super.onBindView(convertView);
		if (convertView == null) {
			return;
		}
		// The holder comes from the tag, not the field, because the field belongs to whichever
		// view getView bound last; a view without a tag ends the method.
		BigIconHolder holder = (BigIconHolder) convertView.getTag();
		if (holder == null) {
			return;
		}
		if (getNews().isRead()) {
        	holder.title.setTextColor(titleLightBlackColor);
        	holder.source.setTextColor(titleLightBlackColor);
        	holder.time.setTextColor(titleLightBlackColor);
        }else {
        	holder.title.setTextColor(titleBlackColor);
        	holder.source.setTextColor(bigGrayColor);
        	holder.time.setTextColor(bigGrayColor);
        }
	}
}
