/*
 * Related-news loader callback that keeps at most the first three loaded items on the detail view
 * and posts its update task. It then sets sourceTag and referrer from the response header when the
 * source type is 4, and otherwise from the stored header for the request's scenario.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import com.cmcm.newssdk.onews.request.InsertOptions;
import com.cmcm.newssdk.onews.loader.ListLoader;
import com.cmcm.newssdk.onews.loader.LoadResponse;
import com.cmcm.newssdk.onews.model.NewsHeader;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.NewsContentStore;

import java.util.List;

class RelatedNewsLoadCallback extends ListLoader {

    final NewsOnePageDetailView onePageDetailView;

    RelatedNewsLoadCallback(NewsOnePageDetailView onePageDetailView) {
        this.onePageDetailView = onePageDetailView;
    }

    @Override
    protected void onListLoaded(InsertOptions options, LoadResponse response) {
        super.onListLoaded(options, response);
        List<NewsItem> list = response.getNewsList();
        // Trace of the cap: 5 items give max 3 and subList(0, 3), a view backed by the loaded
        // list, while 2 items lower max to 2 and the whole list is kept.
        int max = 3;
        int size = list.size();
        // The old list is emptied in place before the reference changes, so anything else holding
        // that same list object also sees it empty.
        onePageDetailView.relatedNews.clear();
        if (size < max) {
            max = size;
        }
        if (list.size() > max) {
            onePageDetailView.relatedNews = list.subList(0, max);
        } else {
            onePageDetailView.relatedNews = list;
        }

        onePageDetailView.postUpdateTask();

        if (response != null && response.getHeader() != null) {
            if (onePageDetailView.sourceType == 4) {
                onePageDetailView.sourceTag = response.getHeader().getSourceTag();
                onePageDetailView.referrer = response.getHeader().getReferrer();
            } else {
                NewsHeader newsHeader = NewsContentStore.getInstance().getHeader(ONewsScenario.fromCode(options.getScenario().getScenarioId()));
                onePageDetailView.sourceTag = newsHeader.getSourceTag();
                onePageDetailView.referrer = newsHeader.getReferrer();
            }
        }
    }
}
