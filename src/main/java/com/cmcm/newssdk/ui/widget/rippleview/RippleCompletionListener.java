/*
 * Nineoldandroids animator listener for a ripple view. It sets the view's animationRunning flag
 * when the animation starts. When the animation ends, it sets the radius to 0 and the alpha to 1,
 * clears the flag, and then calls the view's completion listener if one is set. Cancel and repeat
 * events change nothing on the view.
 */
package com.cmcm.newssdk.ui.widget.rippleview;

/**
 * Same as RippleAnimatorListener, but onAnimationEnd also notifies the view's completion listener.
 */
class RippleCompletionListener
  implements com.nineoldandroids.animation.Animator.AnimatorListener {

  RippleCompletionListener(RippleView rippleView) {
    this.rippleView = rippleView;
  }

  final RippleView rippleView;

  @Override
  public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    rippleView.animationRunning = true;
  }

  @Override
  public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
    rippleView.setRadius(0.0F);
    com.nineoldandroids.view.ViewHelper.setAlpha(rippleView, 1.0F);
    rippleView.animationRunning = false;
    // The completion callback runs last, after the reset and the flag clear, so a listener that
    // starts another ripple finds animationRunning false and the view back at full alpha.
    if (rippleView.onCompletionListener != null)
      rippleView.onCompletionListener.onComplete();
  }

  @Override
  public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

  }

  @Override
  public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

  }
}
