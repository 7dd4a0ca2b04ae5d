/*
 * Forwards intents from the album picking code to the home fragment's startActivity, so they start
 * from that page.
 */
package us.renbenix.matrix.ui.fragment;

import android.content.Intent;

import us.renbenix.matrix.model.imagepick.ActivityStartCallback;

/**
 * Starts the intents AlbumModel builds from the home page.
 */
class HomeActivityLauncher implements ActivityStartCallback {
    final HomeFragment owner;

    HomeActivityLauncher(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onStartActivity(Intent intent) {
        owner.startActivity(intent);
    }
}
