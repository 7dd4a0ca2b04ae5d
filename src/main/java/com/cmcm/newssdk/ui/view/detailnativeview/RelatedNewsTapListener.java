/*
 * Click listener for one related item. It records the click on the detail view, then, when a
 * native view listener is set, reports the item with the scenario, the news category as a string
 * and the referrer.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.view.View;

import com.cmcm.newssdk.onews.model.NewsItem;

class RelatedNewsTapListener implements View.OnClickListener {

    final NewsOnePageDetailView onePageDetailView;
    final NewsItem newsItem;

    RelatedNewsTapListener(NewsOnePageDetailView onePageDetailView, NewsItem newsItem) {
        this.onePageDetailView = onePageDetailView;
        this.newsItem = newsItem;

    }

    @Override
    public void onClick(View v) {
        onePageDetailView.recordClickedRelated(newsItem);
        if (onePageDetailView.nativeViewListener != null) {
            onePageDetailView.nativeViewListener.onItemClicked(newsItem, onePageDetailView.scenario, String.valueOf(onePageDetailView.news.getCategory()), onePageDetailView.referrer);
        }
    }
}
