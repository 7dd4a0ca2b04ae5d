package com.cmcm.newssdk.detail;

import android.view.View;

/**
 * Passes the package name of the target app to the owner's shareToOtherApps.
 */
class WhatsAppClickListener implements View.OnClickListener {
    final NewsOnePageDetailFragment owner;

    WhatsAppClickListener(NewsOnePageDetailFragment onePageDetailFragment) {
        owner = onePageDetailFragment;
    }

    @Override
    public void onClick(View v) {
        owner.shareToOtherApps("com.whatsapp");
    }
}
