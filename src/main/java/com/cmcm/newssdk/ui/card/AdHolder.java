/*
 * Holds the views of one ad card (title, source, label, image, action button, icon and root
 * layout) as package-private fields.
 */
package com.cmcm.newssdk.ui.card;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

public class AdHolder {
    TextView title;
    TextView source;
    TextView label;
    AsyncImageView image;
    Button button;
    ImageView icon;
    NewsItemRootLayout container;
}
