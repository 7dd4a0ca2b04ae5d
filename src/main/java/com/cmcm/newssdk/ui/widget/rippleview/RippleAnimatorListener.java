package com.cmcm.newssdk.ui.widget.rippleview;

/**
 * Keeps rippleView.animationRunning in step with this listener: a sets it, b clears it.
 */
class RippleAnimatorListener
  implements com.a.a.b_2 {

  RippleAnimatorListener(RippleView rippleView) {
    this.rippleView = rippleView;
  }

  final RippleView rippleView;

  @Override
  public void a(com.a.a.a_2 animation) {
    rippleView.animationRunning = true;
  }

  @Override
  public void b(com.a.a.a_2 animation) {
    // The radius goes back to 0 before the flag is cleared, so the view never reads as idle while
    // still holding a nonzero radius.
    rippleView.setRadius(0.0F);
    com.a.c.a_2.a(rippleView, 1.0F);
    rippleView.animationRunning = false;
  }

  /**
   * Left empty; only a and b change the view's state.
   */
  @Override
  public void c(com.a.a.a_2 animation) {

  }

  @Override
  public void d(com.a.a.a_2 animation) {

  }
}
