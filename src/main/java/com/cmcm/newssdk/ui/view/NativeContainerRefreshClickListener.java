/*
 * On any click, calls container.checkNetwork with the context given at construction and true; the
 * view clicked is ignored.
 */
package com.cmcm.newssdk.ui.view;

import android.content.Context;
import android.view.View;

/**
 * A click rechecks the network for the container with the held context, passing true.
 */
class NativeContainerRefreshClickListener implements View.OnClickListener {
    final Context context;
    final NewsDetailNativeContainerView container;

    NativeContainerRefreshClickListener(NewsDetailNativeContainerView container, Context context){
        this.container=container;
        this.context=context;
    }

    @Override
    public void onClick(View v) {
        container.checkNetwork(context, true);
    }
}
