/*
 * Hides the owning DetailView's bar when its list scrolls down or sits at item 0 or 1. Shows the
 * bar after an upward scroll of more than two items that starts past item 20. It keeps the
 * previous first-visible index and shares scrollBase with the owner. Each scroll is forwarded to
 * scrollCallbacks once the owner is ready.
 */
package com.cmcm.newssdk.detail;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final DetailView owner;
    private int lastFirstVisibleItem;

    ScrollListener(DetailView detailView) {
        owner = detailView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.lastFirstVisibleItem < firstVisibleItem && firstVisibleItem != 1) {
            // Scrolling down
            owner.hideBar(200L);
        } else if (this.lastFirstVisibleItem > firstVisibleItem && lastFirstVisibleItem > 20 ) {
            // Scrolling up
            if (owner.scrollBase == 0) {
                // scrollBase marks where the upward scroll began. Example: going from 30 to 29
                // sets it to 30, and reaching 27 gives 30 - 27 = 3, which shows the bar.
                owner.scrollBase = lastFirstVisibleItem;
            }
            if ((owner.scrollBase - firstVisibleItem) > 2) {
                owner.showBar(200L);
            } else if ((owner.scrollBase - firstVisibleItem) < 0) {
                owner.scrollBase = 0;
            }
        }
        // Runs after both branches, so near the top the bar is hidden even if showBar just ran.
        if (lastFirstVisibleItem == 1 || lastFirstVisibleItem == 0 || firstVisibleItem == 1 || firstVisibleItem == 0) {
            owner.hideBar(200L);
        }
        lastFirstVisibleItem = firstVisibleItem;
        if (owner.scrollCallbacks != null && owner.isReady) {
            owner.scrollCallbacks.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // visibilityCallback must be set by the time scrolling first goes idle.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (lastFirstVisibleItem != 1 && lastFirstVisibleItem != 0) {
                owner.onScrollStopped();
            } else {
                owner.hideBar(200L);
            }
            owner.visibilityCallback.onShow();
        }
    }
}
