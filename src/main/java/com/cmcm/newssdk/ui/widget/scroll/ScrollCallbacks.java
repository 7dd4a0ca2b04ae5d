/*
 * Callback interface that reports scroll offsets, drag state and the ScrollState direction.
 */
package com.cmcm.newssdk.ui.widget.scroll;

/** Receives the scrolling of an ObservableScrollView. */
public interface ScrollCallbacks {
    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY,
                         boolean isFirstScroll, boolean isDragging, ScrollState scrollState);

    /** A finger went down on the view. */
    void onAdReady(ScrollState scrollState);

    /** The finger left the view. */
    void onScrollStopped();
}
