package com.cmcm.newssdk.ui.wave;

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

    public WaveEffect(WaveController controller) {
        waveController = controller;
    }

    void onWaveEnd(float value) {
        waveProgress = value;
    }
}
