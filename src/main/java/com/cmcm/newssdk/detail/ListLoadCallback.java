/*
 * Loader callback for the related-news list. It keeps at most the first three items as the
 * fragment's pending related news and sends them to detailHandler as message 1002. It also copies
 * the extra info and referrer from a header, taken either from the response or from the content
 * store.
 */
package com.cmcm.newssdk.detail;

import android.os.Message;

import com.cmcm.newssdk.onews.request.InsertOptions;
import com.cmcm.newssdk.onews.loader.ListLoader;
import com.cmcm.newssdk.onews.loader.LoadResponse;
import com.cmcm.newssdk.onews.model.NewsHeader;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.NewsContentStore;

import java.util.List;

class ListLoadCallback extends ListLoader {
    final NewsOnePageDetailFragment fragment;

    ListLoadCallback(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    protected void onListLoaded(InsertOptions option, LoadResponse response) {
        super.onListLoaded(option, response);

        List<NewsItem> list = response.getNewsList();
        int size = list.size();
        fragment.pendingRelatedNews.clear();
        Message msg = new Message();
        // Caps the list at three items: a 5-item response keeps items 0 to 2, and a 2-item
        // response keeps both items.
        int max = 3;
        if (size < max) {
            max = size;
        }
        if (list.size() > max) {
            // subList is a view backed by the response list, not a copy.
            msg.obj = list.subList(0, max);
        } else {
            msg.obj = list;
        }
        // EmptyListCheckRunnable reads this list, and an empty response leaves it empty.
        fragment.pendingRelatedNews = (List<NewsItem>) msg.obj;
        msg.what = 1002;
        // If there is no handler, the message is dropped, but pendingRelatedNews still holds the
        // items.
        if (fragment.detailHandler != null) {
            fragment.detailHandler.sendMessage(msg);
        }

        if (response != null && response.getHeader() != null) {
            // For source 4, the header comes from the response itself. For any other source, it is
            // looked up in the content store by the category of the request's scenario.
            if (fragment.fromSource == 4) {
                fragment.extraInfo = response.getHeader().getExtraInfo();
                fragment.referrer = response.getHeader().getReferrer();
            } else {
                NewsHeader header = NewsContentStore.getInstance().getHeader(ONewsScenario.fromCategory(option.getScenario().getCategory()));
                fragment.extraInfo = header.getExtraInfo();
                fragment.referrer = header.getReferrer();
            }
        }
    }
}
