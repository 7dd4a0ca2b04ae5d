/*
 * Loads one batch of news for a list page and hands it to NewsPulltoRefreshListView.onLoaded with
 * its kind. FIRST asks ListLoader.loadPreview, whose result arrives in generatePreviewNews. NEWER
 * and OLDER run a request with LoadOptions whose result arrives in onLoaded. Each instance is made
 * for one kind and started once through start.
 */
package com.cmcm.newssdk.ui.view;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.loader.ListLoader;
import com.cmcm.newssdk.onews.loader.LoadResponse;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.request.InsertOptions;
import com.cmcm.newssdk.onews.request.LoadOptions;

import java.util.List;

/**
 * One load of a news list page: the stored news when the page opens (from the server when none
 * are stored), newer news on a pull down, or the page after the shown news on load more.
 */
class NewsListLoadCallback extends ListLoader implements NewsSdk.NewsLoaderCallback {
    static final int FIRST = 0;
    static final int NEWER = 1;
    static final int OLDER = 2;
    static final int PAGE_SIZE = 10;

    final NewsPulltoRefreshListView listView;
    final ONewsScenario scenario;
    final int kind;

    NewsListLoadCallback(NewsPulltoRefreshListView listView, ONewsScenario scenario, int kind) {
        this.listView = listView;
        this.scenario = scenario;
        this.kind = kind;
    }

    /** @param shown how many news the page shows, where the next page starts */
    void start(int shown) {
        if (kind == FIRST) {
            // The preview path delivers its news through generatePreviewNews, not onListLoaded.
            ListLoader.loadPreview(scenario, PAGE_SIZE, this);
        } else {
            // NEWER starts at offset 0; OLDER starts after the shown news, for example 20 shown
            // asks for news 20 to 29.
            execute(new LoadOptions(scenario, PAGE_SIZE, kind == OLDER ? shown : 0, null));
        }
    }

    @Override
    public void generatePreviewNews(List<NewsItem> newsItems) {
        listView.onLoaded(kind, newsItems);
    }

    @Override
    protected void onListLoaded(InsertOptions options, LoadResponse response) {
        // A response without a header passes null, so the list view can tell a failed load from an
        // empty one.
        listView.onLoaded(kind, response.getHeader() == null ? null : response.getNewsList());
    }
}
