package com.cmcm.newssdk.ui.view;

import android.view.View;

/**
 * A retry click restores the native detail view, the same as the plain container click.
 */
class NativeContainerRetryClickListener implements View.OnClickListener {

    final NewsDetailNativeContainerView container;

    NativeContainerRetryClickListener(NewsDetailNativeContainerView container) {
        this.container=container;
    }

    @Override
    public void onClick(View v) {
        container.restoreNativeView();
    }
}
