/*
 * Touch callbacks of a DetailWebview; move and scroll end have empty defaults, and the others must
 * be implemented.
 */
package com.cmcm.newssdk.ui;

/**
 * Touch callbacks of a DetailWebview. Listeners that follow only part of the gesture leave the
 * other callbacks at their empty defaults.
 */
public interface OnDetailWebviewTouchListener {
    void onTouchDown();

    default void onTouchMove() {
    }

    void onTouchUp();

    void onTouchCancel();

    void onLongPress();

    default void onScrollEnd() {
    }
}
