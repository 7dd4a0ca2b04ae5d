/*
 * Handles the end of a wave animation: unless the owning effect is stopped, it passes the effect's
 * pending value to onWaveEnd, and then it always asks the wave controller to update.
 */
package com.cmcm.newssdk.ui.wave;

import android.animation.Animator;

class WaveAnimatorListener implements Animator.AnimatorListener {

    final WaveEffect owner;

    WaveAnimatorListener(WaveEffect waveEffect) {
        owner = waveEffect;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!owner.stopped) {
            owner.onWaveEnd(owner.pendingValue);
        }
        // Runs even when the effect is stopped, and also after a cancel, because Android calls
        // onAnimationEnd after onAnimationCancel.
        owner.waveController.update(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
