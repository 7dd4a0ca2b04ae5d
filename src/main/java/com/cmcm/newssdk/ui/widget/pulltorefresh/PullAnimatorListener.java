/*
 * End listener for each animateOffset run, called on cancel as well as on completion. It resets
 * everything to IDLE when the content rests at 0, bounces an animated move back to 0, and turns an
 * armed state into a refresh by calling the RefreshListener.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.animation.Animator;

class PullAnimatorListener implements Animator.AnimatorListener{

    final CmPullToFreshView owner;
    final boolean reanimate;
    final int targetOffset;
    final int direction;

    PullAnimatorListener(CmPullToFreshView cmPullToFreshView, boolean reanimate, int to, int direction) {
        this.owner = cmPullToFreshView;
        this.reanimate = reanimate;
        this.targetOffset = to;
        this.direction = direction;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Resting at 0 clears both indicators, the toast text and the state, which also ends
        // SHOW_TOAST after the toast slides back.
        if (owner.contentView.getTranslationY() == 0) {

            owner.updateIndicatorState(CmPullToFreshView.FLAG_TOP,
                    RefreshState.IDLE);
            owner.updateIndicatorState(CmPullToFreshView.FLAG_BOTTOM,
                    RefreshState.IDLE);
            if (owner.topView != null)
                ((FreshTopView) owner.topView).setToastText("");
            owner.state = RefreshState.IDLE;
        }

        // reanimate is animateOffset's animated flag; the bounce targets 0, so it does not bounce
        // again.
        if (reanimate && targetOffset != 0) {
            owner.animateOffset(0, true, 200, direction);

        }

        // Armed states come from a release in handleTouch. Progress is pushed before state becomes
        // FRESHING, since updateIndicatorProgress ignores calls during a refresh.
        if (owner.listener != null
                && (owner.state == RefreshState.NEED_FRESH_BOTTOM || owner.state == RefreshState.NEED_FRESH_TOP)) {
            if (owner.listener != null
                    && owner.state == RefreshState.NEED_FRESH_TOP) {
                owner.updateIndicatorState(CmPullToFreshView.FLAG_TOP,
                        RefreshState.FRESHING_TOP);
                owner.updateIndicatorProgress(CmPullToFreshView.FLAG_TOP, 1.0F);
            }

            if (owner.listener != null
                    && owner.state == RefreshState.NEED_FRESH_BOTTOM) {
                owner.updateIndicatorState(CmPullToFreshView.FLAG_BOTTOM,
                        RefreshState.FRESHING_BOTTOM);
                owner.updateIndicatorProgress(CmPullToFreshView.FLAG_BOTTOM,
                        1.0F);
            }

            owner.state = (owner.state == RefreshState.NEED_FRESH_TOP ? RefreshState.FRESHING_TOP
                    : RefreshState.FRESHING_BOTTOM);
            // Direction -1 (the top hold) maps to UP, and any other value to DOWN.
            owner.listener.onRefresh(direction == -1 ? Direction.UP
                    : Direction.DOWN);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
