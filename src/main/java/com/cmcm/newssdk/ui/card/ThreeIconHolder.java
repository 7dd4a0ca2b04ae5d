/*
 * View references for a three-image news card, looked up once in ThreeIconItem.getView and kept as
 * the card view's tag.
 */
package com.cmcm.newssdk.ui.card;

import android.view.View;
import android.widget.TextView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

public class ThreeIconHolder {
    TextView title;
    TextView source;
    AsyncImageView imageLeft;
    AsyncImageView imageCenter;
    AsyncImageView imageRight;
    TextView label;
    TextView time;
    TextView app;
    NewsItemRootLayout container;
    /**
     * The row holding the three images, shown or hidden as a whole.
     */
    View imageRow;
}
