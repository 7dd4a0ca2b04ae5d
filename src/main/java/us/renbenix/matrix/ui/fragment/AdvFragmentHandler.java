/*
 * Counts the splash down on the main thread by posting itself again, shrinking the remainingMillis
 * it shares with the fragment and refreshing the skip button's text. A finish message removes any
 * pending tick before releasing, so the loop stops.
 */
package us.renbenix.matrix.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Drives the splash: each count-down tick takes up to one second off the remaining time, shows it and
 * waits that long; when no time is left, or on MSG_FINISH, the fragment's finish callback is released.
 */
class AdvFragmentHandler extends Handler {

    private static final int MSG_FINISH = 0;
    private static final int MSG_COUNT_DOWN = 1;
    private static final int COUNT_DOWN_INTERVAL_MS = 1000;

    final WelcomeAdvFragment fragment;

    AdvFragmentHandler(WelcomeAdvFragment fragment) {
        // Main looper, so ticks touch the fragment's views on the UI thread whichever thread
        // builds the handler.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COUNT_DOWN:
                if (fragment.remainingMillis <= 0) {
                    sendEmptyMessage(MSG_FINISH);
                    break;
                }
                // A short last step waits only what is left: 2500 ms runs as 1000, 1000 and 500,
                // and the tick after that finishes.
                int step = Math.min(COUNT_DOWN_INTERVAL_MS, fragment.remainingMillis);
                fragment.remainingMillis -= step;
                if (fragment.skipButton != null) {
                    fragment.updateSkipCountdown(fragment.skipButton.getContext());
                }
                sendEmptyMessageDelayed(MSG_COUNT_DOWN, step);
                break;
            case MSG_FINISH:
                removeMessages(MSG_COUNT_DOWN);
                if (fragment.finishCallback != null) {
                    fragment.finishCallback.release();
                }
                break;
        }
    }
}
