/*
 * Runnable that sets up the detail page in a fixed order: attach the web view, update the title
 * bar, give the article renderer the content id, apply the news, and post the scroll task. After
 * that it shows the head image, using the static web view's news, only when languageChanged
 * returns true.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.view.View;

import com.cmcm.newssdk.onews.log.Logger;

class NewsOnePageSetupTask implements Runnable {

    final NewsOnePageDetailView view;

    NewsOnePageSetupTask(NewsOnePageDetailView onePageDetailView) {
        view = onePageDetailView;
    }

    @Override
    public void run() {
        Logger.log(getClass().getSimpleName(), "setDetailPage ==============");
        view.attachWebView();
        view.updateTitleBar();
        view.articleRenderer.setNewsId(view.contentId);
        view.articleRenderer.applyNews();
        view.postScrollTask();
        if (view.languageChanged()) {
            view.headImage.setVisibility(View.VISIBLE);
            view.headImage.setImageUrl(NewsOnePageDetailView.webView.getONews().getHeadImage());
        } else {
            view.headImage.setVisibility(View.GONE);
        }
    }
}
