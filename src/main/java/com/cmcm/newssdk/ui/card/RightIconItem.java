/*
 * Binds a news item into a row with an optional right-hand image next to title, source, time,
 * label and app tag. The constructor's show flag, kept in showImage, can suppress the image for
 * the item's lifetime, while loadBigImg decides on each call. getView inflates the layout and
 * caches its views in a RightIconHolder tag, or reuses a recycled view's holder. It then fills
 * text, image and read-state colors before bindLabel, the time text and onBindFinished. onBindView
 * refreshes only the read-state colors, taking the holder from the view's tag.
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
import com.cmcm.newssdk.util.DisplayUtils;

public class RightIconItem extends BaseNewsItem {
	private static final int LARGE_DP = DisplayUtils.dipToPx(105);
	private static final int MEDIUM_DP = DisplayUtils.dipToPx(73);
	private static final int GUTTER_DP = DisplayUtils.dipToPx(45);
	private RightIconHolder holder;
	/**
	 * Defaults to true, but the constructor always overwrites it with its show argument.
	 */
	private boolean showImage = true;
	
	public RightIconItem(NewsItem model, ONewsScenario scenario, boolean show) {
        super(model, scenario);
        itemType = Type.RIGHT_ICON;
        showImage = show;
    }
	
	private void sizeImageView(AsyncImageView iv, boolean lg) {
        int w = (DisplayUtils.getScreenWidth() - GUTTER_DP) / 3;
        int h = lg ? -3 : 0;
        if (iv != null) {
            DisplayUtils.setSize(iv, w, h);
        }
    }
	@Override
	public View getView(LayoutInflater inflater, View convertView, boolean loadBigImg) {
		loadColors();
		if (convertView == null || needsNewHolder(convertView, RightIconHolder.class)) {
			holder = new RightIconHolder();
			convertView = inflater.inflate(R.layout.onews__item_righticon, null);
			holder.image = (AsyncImageView) convertView.findViewById(R.id.item_img);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.source = (TextView) convertView.findViewById(R.id.item_source);
			holder.container = (NewsItemRootLayout)convertView.findViewById(R.id.item_container);
			holder.label = (TextView) convertView.findViewById(R.id.item_label);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			holder.app = (TextView) convertView.findViewById(R.id.item_app);
			convertView.setTag(holder);
		} else {
			holder = (RightIconHolder) convertView.getTag();
		}
		
		holder.container.setBackgroundDrawable(ThemeUtils.getDrawable(R.drawable.onews__sdk_item_bg));
		holder.title.setText(getTitle());
		holder.source.setText(getSource());
        holder.app.setVisibility(shouldShowApp() ? View.VISIBLE : View.GONE);
        
		// The image shows only when both showImage and loadBigImg are true; showImage true with
		// loadBigImg false, or showImage false with either value, leaves it GONE with no URL set.
		if (showImage) {
        	if (loadBigImg) {
            	holder.image.setVisibility(View.VISIBLE);
            	// Uses the small default drawable, unlike the big-image cards.
            	holder.image.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
			    holder.image.setImageUrl(getImageUrl());
            }else {
            	holder.image.setVisibility(View.GONE);
            }
        }else {
        	holder.image.setVisibility(View.GONE);
        }
        // Same palette as BigIconItem: light black for all three texts when read, otherwise a
        // black title with gray source and time.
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
        holder.time.setText(formatTime());
        onBindFinished();
		return convertView;
	}
	
	@Override
	public void onBindView(View convertView) {
		super.onBindView(convertView);
		if (convertView == null) {
			return;
		}
		// Read from the tag because the holder field may belong to another view; no view or no tag
		// ends the refresh after the base class has run.
		RightIconHolder holder = (RightIconHolder) convertView.getTag();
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
