/*
 * A ScrollView that tells its callbacks the scroll offset, whether the change is the first since
 * the finger went down, whether a finger is on the view, and the last direction. Touch down sets
 * the flags and calls onAdReady, touch up or cancel clears dragging and calls onScrollStopped, and
 * onScrollChanged reports each move. Nothing is tracked until callbacks are set.
 */
package com.cmcm.newssdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cmcm.newssdk.ui.widget.scroll.ScrollCallbacks;
import com.cmcm.newssdk.ui.widget.scroll.ScrollState;

/**
 * A ScrollView that reports its scrolling, its direction and the finger going down and up.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollCallbacks callbacks;
    /**
     * Keeps the last direction between moves; it starts as STOP.
     */
    private ScrollState scrollState = ScrollState.STOP;
    private boolean firstScroll;
    private boolean dragging;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks == null) {
            return;
        }
        // A larger offset counts as UP, for example t 120 after 100; an equal offset keeps the
        // last direction.
        scrollState = t > oldt ? ScrollState.UP : t < oldt ? ScrollState.DOWN : scrollState;
        callbacks.onScrollChanged(l, t, oldl, oldt, firstScroll, dragging, scrollState);
        // Cleared after the first report, so firstScroll is true only for the first move after a
        // touch down.
        firstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    firstScroll = dragging = true;
                    // Called at the start of every touch with the last known direction.
                    callbacks.onAdReady(scrollState);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    callbacks.onScrollStopped();
                    break;
                default:
                    break;
            }
        }
        // The parent always handles the touch, so scrolling works whether callbacks are set or
        // not.
        return super.onTouchEvent(ev);
    }
}
