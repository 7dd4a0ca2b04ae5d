/*
 * Passes the detail web view's touch callbacks on as stats reports. The last reported state is
 * kept in the detail view's touchState field.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import com.cmcm.newssdk.onews.event.DetailStats;
import com.cmcm.newssdk.ui.OnDetailWebviewTouchListener;

class NewsOnePageFluxTouchListener implements OnDetailWebviewTouchListener {

    final NewsOnePageFluxDetailView view;

    NewsOnePageFluxTouchListener(NewsOnePageFluxDetailView view) {
        this.view = view;
    }

    /**
     * touchState keeps the last direction (1 up, -1 down), so a report is sent only when the
     * direction changes.
     */
    @Override
    public void onTouchDown() {
        if (1 != view.touchState) {
            // Report code 1 matches stored state 1.
            DetailStats.reportTouchState(1);
            view.touchState = 1;
        }
    }

    @Override
    public void onTouchUp() {
        if (-1 != view.touchState) {
            // The report code here is 2 while the stored state is -1, so the two values are on
            // different scales.
            DetailStats.reportTouchState(2);
            view.touchState = -1;
        }
    }

    /**
     * A cancelled touch, a long press and the end of a scroll are deliberately ignored.
     */
    @Override
    public void onTouchCancel() {

    }

    @Override
    public void onLongPress() {

    }

    @Override
    public void onScrollEnd() {

    }

}
