/*
 * NEED_FRESH states are armed during a drag, FRESHING states last through a refresh, and
 * SHOW_TOAST lasts while the toast shows.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

/**
 * 记录当前状态
 */
public enum RefreshState {
    IDLE,
    NEED_FRESH_TOP,
    NEED_FRESH_BOTTOM,
    FRESHING_TOP,
    FRESHING_BOTTOM,
    SHOW_TOAST
}
