/*
 * Plain holder of a card row's view references, among them an action button, divider and badge; it
 * has no behaviour.
 */
package com.cmcm.newssdk.ui.card;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;

public class ItemHolder {
	RelativeLayout root;
	AsyncImageView image;
	Button action;
	View divider;
	ImageView badge;
	ImageView icon;
	TextView title;
	TextView source;
	TextView time;
}
