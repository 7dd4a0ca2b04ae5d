/*
 * Base for three-image cards. It sets the item type to the three-image constant and provides
 * layoutThreeImages, which sizes three image views side by side from the screen width and shows
 * only as many as there are images. Its getView returns the given view unchanged.
 */
package com.cmcm.newssdk.ui.card;

import android.view.LayoutInflater;
import android.view.View;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.DisplayUtils;

public class BaseImageItem extends BaseNewsItem {
    /**
     * Pixel sizes for 105, 73 and 45 dp, computed once when the class is initialised.
     */
    protected static final int IMAGE_WIDTH_DP = DisplayUtils.dipToPx(105);
    protected static final int IMAGE_HEIGHT_DP = DisplayUtils.dipToPx(73);
    protected static final int PADDING_DP = DisplayUtils.dipToPx(45);

    protected AdImageHolder holder;

    public BaseImageItem(NewsItem data, ONewsScenario scenario) {
        super(data, scenario);
        itemType = AdConstants.THREE_IMAGE;
    }

    /**
     * 按 105:73 的宽高比排列三张图，只显示前 len 张
     */
    protected void layoutThreeImages(AsyncImageView leftImage, AsyncImageView middleImage, AsyncImageView rightImage, int len, boolean fixHeightRatio) {

        // Each image gets a third of the screen width less the padding. With fixHeightRatio, its
        // height keeps the 105:73 ratio; otherwise the height is 0. Example: a 1080 px screen at 3
        // px per dp gives width (1080-135)/3=315 and height 219*315/315=219.
        int imageWidth = (DisplayUtils.getScreenWidth() - PADDING_DP) / 3;
        int imageHeight = fixHeightRatio ? (int) (IMAGE_HEIGHT_DP * imageWidth * 1.f / IMAGE_WIDTH_DP) : 0;

        if (leftImage != null) {
            DisplayUtils.setSize(leftImage, imageWidth, imageHeight);
            if (len > 0) {
                leftImage.setVisibility(View.VISIBLE);
            } else {
                leftImage.setVisibility(View.GONE);
            }
        }

        if (middleImage != null) {
            DisplayUtils.setSize(middleImage, imageWidth, imageHeight);
            if (len > 1) {
                middleImage.setVisibility(View.VISIBLE);
            } else {
                middleImage.setVisibility(View.GONE);
            }
        }

        if (rightImage != null) {
            DisplayUtils.setSize(rightImage, imageWidth, imageHeight);
            if (len > 2) {
                rightImage.setVisibility(View.VISIBLE);
            } else {
                rightImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView(LayoutInflater inflater, View reuseableView, boolean bind) {
        return reuseableView;
    }

}
