/*
 * On a finger lift that comes while no ripple is running, records the touch point and animates the
 * radius property from 0 to the view's diagonal over 400 ms. Meanwhile the alpha fades to 0.6 over
 * half that time. ObjectAnimator drives setRadius by name, and setRadius invalidates. onDraw
 * paints the circle only while animationRunning is true and the radius is positive.
 */
package com.cmcm.newssdk.ui.widget.rippleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Container that draws a fading circle growing from the touch point when it is tapped.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete();
    }

    private static final long DURATION = 400;

    /**
     * While true, it blocks a new ripple and lets onDraw paint.
     */
    boolean animationRunning = false;

    /**
     * Decides which listener the animation gets: RippleCompletionListener when set,
     * RippleAnimatorListener otherwise.
     */
    OnRippleCompleteListener onCompletionListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float centerX;
    private float centerY;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default. This turns it on so the circle can be drawn.
        setWillNotDraw(false);
        // Black at alpha 60 of 255, about 24% opaque.
        paint.setColor(Color.argb(60, 0, 0, 0));
    }

    public void setOnCompletionListener(OnRippleCompleteListener listener) {
        onCompletionListener = listener;
    }

    /**
     * Target of the "radius" property animation. ObjectAnimator finds it by the setter name.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !animationRunning) {
            centerX = event.getX();
            centerY = event.getY();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "radius", 0,
                    (float) Math.hypot(getWidth(), getHeight()));
            animator.setDuration(DURATION);
            animator.addListener(onCompletionListener != null
                    ? new RippleCompletionListener(this) : new RippleAnimatorListener(this));
            ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.6f);
            fade.setDuration(DURATION / 2);
            animator.start();
            fade.start();
        }
        // Always returns true so the view keeps receiving the gesture through ACTION_UP. The super
        // call still runs the normal click handling.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animationRunning && radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
