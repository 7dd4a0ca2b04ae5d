/*
 * Forwards each animated offset from animateOffset into the container and passes it to
 * PullScrollTask.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final CmPullToFreshView owner;

    TranslationUpdateListener(CmPullToFreshView cmPullToFreshView) {
        this.owner = cmPullToFreshView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.currentOffset = ((Float) animation.getAnimatedValue()).floatValue();
        // Passes whether this is the final frame, fraction 1, when firing the trigger.
        owner.scrollTask.trigger(animation.getAnimatedFraction() == 1);
    }
}
