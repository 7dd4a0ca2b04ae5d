/*
 * Calls onEmptyRelatedNews only when the pending related-news list exists and holds no items. A
 * null list does nothing.
 */
package com.cmcm.newssdk.detail;

class EmptyListCheckRunnable implements Runnable {
    final NewsOnePageDetailFragment fragment;

    EmptyListCheckRunnable(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        if (fragment.pendingRelatedNews != null && fragment.pendingRelatedNews.size() <= 0) {
            fragment.onEmptyRelatedNews();
        }
    }
}
