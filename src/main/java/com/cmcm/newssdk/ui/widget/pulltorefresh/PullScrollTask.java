/*
 * Applies the animator's latest offset to the content and to the indicators chosen by
 * scrollDirection, and updates pull progress as it goes.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import com.cmcm.newssdk.ui.ThrottledTrigger;

/**
 * 根据动画偏移量移动内容和指示view
 */
class PullScrollTask extends ThrottledTrigger {

    final CmPullToFreshView owner;
    PullScrollTask(CmPullToFreshView cmPullToFreshView, int intervalMillis) {
        super(intervalMillis);
        this.owner = cmPullToFreshView;
    }

    @Override
    protected void onTrigger() {
        owner.contentView.setTranslationY(owner.currentOffset);

        // Progress uses the same ratio as handleTouch, so during a settle or bounce the arrow
        // follows the animated offset. It is skipped while refreshing and for direction 2.
        if (owner.state != RefreshState.FRESHING_TOP && owner.state != RefreshState.FRESHING_BOTTOM) {
            if (owner.scrollDirection == -1) {
                owner.updateIndicatorProgress(CmPullToFreshView.FLAG_TOP,
                        Math.abs(owner.currentOffset) / (owner.maxPullDistance * owner.dragRatio));
            } else if (owner.scrollDirection == 1) {
                owner.updateIndicatorProgress(CmPullToFreshView.FLAG_BOTTOM,
                        Math.abs(owner.currentOffset) / (owner.maxPullDistance * owner.dragRatio));
            }
        }

        if (owner.topView != null) {
            // Direction 2 moves both indicators; -1 moves only the top one.
            if (owner.scrollDirection == -1 || owner.scrollDirection == CmPullToFreshView.DIRECTION_INTERPOLATION)
                owner.topView.setTranslationY(owner.currentOffset);
        }

        if (owner.bottomView != null) {

            if (owner.scrollDirection == 1 || owner.scrollDirection == CmPullToFreshView.DIRECTION_INTERPOLATION)
                owner.bottomView.setTranslationY(owner.currentOffset);
        }



    }
}
