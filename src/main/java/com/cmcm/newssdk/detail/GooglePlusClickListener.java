package com.cmcm.newssdk.detail;

import android.view.View;

/**
 * Passes the package name of the target app to the owner's shareToOtherApps, like the other share
 * listeners.
 */
class GooglePlusClickListener implements View.OnClickListener {
    final NewsOnePageDetailFragment owner;

    GooglePlusClickListener(NewsOnePageDetailFragment newsOnePageDetailFragment) {
        owner = newsOnePageDetailFragment;
    }

    @Override
    public void onClick(View view) {
        owner.shareToOtherApps("com.google.android.apps.plus");
    }
}
