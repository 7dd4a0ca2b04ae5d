/*
 * On any click, calls exitPage() on the NewsWebViewDetailActivity given at construction; the view
 * clicked is ignored.
 */
package com.cmcm.newssdk.ui;

import android.view.View;

/**
 * A click calls exitPage(); nothing here reloads the page.
 */
class WebDetailErrorBackClickListener implements View.OnClickListener {
final NewsWebViewDetailActivity activity;

WebDetailErrorBackClickListener(NewsWebViewDetailActivity owner) {
this.activity = owner;
}

@Override
public void onClick(View view) {
this.activity.exitPage();
}
}
