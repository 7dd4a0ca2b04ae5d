/*
 * Holds the InteractionCallback an ad row last handed in and calls its onUnregister at most once
 * per bind, on a detach while a click listener is still set.
 */
package com.cmcm.newssdk.ui.wave;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.nativead.InteractionCallback;

/**
 * Root layout of a list row. An ad row hands it an InteractionCallback on every bind, which is told
 * to unregister when the row leaves the window while still bound to its ad (a bound row carries
 * the ad's click listener; an ad bound to another row since keeps that row).
 */
public class NewsItemRootLayout extends RelativeLayout {
    private InteractionCallback interactionCallback;

    public NewsItemRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInteractionCallback(InteractionCallback callback) {
        interactionCallback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // hasOnClickListeners tells whether the row is still bound. Clearing the field makes a
        // second detach do nothing until the next bind.
        if (interactionCallback != null && hasOnClickListeners()) {
            interactionCallback.onUnregister();
            interactionCallback = null;
        }
    }
}
