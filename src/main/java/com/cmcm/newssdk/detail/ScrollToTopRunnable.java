/*
 * Scrolls the fragment's scroll view to its top-left corner, offset 0,0.
 */
package com.cmcm.newssdk.detail;

class ScrollToTopRunnable implements Runnable {
    final NewsOnePageDetailFragment fragment;

    ScrollToTopRunnable(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.scrollView.scrollTo(0, 0);
    }
}
