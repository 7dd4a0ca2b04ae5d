/*
 * Callback interface with one method, onRefresh, for pull-to-refresh triggers.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

public interface PullRefreshListener {
     void onRefresh();
}
