/*
 * Click listener that passes a fixed target app package name to the fragment's shareToOtherApps.
 * The clicked view is ignored.
 */
package com.cmcm.newssdk.detail;

import android.view.View;

class TwitterShareClickListener implements View.OnClickListener {
    final NewsOnePageDetailFragment fragment;

    TwitterShareClickListener(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        String packageName = "com.twitter.android";
        fragment.shareToOtherApps(packageName);
    }
}
