/*
 * Renders a news record with up to three images as a list card. getView rereads the theme colours
 * and inflates or reuses the layout with a ThreeIconHolder as its tag. On every call it binds
 * title, source, label, read-state colours, app view visibility and time, but it loads images only
 * when isBinding is true. onBindView applies the read-state colours again to a cell that is
 * already bound.
 */
package com.cmcm.newssdk.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.theme.ThemeUtils;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;
import com.cmcm.newssdk.util.DisplayUtils;

import java.util.List;

/**
 * 三图
 */
public class ThreeIconItem extends BaseNewsItem{
    private static final int IMAGE_WIDTH_DP = DisplayUtils.dipToPx(105);
    private static final int IMAGE_HEIGHT_DP = DisplayUtils.dipToPx(73);
    private static final int PADDING_DP = DisplayUtils.dipToPx(45);

    private ThreeIconHolder holder;

    public ThreeIconItem(NewsItem data, ONewsScenario scenario) {
        super(data, scenario);
        itemType = AdConstants.THREE_IMAGE;
    }

    @Override
    public View getView(LayoutInflater inflater, View reuseableView, boolean isBinding) {
        // Colours are read again on every call, not only at construction.
        loadColors();

        // A new holder and layout are made when there is nothing to reuse or needsNewHolder
        // returns true for ThreeIconHolder. Otherwise the holder comes back from the view's tag.
        if (reuseableView == null || needsNewHolder(reuseableView, ThreeIconHolder.class)) {
            holder = new ThreeIconHolder();
            reuseableView = inflater.inflate(R.layout.onews__item_threeicon, null);

            holder.container = (NewsItemRootLayout) reuseableView.findViewById(R.id.item_container);
            holder.title = (TextView) reuseableView.findViewById(R.id.item_title);
            holder.source = (TextView) reuseableView.findViewById(R.id.item_source);
            holder.label = (TextView) reuseableView.findViewById(R.id.item_label);
            holder.imageLeft = (AsyncImageView) reuseableView.findViewById(R.id.item_three_left);
            holder.imageCenter = (AsyncImageView) reuseableView.findViewById(R.id.item_three_center);
            holder.imageRight = (AsyncImageView) reuseableView.findViewById(R.id.item_three_right);
            holder.time = (TextView) reuseableView.findViewById(R.id.item_time);
            holder.app = (TextView) reuseableView.findViewById(R.id.item_app);
            holder.imageRow = reuseableView.findViewById(R.id.item_three);

            reuseableView.setTag(holder);
        } else {
            holder = (ThreeIconHolder) reuseableView.getTag();
        }

        holder.title.setText(getTitle());
        holder.source.setText(getSource());
        // The source view gets the label margin when a top, hot or new label shows.
        bindLabel(holder.label, holder.source);
        holder.container.setBackgroundDrawable(ThemeUtils.getDrawable(
                R.drawable.onews__sdk_item_bg));

        // getNews() must be non-null here. Read items use the lighter colour for title, source and time.
        if (getNews().isRead()) {
            holder.title.setTextColor(titleLightBlackColor);
            holder.source.setTextColor(titleLightBlackColor);
            holder.time.setTextColor(titleLightBlackColor);
        } else {
            // Unread items use black for the title but gray for source and time.
            holder.title.setTextColor(titleBlackColor);
            holder.source.setTextColor(bigGrayColor);
            holder.time.setTextColor(bigGrayColor);
        }
        // shouldShowApp decides whether the app view shows. The time text comes from formatTime,
        // so it is empty when the publish time is missing.
        holder.app.setVisibility(shouldShowApp() ? View.VISIBLE : View.GONE);
        holder.time.setText(formatTime());
        if (isBinding) {
            // The row is shown and each image view gets the placeholder before URLs are set. When
            // not binding, the whole row is hidden instead.
            holder.imageRow.setVisibility(View.VISIBLE);
            holder.imageLeft.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
            holder.imageCenter.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
            holder.imageRight.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
            List<String> urls = getNews().getImageList();
            if (urls != null) {
                // Only the first three URLs are used, in left, centre, right order, and a null
                // list sets none. Example: two URLs fill left and centre and set nothing on the
                // right view.
                for (int i = 0; i < urls.size(); i++) {
                    if (i == 0) {
                        holder.imageLeft.setImageUrl(urls.get(0));
                    } else if (i == 1) {
                        holder.imageCenter.setImageUrl(urls.get(1));
                    } else if (i == 2) {
                        holder.imageRight.setImageUrl(urls.get(2));
                    }
                }
            }
        } else {
            holder.imageRow.setVisibility(View.GONE);
        }
        // Called on every path, after text and images are set.
        onBindFinished();
        return reuseableView;
    }

    private void layoutThreeImages(AsyncImageView leftImage, AsyncImageView middleImage, AsyncImageView rightImage, boolean fixHeightRatio) {

        int imageWidth = (DisplayUtils.getScreenWidth() - PADDING_DP) / 3;
        int imageHeight = fixHeightRatio ? -3 : 0;
        if (leftImage != null) {
            DisplayUtils.setSize(leftImage, imageWidth, imageHeight);
        }

        if (middleImage != null) {
            DisplayUtils.setSize(middleImage, imageWidth, imageHeight);
        }

        if (rightImage != null) {
            DisplayUtils.setSize(rightImage, imageWidth, imageHeight);
        }
    }

    @Override
    public void onBindView(View cellView) {
        super.onBindView(cellView);
        if (cellView != null) {
            // The tag must be the ThreeIconHolder that getView stored; without a tag the method
            // returns early.
            ThreeIconHolder vh = (ThreeIconHolder)cellView.getTag();
            if (vh == null) {
                return;
            }

            // Repeats the colour choice from getView, so the colours can be refreshed without
            // calling getView. getNews() must be non-null.
            if (getNews().isRead()) {
                vh.title.setTextColor(titleLightBlackColor);
                vh.source.setTextColor(titleLightBlackColor);
                vh.time.setTextColor(titleLightBlackColor);
            } else {
                vh.title.setTextColor(titleBlackColor);
                vh.source.setTextColor(bigGrayColor);
                vh.time.setTextColor(bigGrayColor);
            }
        }
    }
}
