/*
 * Click listener for one related news item. It first records the click on the detail view, then,
 * if a native view listener is set, passes it the item, the scenario, the current news category as
 * a string and the referrer.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.view.View;

import com.cmcm.newssdk.onews.model.NewsItem;

class RelatedNewsItemClickListener implements View.OnClickListener {

    final NewsOnePageDetailView onePageDetailView;
    final NewsItem newsItem;

    RelatedNewsItemClickListener(NewsOnePageDetailView onePageDetailView, NewsItem newsItem) {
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
