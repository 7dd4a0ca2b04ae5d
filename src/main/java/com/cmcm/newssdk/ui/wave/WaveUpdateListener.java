/*
 * Copies each frame's animated value into the owning effect's waveProgress field, where the effect
 * reads its current progress.
 */
package com.cmcm.newssdk.ui.wave;

import android.animation.ValueAnimator;

class WaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final WaveEffect owner;

    WaveUpdateListener(WaveEffect waveEffect) {
        owner = waveEffect;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes a float-valued animator, such as one from ValueAnimator.ofFloat; any
        // other value type throws here.
        float value = (Float) animation.getAnimatedValue();
        // update wave progress
        owner.waveProgress = value;
    }
}
