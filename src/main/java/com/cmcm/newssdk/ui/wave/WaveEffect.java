/*
 * A plain state holder that code in the same package reads and writes. onWaveEnd only stores the
 * final value in waveProgress.
 */
package com.cmcm.newssdk.ui.wave;

/**
 * The state of a touch wave that grows from 0 to 1, as its animator listeners update it; its
 * controller redraws on each step and is told when the wave has ended.
 */
public class WaveEffect {
    /** Redraws the wave; finished is true once it has ended. */
    public interface WaveController {
        void update(boolean finished);
    }

    WaveController waveController;
    boolean stopped;
    float pendingValue;
    float waveProgress;

    void onWaveEnd(float value) {
        waveProgress = value;
    }
}
