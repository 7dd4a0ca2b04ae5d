package com.cmcm.newssdk.ui.widget.rippleview;

/**
 * Keeps rippleView.animationRunning in step with this listener: onAnimationStart sets it, onAnimationEnd clears it.
 */
class RippleAnimatorListener
  implements com.nineoldandroids.animation.Animator.AnimatorListener {

  RippleAnimatorListener(RippleView rippleView) {
    this.rippleView = rippleView;
  }

  final RippleView rippleView;

  @Override
  public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    rippleView.animationRunning = true;
  }

  @Override
  public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
    // The radius goes back to 0 before the flag is cleared, so the view never reads as idle while
    // still holding a nonzero radius.
    rippleView.setRadius(0.0F);
    com.nineoldandroids.view.ViewHelper.setAlpha(rippleView, 1.0F);
    rippleView.animationRunning = false;
  }

  /**
   * Left empty; only start and end change the view's state.
   */
  @Override
  public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

  }

  @Override
  public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

  }
}
