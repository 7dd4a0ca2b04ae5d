/*
 * On any click, calls goBack(true) on the NewsOnePageDetailActivity given at construction; the
 * view clicked is ignored.
 */
package com.cmcm.newssdk.ui;

import android.view.View;

/**
 * Click handler that always passes true to goBack.
 */
class OnePageRefreshClickListener implements View.OnClickListener {
final NewsOnePageDetailActivity activity;

OnePageRefreshClickListener(NewsOnePageDetailActivity owner) {
this.activity = owner;
}

@Override
public void onClick(View view) {
this.activity.goBack(true);
}
}
