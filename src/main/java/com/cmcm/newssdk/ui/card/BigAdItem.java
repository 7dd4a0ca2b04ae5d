/*
 * Builds a placeholder ad card that shows fixed title and body strings and one sample image URL,
 * picked once per instance. getView either inflates the layout and stores its views in a
 * BigAdHolder as the root's tag, or reads that holder back from a recycled view. It then binds the
 * content when loadBigImg is true, and otherwise hides the image, ad icon and item. In both cases
 * it reapplies the themed background and title color. The text getters return null and isAd
 * reports true.
 */
package com.cmcm.newssdk.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.config.ConfigKeys;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

import java.util.Random;

public class BigAdItem extends BaseNewsItem {
	public BigAdItem(NewsItem model, ONewsScenario scenario) {
        super(model, scenario);
    }
	
	private static final String AD_BODY = "This app will bring you the most interesting stories";
	private static final String AD_TITLE = "Daily Digest";
	/**
	 * nextInt(100) yields 0 to 99 and the modulo keeps it a valid index, e.g. a draw of 57 with
	 * four URLs gives 1; the array must be non-empty or the modulo throws ArithmeticException.
	 */
	public int imageIndex = new Random().nextInt(100) % ConfigKeys.SAMPLE_IMAGE_URLS.length;
	/**
	 * Replaced on every getView call; bindContent reads this field, so it always acts on the view
	 * bound last.
	 */
	private BigAdHolder holder;
	@Override
	public String getTitle() {
		return null;
	}
	@Override
	public String getSource() {
		return null;
	}
	@Override
	public String getSummary() {
		return null;
	}	
	@Override
	public boolean isAd() {
	    return true;
	}
	
	private void bindContent() {
		holder.title.setText(AD_TITLE);
		holder.body.setText(AD_BODY);
		holder.image.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
		holder.image.setImageUrl(ConfigKeys.SAMPLE_IMAGE_URLS[imageIndex]);
		setViewVisibility(holder.adIcon, View.GONE);
	}
	
	@Override
	public View getView(LayoutInflater inflater, View convertView, boolean loadBigImg) {
		loadColors();
		if (convertView == null || needsNewHolder(convertView, BigAdHolder.class)) {
			holder = new BigAdHolder();
			convertView = inflater.inflate(R.layout.onews__item_big_ad, null);
			holder.container = (NewsItemRootLayout) convertView.findViewById(R.id.item_container);
			holder.item = convertView.findViewById(R.id.item);
			holder.image = (AsyncImageView) convertView.findViewById(R.id.item_img);
			holder.adIcon = (ImageView) convertView.findViewById(R.id.item_ad_icon);
			holder.type = (TextView) convertView.findViewById(R.id.item_type);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.body = (TextView) convertView.findViewById(R.id.item_body);
			convertView.setTag(holder);
		} else {
			holder = (BigAdHolder) convertView.getTag();
		}
		if (loadBigImg) {
			setViewVisibility(holder.image , View.VISIBLE);
			bindContent();
	        setViewVisibility(holder.item, View.VISIBLE);
        }else {
        	setViewVisibility(holder.adIcon, View.GONE);
        	setViewVisibility(holder.image , View.GONE);
        	setViewVisibility(holder.item, View.GONE);
        }
		holder.item.setBackgroundDrawable(ThemeUtils.getDrawable(R.drawable.onews__sdk_item_bg));
        holder.title.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_font_title_black));
        applyTextStyle(holder.title);
		return convertView;
	}
	
}
