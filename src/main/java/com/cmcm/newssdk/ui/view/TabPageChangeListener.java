/*
 * Updates NewsTabView's shared fields directly when the pager selects a page.
 */
package com.cmcm.newssdk.ui.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps NewsTabView's current page, and the visible state of its lists, in step with the pager,
 * and tells the host's OnNewsTabChangedListener about each switch.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final NewsTabView tabView;

    TabPageChangeListener(NewsTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onPageSelected(int position) {
        // The old page is read before currentPage is overwritten, because it is needed to hide
        // that list and for the change callback.
        int previous = tabView.currentPage;
        tabView.currentPage = position;
        // Without an adapter only currentPage changes. getListView may return null, so both
        // lookups are checked.
        if (tabView.pagerAdapter != null) {
            tabView.pagerAdapter.setSelectedPosition(position);
            NewsPulltoRefreshListView old = tabView.pagerAdapter.getListView(previous);
            if (old != null) {
                old.setPageVisible(false);
            }
            NewsPulltoRefreshListView current = tabView.pagerAdapter.getListView(position);
            if (current != null) {
                current.setPageVisible(true);
            }
        }
        // Selecting the page already shown still updates visibility but fires no change callback.
        if (tabView.tabChangedListener != null && previous != position) {
            tabView.tabChangedListener.onNewsTabChanged(previous, position);
        }
    }
}
