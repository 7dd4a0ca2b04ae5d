/*
 * Bound to one related item. A click notifies the fragment, then asks the detail activity, when
 * present, to open the item with the scenario, current content ID and referrer.
 */
package com.cmcm.newssdk.detail;

import android.view.View;

import com.cmcm.newssdk.onews.model.NewsItem;

class RelatedItemTapListener implements View.OnClickListener {
    final NewsOnePageDetailFragment fragment;
    final NewsItem item;

    RelatedItemTapListener(NewsOnePageDetailFragment f, NewsItem i) {
        fragment = f;
        item = i;
    }

    @Override
    public void onClick(View v) {
        fragment.onRelatedNewsClick(item);
        if (fragment.detailActivity != null) {
            fragment.detailActivity.startRelatedNews(item, fragment.scenario,
                    fragment.news.getContentId(),
                    fragment.referrer);
        }
    }
}
