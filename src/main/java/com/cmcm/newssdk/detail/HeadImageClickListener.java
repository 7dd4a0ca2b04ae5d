/*
 * Click listener that opens the gallery for the web view's current news, passing 0 and true. It
 * acts only when the clicked view has the head_img id and ignores any other view.
 */
package com.cmcm.newssdk.detail;

import android.view.View;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;

class HeadImageClickListener implements View.OnClickListener {
    final NewsOnePageDetailFragment fragment;

    HeadImageClickListener(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        if (R.id.head_img == v.getId()) {
            NewsOnePageDetailActivity.openGallery(NewsSdk.INSTANCE.getAppContext(), fragment.webView.getONews(), 0, true);
        }
    }
}
