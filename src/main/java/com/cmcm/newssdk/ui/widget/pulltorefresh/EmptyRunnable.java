/*
 * A Runnable whose run does nothing; NewsListView.finishLoad posts it after hiding the load-more
 * view.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

class EmptyRunnable implements Runnable {

    final NewsListView listView;

    EmptyRunnable(NewsListView newsListView) {
        this.listView = newsListView;
    }

    @Override
    public void run() {
    }
}
