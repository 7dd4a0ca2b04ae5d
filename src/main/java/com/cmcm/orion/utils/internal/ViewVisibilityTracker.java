/*
 * Polls an ad view's visibility from a main-looper Handler, posting itself as the Runnable: resume
 * schedules the first run, each run reschedules itself while running is set, and pause or stop
 * removes pending runs. shown remembers the last check, so the callback fires once per change from
 * hidden to visible, not on every tick.
 */
package com.cmcm.orion.utils.internal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cmcm.orion.picks.nativead.ViewShownCallback;
import com.cmcm.orion.utils.Logger;

/**
 * Checks an ad view on the main thread every CHECK_INTERVAL_MS and calls the callback each time
 * the view comes on screen: attached and shown, with at least half of it (or all of it, when
 * wholeView is set) inside the window.
 */
public final class ViewVisibilityTracker implements Runnable {

    static final long CHECK_INTERVAL_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final ViewShownCallback callback;
    private final boolean wholeView;
    private final Rect rect = new Rect();
    /**
     * running: a check loop is scheduled; stopped: stop was called and resume no longer restarts;
     * shown: the view was visible at the last check.
     */
    private boolean running;
    private boolean stopped;
    private boolean shown;

    public ViewVisibilityTracker(Context context, View view, ViewShownCallback callback, boolean wholeView) {
        this.view = view;
        this.callback = callback;
        this.wholeView = wholeView;
    }

    public void start() {
        resume();
    }

    /**
     * Checks again after pause; a view still on screen counts as shown again.
     */
    public void resume() {
        if (!stopped && !running) {
            running = true;
            shown = false;
            handler.post(this);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(this);
    }

    /**
     * Ends tracking for good.
     */
    public void stop(String reason) {
        Logger.debug("ViewVisibilityTracker", "stop: " + reason);
        stopped = true;
        pause();
    }

    @Override
    public void run() {
        // A run that still executes after pause does nothing and does not reschedule.
        if (!running) {
            return;
        }
        boolean visible = isVisible();
        if (visible && !shown) {
            callback.onViewShown();
        }
        shown = visible;
        // Checked again because onViewShown may have called pause or stop; without this test the
        // loop would start over.
        if (running) {
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    }

    private boolean isVisible() {
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // Multiplied as long so large views cannot overflow int. Example: a 400x300 view with
        // 400x150 on screen gives 60000 of 120000, exactly half, which passes the half test but
        // fails the wholeView test.
        long total = (long) view.getWidth() * view.getHeight();
        long visible = (long) rect.width() * rect.height();
        // total > 0 rules out views not yet laid out, whose zero size would otherwise pass visible
        // >= total.
        return total > 0 && (wholeView ? visible >= total : visible * 2 >= total);
    }
}
