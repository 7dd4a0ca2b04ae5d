/*
 * View references of one big-icon row, kept as the view's tag so BigIconItem can reuse them.
 */
package com.cmcm.newssdk.ui.card;

import android.widget.TextView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

public class BigIconHolder {
	AsyncImageView image;
	TextView title;
	TextView source;
	NewsItemRootLayout container;
	TextView label;
	TextView time;
	TextView app;
}
