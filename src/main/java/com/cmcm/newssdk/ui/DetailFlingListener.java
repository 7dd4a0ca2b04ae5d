/*
 * Gesture listener for a DetailWebview that turns a fast, mostly horizontal fling into a left or
 * right swipe callback on the webview's swipeListener.
 */
package com.cmcm.newssdk.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DetailFlingListener extends GestureDetector.SimpleOnGestureListener {
final DetailWebview webview;

DetailFlingListener(DetailWebview outer) {
this.webview = outer;
}

@Override
public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
float velocityY) {
// The down event may be missing (null), and then there is no distance to measure.
if (e1 == null) {
return false;
}
float offX = e1.getX() - e2.getX();
float offY = e1.getY() - e2.getY();

// A fling counts only past 15% of screenWidth and faster than 100 px/s horizontally; with
// screenWidth 1080 the finger must travel more than 162 px.
if(Math.abs(offX) > webview.screenWidth * 15.0F / 100.0F && Math.abs(velocityX) > 100) {
//保证向后滑动时，距离绝对大于Y上的距离且两个dph和绝对大于Y上的距离
if(Math.abs(offX) >= Math.abs(offY) *2) {
// A positive offX means the fling started to the right of where it ended, so the finger moved
// left.
if(offX > 0) {
webview.swipeListener.onSwipeLeft();
} else {
webview.swipeListener.onSwipeRight();
}
}
// True is returned for any fling past both thresholds, even when the vertical check skips the
// swipe callback.
return true;
} else {
return false;
}
}

@Override
public boolean onScroll(MotionEvent event1, MotionEvent event2, float dx,
float dy) {
return true;
}

}
