/*
 * Runnable that calls hideLoading on the container it was built with each time it runs.
 */
package com.cmcm.newssdk.ui.view;

class NativeContainerRefreshRunnable implements Runnable {

    final NewsDetailNativeContainerView container;

    NativeContainerRefreshRunnable(NewsDetailNativeContainerView container) {
        this.container=container;
    }

    @Override
    public void run() {
        container.hideLoading();
    }
}
