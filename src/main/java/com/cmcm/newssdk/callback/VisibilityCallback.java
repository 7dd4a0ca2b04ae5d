/*
 * Show, hide and reset notices; ScrollListener calls onShow each time scrolling goes idle.
 */
package com.cmcm.newssdk.callback;

public interface VisibilityCallback {
    void onShow();

    void onHide();

    void onReset();
}
