/*
 * Handles CmPullToFreshView's delayed toast dismissal and its immediate toast reset, both on the
 * thread the handler was created on.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.os.Handler;
import android.os.Message;

/**
 * 处理提示消失和状态重置的消息
 */
class RefreshHandler extends Handler{
    final CmPullToFreshView owner;

    RefreshHandler(CmPullToFreshView cmPullToFreshView) {
        this.owner = cmPullToFreshView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CmPullToFreshView.MSG_ANIM_ONGOING_DONE:
                // If the toast still shows, the content slides back to 0 and PullAnimatorListener
                // resets the state. Otherwise, only the text is hidden.
                if (owner.state == RefreshState.SHOW_TOAST) {
                    owner.animateOffset(0, false, 350,
                            CmPullToFreshView.DIRECTION_INTERPOLATION);
                } else {
                    if (owner.topView != null)
                        ((FreshTopView) owner.topView).setToastText("");
                }
                break;
            case CmPullToFreshView.MSG_ONGOING_RESET:
                // Only the top indicator is reset here, and the state is set directly without any
                // animation.
                owner.updateIndicatorState(CmPullToFreshView.FLAG_TOP, RefreshState.IDLE);

                if (owner.topView != null)
                    ((FreshTopView) owner.topView).setToastText("");
                owner.state = RefreshState.IDLE;
                break;

        }
    }
}
