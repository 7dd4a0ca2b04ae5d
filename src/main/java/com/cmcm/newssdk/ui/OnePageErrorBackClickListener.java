/*
 * On any click, calls exitPage() on the NewsOnePageDetailActivity given at construction; it does
 * not load the page again.
 */
package com.cmcm.newssdk.ui;

import android.view.View;

/**
 * A click calls exitPage(); nothing here reloads the page.
 */
class OnePageErrorBackClickListener implements View.OnClickListener {
final NewsOnePageDetailActivity activity;

OnePageErrorBackClickListener(NewsOnePageDetailActivity owner) {
this.activity = owner;
}

@Override
public void onClick(View view) {
this.activity.exitPage();
}
}
