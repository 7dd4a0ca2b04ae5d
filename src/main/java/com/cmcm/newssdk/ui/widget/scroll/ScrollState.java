/*
 * A three-value direction passed through ScrollCallbacks.
 */
package com.cmcm.newssdk.ui.widget.scroll;

/** Direction of the last scroll of an ObservableScrollView. */
public enum ScrollState {
    STOP, UP, DOWN
}
