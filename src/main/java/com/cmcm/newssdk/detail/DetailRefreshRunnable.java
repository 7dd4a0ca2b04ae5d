/*
 * Wraps detailHelper.refresh(true) so the call can be posted and run later.
 */
package com.cmcm.newssdk.detail;

class DetailRefreshRunnable implements Runnable {
    final NewsOnePageDetailFragment fragment;

    DetailRefreshRunnable(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.detailHelper.refresh(true);
    }
}
