/*
 * Fills the detail page. It hands newsId to the detail helper, applies the news and schedules a
 * reload. It then shows the web view's head image when the fragment has one and hides the image
 * view otherwise.
 */
package com.cmcm.newssdk.detail;

import android.view.View;

import com.cmcm.newssdk.onews.log.Logger;

class SetDetailPageRunnable implements Runnable {
    final NewsOnePageDetailFragment fragment;

    SetDetailPageRunnable(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        Logger.log(getClass().getSimpleName(), "setDetailPage ==============");
        fragment.detailHelper.setNewsId(fragment.newsId);
        fragment.detailHelper.applyNews();
        fragment.scheduleReload();

        if (fragment.hasHeadImage()) {
            fragment.headImage.setVisibility(View.VISIBLE);
            fragment.headImage.setImageUrl(fragment.webView.getONews().getHeadImage());
        } else {
            fragment.headImage.setVisibility(View.GONE);
        }

    }
}
