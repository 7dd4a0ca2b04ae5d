package com.cmcm.newssdk.detail;

import android.view.View;

/**
 * Passes the package name of the target app to the owner's access$6600, like the other share
 * listeners.
 */
class GooglePlusClickListener implements View.OnClickListener {
    final NewsOnePageDetailFragment owner;

    GooglePlusClickListener(NewsOnePageDetailFragment newsOnePageDetailFragment) {
        owner = newsOnePageDetailFragment;
    }

    @Override
    public void onClick(View view) {
        NewsOnePageDetailFragment.access$6600(owner, "com.google.android.apps.plus");
    }
}
