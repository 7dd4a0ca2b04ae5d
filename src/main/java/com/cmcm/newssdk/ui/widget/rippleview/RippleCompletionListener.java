package com.cmcm.newssdk.ui.widget.rippleview;

/**
 * Same as RippleAnimatorListener, but b also notifies the view's completion listener.
 */
class RippleCompletionListener
  implements com.a.a.b_2 {

  RippleCompletionListener(RippleView rippleView) {
    this.rippleView = rippleView;
  }

  final RippleView rippleView;

  @Override
  public void a(com.a.a.a_2 animation) {
    rippleView.animationRunning = true;
  }

  @Override
  public void b(com.a.a.a_2 animation) {
    rippleView.setRadius(0.0F);
    com.a.c.a_2.a(rippleView, 1.0F);
    rippleView.animationRunning = false;
    // The listener runs after the flag is cleared, so inside onComplete the view already reads as
    // idle; a null listener is simply skipped.
    if (rippleView.onCompletionListener != null)
      rippleView.onCompletionListener.onComplete();
  }

  @Override
  public void c(com.a.a.a_2 animation) {

  }

  @Override
  public void d(com.a.a.a_2 animation) {

  }
}
