/*
 * Gesture callbacks that let a BaseFragmentActivity close on a left-to-right fling: onFling checks
 * horizontal distance and speed against the activity's minFlingDistance and minFlingVelocity and
 * calls exitPage, while onDown and onScroll only report whether the touch counts.
 */
package com.cmcm.newssdk.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cmcm.newssdk.onews.log.Logger;

class SwipeBackGestureListener implements GestureDetector.OnGestureListener {
    final BaseFragmentActivity activity;

    SwipeBackGestureListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Accepts the down event only when its pressure is below 1.5.
        return e.getPressure() < 1.5;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector gives distanceX as previous x minus current x, so this is true for steps
        // of more than 20 px leftwards that move more across than up or down.
        return distanceX > 20 && Math.abs(distanceX) > Math.abs(distanceY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The down event may be missing (null), and then there is no distance to measure.
        if (e1 == null) {
            return false;
        }
        Logger.debug(getClass().getSimpleName(), "e2.getX() = " + e2.getX() + "e2.getY() = " + e2.getY() +
                ", e1.getX() = " + e1.getX() + ", e1.getY() = " + e1.getY() +
                ", velocityX = " + velocityX + ", velocityY = " + velocityY);
        // A right-to-left fling is matched first so it ends here with no action.
        if (e1.getX() - e2.getX() > activity.minFlingDistance && Math.abs(velocityX) > activity.minFlingVelocity) {
            //right to left: ignored
        } else if (e2.getX() - e1.getX() > activity.minFlingDistance && Math.abs(velocityX) > activity.minFlingVelocity) {
            //left to right: go back
            Logger.debug(getClass().getSimpleName(), "goback =================== , e2.getX() = " + e2.getX() + "e2.getY() = " + e2.getY() +
                    ", e1.getX() = " + e1.getX() + ", e1.getY() = " + e1.getY() +
                    ", velocityX = " + velocityX + ", velocityY = " + velocityY);
            activity.exitPage();
        }

        // Every fling returns false, including one that exits the page.
        return false;
    }
}
