/*
 * Shows one related news item as a row with a title, a source, an optional thumbnail and an
 * optional app marker. The constructor inflates the layout into this frame and fills it at once,
 * so showImg takes effect only at construction; setShowImg afterwards stores the flag without
 * changing the view. For item types 2, 4 and 8, the thumbnail is the first entry of the item's
 * image URL JSON array. It is hidden for type 1 and any other type, when showImg is false, and
 * when no URL is found.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsType;

import org.json.JSONArray;

public class ONewsSdkRelatedView extends FrameLayout {

    private NewsItem newsItem = null;

    private TextView titleView;
    private TextView sourceView;

    private boolean showApp;
    private boolean showImg;

    public ONewsSdkRelatedView(Context context, NewsItem relatedItem, boolean showImg, boolean showApp) {
        super(context);
        this.newsItem = relatedItem;
        this.showImg = showImg;
        this.showApp = showApp;
        setupViews();
    }

    /**
     * Returns the first element of imagePath parsed as a JSON array; any failure, such as null,
     * bad JSON, an empty array or a non-string first entry, is printed and yields an empty string.
     * For example, an array of two URLs yields the first one.
     */
    private String parseFirstImageUrl(String imagePath) {
        String path;

        try {
            path = (String) new JSONArray(imagePath).get(0);
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }

        return path;
    }

    private void setupViews() {
        View rootView = inflate(getContext(), R.layout.onews__item_relate_righticon, this);
        AsyncImageView imageView = (AsyncImageView) rootView.findViewById(R.id.item_img);
        titleView = (TextView) rootView.findViewById(R.id.item_title);
        sourceView = (TextView) rootView.findViewById(R.id.item_source);
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.item_container);
        TextView during = (TextView) rootView.findViewById(R.id.during);
        // The duration label is always hidden in this row.
        during.setVisibility(GONE);
        titleView.setText(newsItem.getTitle());
        sourceView.setText(newsItem.getSource());
        applyTextColors();
        String iconUrl = "";
        // Type 1 leaves iconUrl empty, so such rows never show a thumbnail.
        if (NewsType.fromInt(1).equals(newsItem.getType())) {
        } else if (NewsType.fromInt(2).equals(newsItem.getType())) {
            iconUrl = parseFirstImageUrl(newsItem.getImageUrls());
        } else if (NewsType.fromInt(4).equals(newsItem.getType())) {
            iconUrl = parseFirstImageUrl(newsItem.getImageUrls());
        } else if (NewsType.fromInt(8).equals(newsItem.getType())) {
            iconUrl = parseFirstImageUrl(newsItem.getImageUrls());
        }

        // showImg false overrides any URL found above.
        if (!showImg) {
            iconUrl = "";
        }

        // An empty URL sets the image view to GONE; otherwise it is shown with a default image and
        // the URL.
        if (TextUtils.isEmpty(iconUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
            imageView.setImageUrl(iconUrl);
        }

        if (showApp) {
            rootView.findViewById(R.id.item_app).setVisibility(VISIBLE);
        } else {
            rootView.findViewById(R.id.item_app).setVisibility(GONE);
        }

    }

    /**
     * Can be called again to recolour; the title colour follows the item's own night-mode flag,
     * while the source colour is always the same.
     */
    public void applyTextColors() {
        if (newsItem.isNightMode()) {
            titleView.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_font_title_light_black));
        } else {
            titleView.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_font_title_black));
        }
        sourceView.setTextColor(ThemeUtils.getColor(R.color.onews_sdk_font_big_gray));
    }

    public void setShowImg(boolean showImg) {
        this.showImg = showImg;
    }

}
