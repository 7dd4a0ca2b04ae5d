/*
 * Watches every touch the activity receives through a gesture detector before the views see it.
 * onCreate sizes the fling thresholds in density-scaled pixels and builds the detector around
 * SwipeBackGestureListener. Subclasses can override exitPage to change how the page is left.
 */
package com.cmcm.newssdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Base of the detail activities: a left-to-right fling leaves the page.
 */
public class BaseFragmentActivity extends FragmentActivity {
    /** Least horizontal distance and speed, in px and px per second, of a fling that counts. */
    float minFlingDistance;
    float minFlingVelocity;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        // Scaled so a fling feels the same on every screen, for example density 2 gives 200 px and
        // 400 px per second.
        minFlingDistance = 100 * density;
        minFlingVelocity = 200 * density;
        gestureDetector = new GestureDetector(this, new SwipeBackGestureListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector only watches: its result is ignored, so every touch still reaches the
            // views below.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Leaves the page. */
    public void exitPage() {
        finish();
    }
}
