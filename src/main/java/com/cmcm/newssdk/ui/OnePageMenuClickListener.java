/*
 * Click listener that builds a fresh ActionBarWidget sized to the full screen, connects it to the
 * activity's mListener and shows it with mMoreLayout.
 */
package com.cmcm.newssdk.ui;

import android.view.View;

import com.cmcm.newssdk.ui.widget.menu.ActionBarWidget;
import com.cmcm.newssdk.util.DisplayUtils;

class OnePageMenuClickListener implements View.OnClickListener {
OnePageMenuClickListener(NewsOnePageDetailActivity owner) {
this.activity = owner;
}

@Override
public void onClick(View view) {
if (this.activity.mActionBarWidget != null) {
this.activity.mActionBarWidget = null;
}
// A new widget is created on every click instead of reusing the previous one.
this.activity.mActionBarWidget = new ActionBarWidget(this.activity.mAppContext, DisplayUtils.getScreenWidth(),
DisplayUtils.getScreenHeight(), 1);
this.activity.mActionBarWidget.setCallback(this.activity.mListener);
this.activity.mActionBarWidget.show(this.activity.mMoreLayout);
}
/**
 * Owner whose mActionBarWidget, mAppContext, mListener and mMoreLayout fields this listener reads
 * and writes.
 */
final NewsOnePageDetailActivity activity;
}
