/*
 * Caches one card's child views and is stored as the inflated layout's tag, so getView can reuse
 * the layout. Each card shown fills only the fields its layout has, so the other fields stay null.
 */
package com.cmcm.newssdk.ui.card;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdMobViewHolder {

    RelativeLayout rootLayout;
    TextView titleView;//标题
    AsyncImageView imageView;//图片
    TextView typeView;//类型
    ImageView adIcon;
    TextView bodyView;//body简要描述
    Button smallButton;
    Button bigButton;

    NativeContentAdView contentAdView;
    NativeAppInstallAdView installAdView;

}
