/*
 * Item-click callback that forwards the clicked item, its scenario, subid and path unchanged to
 * the container's openRelatedNews, so item clicks in a list open related news in that container.
 */
package com.cmcm.newssdk.ui.view;

import com.cmcm.newssdk.callback.ItemClickCallback;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

class NativeContainerScenarioCallback implements ItemClickCallback {
    final NewsDetailNativeContainerView container;

    NativeContainerScenarioCallback(NewsDetailNativeContainerView container){
        this.container=container;
    }

    @Override
    public void onItemClicked(NewsItem item, ONewsScenario scenario, String subid, String path) {
        container.openRelatedNews(item, scenario, subid, path);
    }
}
