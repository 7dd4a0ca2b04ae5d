/*
 * Click listener that acts only for the view with id head_img: it opens the gallery for the news
 * held by NewsOnePageDetailView's static web view, passing the app context, index 0 and true.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.view.View;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;

/**
 * head image click
 *
 */
class NewsOnePageHeadImageClickListener implements View.OnClickListener {

    final NewsOnePageDetailView view;

    NewsOnePageHeadImageClickListener(NewsOnePageDetailView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (R.id.head_img == v.getId()) {
            NewsOnePageDetailActivity.openGallery(NewsSdk.INSTANCE.getAppContext(), NewsOnePageDetailView.webView.getONews(), 0, true);
        }
    }

}
