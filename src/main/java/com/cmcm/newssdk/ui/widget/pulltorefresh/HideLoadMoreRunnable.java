/*
 * Hides the list's load-more view when run; NewsListView posts it 350 ms after a finish, after its
 * 300 ms smooth scroll.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.view.View;

class HideLoadMoreRunnable implements Runnable {

    final NewsListView listView;

    HideLoadMoreRunnable(NewsListView newsListView) {
        this.listView = newsListView;

    }

    @Override
    public void run() {
        listView.loadMoreView.setVisibility(View.GONE);
    }
}
