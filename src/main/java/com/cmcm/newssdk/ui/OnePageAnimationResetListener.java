/*
 * Animator listener that clears the detail activity's mIsAnimating flag when an animation ends or
 * is cancelled; start and repeat are ignored.
 */
package com.cmcm.newssdk.ui;

import android.animation.Animator;

class OnePageAnimationResetListener implements Animator.AnimatorListener {
final NewsOnePageDetailActivity activity;

OnePageAnimationResetListener(NewsOnePageDetailActivity owner) {
this.activity = owner;
}

@Override
public void onAnimationCancel(Animator animator) {
// Cancel clears the flag as well, or a cancelled animation would leave it set.
this.activity.mIsAnimating = false;
}

@Override
public void onAnimationEnd(Animator animator) {
this.activity.mIsAnimating = false;
}

@Override
public void onAnimationRepeat(Animator animator) {

}

@Override
public void onAnimationStart(Animator animator) {

}
}
