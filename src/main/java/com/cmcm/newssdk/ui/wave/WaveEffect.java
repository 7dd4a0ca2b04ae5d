package com.cmcm.newssdk.ui.wave;

import android.animation.ValueAnimator;

/**
 * A touch wave that grows from 0 to 1; its controller redraws on each step and is told when the
 * wave has ended.
 */
public class WaveEffect {
    /** Redraws the wave; finished is true once it has ended. */
    public interface WaveController {
        void update(boolean finished);
    }

    final WaveController waveController;
    boolean stopped;
    float pendingValue;
    float waveProgress;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public WaveEffect(WaveController controller) {
        waveController = controller;
        animator.addUpdateListener(new WaveUpdateListener(this));
        animator.addListener(new WaveAnimatorListener(this));
    }

    /** Starts a wave lasting duration ms; value is handed to onWaveEnd unless it is stopped. */
    public void start(float value, long duration) {
        stopped = false;
        pendingValue = value;
        animator.setDuration(duration);
        animator.start();
    }

    public void stop() {
        stopped = true;
        animator.cancel();
    }

    void onWaveEnd(float value) {
        waveProgress = value;
    }
}
