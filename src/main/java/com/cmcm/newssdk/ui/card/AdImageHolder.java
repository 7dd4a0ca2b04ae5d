/*
 * Holds view references for one ad card: a root layout, three async image views, three text views
 * and an icon. Nothing shown here fills or reads them.
 */
package com.cmcm.newssdk.ui.card;

import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

public class AdImageHolder {
    NewsItemRootLayout rootLayout;
    AsyncImageView primaryImage;
    AsyncImageView secondaryImage;
    AsyncImageView thirdImage;
    TextView typeView;
    TextView titleView;
    TextView detailView;
    ImageView icon;
}
