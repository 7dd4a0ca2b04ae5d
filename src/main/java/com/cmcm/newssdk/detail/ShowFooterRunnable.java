/*
 * Rebuilds the related-news footer by clearing the old views, showing relatedNews and making the
 * layout visible. It does nothing when relatedNews is null.
 */
package com.cmcm.newssdk.detail;

import android.view.View;

class ShowFooterRunnable implements Runnable {
    final NewsOnePageDetailFragment fragment;

    ShowFooterRunnable(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        if (fragment.relatedNews != null) {
            fragment.clearRelatedViews();
            fragment.showRelatedNews(fragment.relatedNews);
            fragment.relatedNewsLayout.setVisibility(View.VISIBLE);
        }
    }
}
