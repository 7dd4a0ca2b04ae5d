/*
 * Click listener that asks the owning detail fragment to share to the app whose package name is
 * com.bsb.hike.
 */
package com.cmcm.newssdk.detail;

import android.view.View;

class HikeClickListener implements View.OnClickListener {
    final NewsOnePageDetailFragment owner;


    HikeClickListener(NewsOnePageDetailFragment newsOnePageDetailFragment) {
        owner = newsOnePageDetailFragment;
    }

    @Override
    public void onClick(View view) {
        owner.shareToOtherApps("com.bsb.hike");
    }
}
