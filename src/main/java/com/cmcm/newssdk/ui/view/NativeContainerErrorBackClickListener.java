/*
 * On any click, calls restoreNativeView() on the container given at construction; the view clicked
 * is ignored.
 */
package com.cmcm.newssdk.ui.view;

import android.view.View;

/**
 * A back click restores the native detail view, the same as the plain container click.
 */
class NativeContainerErrorBackClickListener implements View.OnClickListener {

    final NewsDetailNativeContainerView container;

    NativeContainerErrorBackClickListener(NewsDetailNativeContainerView container) {
        this.container=container;
    }

    @Override
    public void onClick(View v) {
        container.restoreNativeView();
    }
}
