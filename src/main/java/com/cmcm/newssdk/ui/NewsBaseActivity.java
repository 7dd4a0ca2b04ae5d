/*
 * Base of the news detail activities. It registers a listener on the shared news event bus for its
 * lifetime and posts every event to the main thread, where onNewsEvent hands it to the onEvent
 * hook. onResume restarts the reading timer, and showBottomToast shows a fading message. Back key,
 * back button and exitPage all end in onBack, so subclasses override that one method.
 */
package com.cmcm.newssdk.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.onews.event.NewsDataListener;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsEventBus;
import com.cmcm.newssdk.util.Stopwatch;

/**
 * Base of the news detail activities: receives the news events on the UI thread while the page
 * is alive, times the reading, shows the bottom toast, and handles leaving the page.
 */
public class NewsBaseActivity extends BaseFragmentActivity {
    /** Read state and page state: 1 = reading, 2 = paused. */
    public static final int STATE_READING = 1;
    public static final int STATE_PAUSED = 2;

    protected int from;
    protected RelativeLayout mToastLayout;
    protected TextView mToastText;
    protected ObjectAnimator mToastAnimator;
    /** Reading time of the current visit, in seconds. */
    protected Stopwatch mReadTimer = new Stopwatch();
    /**
     * Bound to the main looper, so posted events run on the UI thread whatever thread the bus
     * calls from.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final NewsDataListener eventListener = new NewsDataListener() {
        @Override
        public void postNewsEvent(NewsEvent event) {
            // Each event gets its own runner, so events are delivered in the order they were
            // posted.
            mainHandler.post(new BaseActivityEventRunner(NewsBaseActivity.this, event));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events arrive only while the
        // activity exists.
        NewsEventBus.getInstance().register(eventListener);
    }

    @Override
    protected void onDestroy() {
        NewsEventBus.getInstance().unregister(eventListener);
        // The null token removes every pending runner, so no event reaches the activity after it
        // is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts the reading timer, including the first one after onCreate.
        setReadState(STATE_READING);
    }

    /** Called on the UI thread for each posted event; the base passes it to onEvent. */
    protected void onNewsEvent(NewsEvent event) {
        onEvent(event);
    }

    protected void onEvent(NewsEvent event) {
    }

    /** Reloads the page's content; the base has none. */
    protected void refresh() {
    }

    /** Starts (1) or stops (2) the reading timer. */
    protected void setReadState(int state) {
        // Only STATE_PAUSED stops the timer; any other value, not just 1, resumes it.
        if (STATE_PAUSED == state) {
            mReadTimer.stop();
        } else {
            mReadTimer.resume();
        }
    }

    /** Shows a message in the bottom toast, fading out. */
    public void showBottomToast(String message) {
        // Does nothing until a subclass has set the toast layout, or when the message is null or
        // empty; mToastText is expected to be set along with the layout.
        if (mToastLayout == null || TextUtils.isEmpty(message)) {
            return;
        }
        mToastText.setText(message);
        mToastLayout.setVisibility(View.VISIBLE);
        if (mToastAnimator != null) {
            // The 2500 ms duration is set again before every start, so each message shows for the
            // full time.
            mToastAnimator.setDuration(2500);
            mToastAnimator.start();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /** Back key and back button: closes the page. */
    public void onBack() {
        finish();
    }

    @Override
    public void exitPage() {
        onBack();
    }
}
