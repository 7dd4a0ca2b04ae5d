/*
 * Turns each app bar offset into the home fragment's scroll ratio.
 */
package us.renbenix.matrix.ui.fragment;

import android.support.design.widget.AppBarLayout;

/**
 * Keeps HomeFragment.scrollRatio at the collapsed share of the app bar (0 open, 1 collapsed).
 */
class HomeOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final HomeFragment owner;

    HomeOffsetListener(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // The offset runs from 0 down to minus the range: -150 over 300 gives 0.5; a zero range
        // gives 0 rather than dividing by zero.
        owner.scrollRatio = range == 0 ? 0f : -verticalOffset / (float) range;
    }
}
