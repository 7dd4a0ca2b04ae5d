/*
 * Refresh side passed to RefreshListener: UP for the top indicator, DOWN for the bottom one.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

public enum Direction {
    UP, DOWN
}
