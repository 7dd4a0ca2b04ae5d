/*
 * Animator listener that shows the activity's mShadow view and clears mIsAnimating when an
 * animation ends or is cancelled; start and repeat events are ignored.
 */
package com.cmcm.newssdk.ui;

import android.animation.Animator;
import android.view.View;

class OnePageAnimationVisibleListener implements Animator.AnimatorListener {
final NewsOnePageDetailActivity activity;

OnePageAnimationVisibleListener(NewsOnePageDetailActivity owner) {
this.activity = owner;
}

@Override
public void onAnimationCancel(Animator animator) {
// Cancel takes the same steps as end, so the shadow appears whether or not the animation finished.
this.activity.mShadow.setVisibility(View.VISIBLE);
this.activity.mIsAnimating = false;
}

@Override
public void onAnimationEnd(Animator animator) {
this.activity.mIsAnimating = false;
this.activity.mShadow.setVisibility(View.VISIBLE);
}

@Override
public void onAnimationRepeat(Animator animator) {

}

@Override
public void onAnimationStart(Animator animator) {

}
}
