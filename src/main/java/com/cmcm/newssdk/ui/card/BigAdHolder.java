/*
 * Plain holder of the big ad row's view references, stored as the inflated view's tag so recycled
 * rows skip the lookups.
 */
package com.cmcm.newssdk.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

public class BigAdHolder {
    NewsItemRootLayout container;
    View item;
    AsyncImageView image;
    ImageView adIcon;
    TextView type;
    TextView title;
    TextView body;
}
