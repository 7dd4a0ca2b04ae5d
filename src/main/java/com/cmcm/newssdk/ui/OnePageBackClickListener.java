/*
 * Click listener that leaves the one-page detail screen by calling exitPage on the owning
 * activity.
 */
package com.cmcm.newssdk.ui;

import android.view.View;

class OnePageBackClickListener implements View.OnClickListener {
final NewsOnePageDetailActivity activity;

OnePageBackClickListener(NewsOnePageDetailActivity owner) {
this.activity = owner;
}

@Override
public void onClick(View view) {
activity.exitPage();
}
}
