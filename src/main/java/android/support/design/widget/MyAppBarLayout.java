/*
 * Lets an app bar be expanded or collapsed over a chosen number of milliseconds. When a duration
 * is set and the bar sits in a CoordinatorLayout with a HeaderBehavior, a ValueAnimator moves the
 * behavior's offset each frame; in every other case the call is passed to the stock setExpanded.
 */
package android.support.design.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * AppBarLayout whose expand/collapse animation length can be set.
 */
public class MyAppBarLayout extends AppBarLayout {
    /**
     * Zero by default, and any value of 0 or below keeps the stock setExpanded animation.
     */
    private int behaviorAnimatorDuration;

    public MyAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setExpanded; once a duration is set, an animated change takes exactly that long.
     */
    @SuppressWarnings("unchecked")
    public void setExpandedWithDuration(boolean expanded, boolean animate) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Each of these checks guards a cast below, so the custom path runs only when the parent,
        // the layout params and the behavior all have the needed types.
        if (!animate || behaviorAnimatorDuration <= 0 || !(getParent() instanceof CoordinatorLayout)
                || !(params instanceof CoordinatorLayout.LayoutParams)
                || !(((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof HeaderBehavior)) {
            setExpanded(expanded, animate);
            return;
        }
        final CoordinatorLayout parent = (CoordinatorLayout) getParent();
        final HeaderBehavior<AppBarLayout> behavior =
                (HeaderBehavior<AppBarLayout>) ((CoordinatorLayout.LayoutParams) params).getBehavior();
        // Animates from the current offset to 0 when expanding, or to minus the total scroll range
        // when collapsing; with a range of 300 and the bar open, it runs 0 to -300.
        ValueAnimator animator = ValueAnimator.ofInt(behavior.getTopAndBottomOffset(), expanded ? 0 : -getTotalScrollRange());
        animator.setDuration(behaviorAnimatorDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated offset straight through the behavior, which moves
                // the bar and its scrolling siblings together.
                behavior.setHeaderTopBottomOffset(parent, MyAppBarLayout.this, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void setBehaviorAnimatorDuration(int duration) {
        behaviorAnimatorDuration = duration;
    }
}
