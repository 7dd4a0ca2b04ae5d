/*
 * Click listener that calls shareToOtherApps with the literal "more" in place of an app package
 * name.
 */
package com.cmcm.newssdk.detail;

import android.view.View;

class MoreShareClickListener implements View.OnClickListener {
    final NewsOnePageDetailFragment fragment;

    MoreShareClickListener(NewsOnePageDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.shareToOtherApps("more");
    }
}
