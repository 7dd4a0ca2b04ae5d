/*
 * On any click, calls exitPage() on the NewsWebViewDetailActivity given at construction; it does
 * not load the page again.
 */
package com.cmcm.newssdk.ui;

import android.view.View;

/**
 * A retry click leaves the page through exitPage(); no reload here.
 */
class WebDetailBackClickListener implements View.OnClickListener {
final NewsWebViewDetailActivity activity;

WebDetailBackClickListener(NewsWebViewDetailActivity owner) {
this.activity = owner;
}

@Override
public void onClick(View view) {
this.activity.exitPage();
}
}
