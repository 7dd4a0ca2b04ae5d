/*
 * Moves each RefreshTimerTask tick onto the Looper of the thread that built the cell, then calls
 * refreshBanner; msg.what is ignored.
 */
package us.renbenix.matrix.ui.cellview;

import android.os.Handler;
import android.os.Message;

class BannerRefreshHandler extends Handler {
    final HomeAdvCellView owner;

    BannerRefreshHandler(HomeAdvCellView homeAdvCellView) {
        this.owner = homeAdvCellView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.refreshBanner();
    }
}
