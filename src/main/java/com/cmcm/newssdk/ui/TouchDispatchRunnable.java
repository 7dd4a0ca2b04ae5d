/*
 * Runnable that dispatches a stored MotionEvent into a given ViewGroup when run, letting the touch
 * be delivered later.
 */
package com.cmcm.newssdk.ui;

import android.view.MotionEvent;
import android.view.ViewGroup;

class TouchDispatchRunnable implements Runnable {
final MotionEvent event;
final ViewGroup group;
final ObservableScrollView scrollView;

TouchDispatchRunnable(ObservableScrollView owner, ViewGroup layout, MotionEvent packet) {
this.scrollView = owner;
this.group = layout;
this.event = packet;
}

@Override
public void run() {
this.group.dispatchTouchEvent(this.event);
}
}
