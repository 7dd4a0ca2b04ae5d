package com.cmcm.newssdk.ui.wave;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.nativead.InteractionCallback;

/**
 * Root layout of a list row. An ad row hands it an InteractionCallback, which is told to unregister
 * when the row is rebound to another item or leaves the window.
 */
public class NewsItemRootLayout extends RelativeLayout {
    private InteractionCallback interactionCallback;

    public NewsItemRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInteractionCallback(InteractionCallback callback) {
        if (interactionCallback != null && interactionCallback != callback) {
            interactionCallback.onUnregister();
        }
        interactionCallback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (interactionCallback != null) {
            interactionCallback.onUnregister();
            interactionCallback = null;
        }
    }
}
