/*
 * Tracks whether the user's finger is down on the detail web view and stores the state in the
 * fragment's touchState. It reports to DetailStats only when the state changes, so repeated down
 * or up callbacks are reported once.
 */
package com.cmcm.newssdk.detail;

import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.ui.OnDetailWebviewTouchListener;

class DetailTouchListener implements OnDetailWebviewTouchListener {
    final NewsWebViewDetailFragment fragment;
    DetailTouchListener(NewsWebViewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchDown() {
        if (fragment.STATE_TOUCHING != fragment.touchState) {
            DetailStats.reportTouchState(fragment.STATE_TOUCHING);
            fragment.touchState = fragment.STATE_TOUCHING;
        }
    }

    @Override
    public void onTouchMove() {

    }

    @Override
    public void onTouchUp() {
        if (fragment.STATE_RELEASED != fragment.touchState) {
            // The reported value is the literal 2, while the stored state is STATE_RELEASED, which
            // is -1.
            DetailStats.reportTouchState(2);
            fragment.touchState = fragment.STATE_RELEASED;
        }

    }

    @Override
    public void onTouchCancel() {

    }

    @Override
    public void onLongPress() {

    }
}
