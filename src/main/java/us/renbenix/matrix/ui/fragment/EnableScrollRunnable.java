/*
 * Turns scrolling of the home layout back on, then opens the album popup at the given anchor.
 */
package us.renbenix.matrix.ui.fragment;

import android.view.View;

/**
 * Runs once the app bar has collapsed: scrolling comes back and the album list opens at the bar.
 */
class EnableScrollRunnable implements Runnable {
    final HomeFragment owner;
    final View anchor;

    EnableScrollRunnable(HomeFragment homeFragment, View anchor) {
        this.owner = homeFragment;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        // unbind sets this field to null, so a run after the views are gone does nothing.
        if (owner.mCoordinatorLayout != null) {
            owner.mCoordinatorLayout.setScrollAble(true);
            owner.showAlbumPopup(anchor, 0);
        }
    }
}
