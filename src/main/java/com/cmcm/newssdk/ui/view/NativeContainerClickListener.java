/*
 * Click listener that calls restoreNativeView on the container it was built with, whenever the
 * view it is set on is clicked.
 */
package com.cmcm.newssdk.ui.view;

import android.view.View;

class NativeContainerClickListener implements View.OnClickListener {
    final NewsDetailNativeContainerView container;

    NativeContainerClickListener(NewsDetailNativeContainerView container) {
        this.container=container;
    }

    @Override
    public void onClick(View v) {
        container.restoreNativeView();
    }
}
