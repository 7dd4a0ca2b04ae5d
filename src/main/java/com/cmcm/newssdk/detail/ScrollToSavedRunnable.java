/*
 * Scrolls the fragment's scroll view back to the saved webViewScrollPosition, with the horizontal
 * offset at 0.
 */
package com.cmcm.newssdk.detail;

class ScrollToSavedRunnable implements Runnable {
    final NewsOnePageDetailFragment fragment;

    ScrollToSavedRunnable(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.scrollView.scrollTo(0, fragment.webViewScrollPosition);
    }
}
