/*
 * Runs on the Timer's background thread and only posts an empty message; BannerRefreshHandler does
 * the view work.
 */
package us.renbenix.matrix.ui.cellview;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final HomeAdvCellView owner;

    RefreshTimerTask(HomeAdvCellView homeAdvCellView) {
        this.owner = homeAdvCellView;
    }

    @Override
    public void run() {
        this.owner.refreshHandler.sendEmptyMessage(1001);
    }
}
