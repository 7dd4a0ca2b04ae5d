/*
 * Lets the host freeze the coordinator: while the flag is false it neither starts nested scrolls
 * nor intercepts touches, so the app bar stays put and children get every event.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * CoordinatorLayout whose nested scrolling can be frozen.
 */
public class MyCoordinatorLayout extends CoordinatorLayout {
    private boolean scrollAble = true;

    public MyCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Because of the short-circuit, super is not consulted at all while scrolling is frozen.
        return scrollAble && super.onStartNestedScroll(child, target, axes, type);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollAble && super.onInterceptTouchEvent(ev);
    }
}
