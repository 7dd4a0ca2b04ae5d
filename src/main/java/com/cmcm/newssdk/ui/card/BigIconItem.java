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
	private BigIconHolder holder7;

	public BigIconItem(NewsItem model, ONewsScenario context) {
        super(model, context);
        itemType = Type.BIG_ICON;
    }

	@Override
	public View getView(LayoutInflater inflater, View convertView, boolean loadBigImg) {
		loadColors();
		// Reuse convertView unless it is null or needsNewHolder rejects it; a new layout stores
		// its holder as the tag so the else branch can cast getTag().
		if (convertView == null || needsNewHolder(convertView, BigIconHolder.class)) {
			holder7 = new BigIconHolder();
			convertView = inflater.inflate(R.layout.onews__item_bigicon, null);
			holder7.image = (AsyncImageView) convertView.findViewById(R.id.item_img);
			holder7.title = (TextView) convertView.findViewById(R.id.item_title);
			holder7.source = (TextView) convertView.findViewById(R.id.item_source);
			holder7.container = (NewsItemRootLayout)convertView.findViewById(R.id.item_container);
			holder7.label = (TextView) convertView.findViewById(R.id.item_label);
			holder7.time = (TextView) convertView.findViewById(R.id.item_time);
			holder7.app = (TextView) convertView.findViewById(R.id.item_app);
			convertView.setTag(holder7);
		} else {
			holder7 = (BigIconHolder) convertView.getTag();
		}
		holder7.title.setText(getTitle());
        holder7.source.setText(getSource());
        holder7.time.setText(formatTime());
        holder7.app.setVisibility(shouldShowApp() ? View.VISIBLE : View.GONE);
        holder7.container.setBackgroundDrawable(ThemeUtils.getDrawable2(R.drawable.onews__sdk_item_bg));
        // Without loadBigImg no image request starts and the image view is hidden entirely.
        if (loadBigImg) {
        	holder7.image.setVisibility(View.VISIBLE);
        	holder7.image.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
	    	holder7.image.setImageUrl(getImageUrl());
        }else {
        	holder7.image.setVisibility(View.GONE);
        }
        
        // Read items get the lighter color on all three texts; onBindView repeats this so read
        // state can refresh without a full rebind.
        if (getNews().isRead()) {
        	holder7.title.setTextColor(titleLightBlackColor);
        	holder7.source.setTextColor(titleLightBlackColor);
        	holder7.time.setTextColor(titleLightBlackColor);
        }else {
        	holder7.title.setTextColor(titleBlackColor);
        	holder7.source.setTextColor(bigGrayColor);
        	holder7.time.setTextColor(bigGrayColor);
        }
        bindLabel(holder7.label, holder7.source);
        onBindFinished();
		return convertView;
	}
	
	@Override
	public void onBindView(View convertView) {
		super.onBindView(convertView);
		if (convertView == null) {
			return;
		}
		BigIconHolder holder7 = (BigIconHolder) convertView.getTag();
		if (holder7 == null) {
			return;
		}
		if (getNews().isRead()) {
        	holder7.title.setTextColor(titleLightBlackColor);
        	holder7.source.setTextColor(titleLightBlackColor);
        	holder7.time.setTextColor(titleLightBlackColor);
        }else {
        	holder7.title.setTextColor(titleBlackColor);
        	holder7.source.setTextColor(bigGrayColor);
        	holder7.time.setTextColor(bigGrayColor);
        }
	}
}
