/*
 * Receives refreshes started by startRefresh or by a release past the threshold.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

/**
 * 下拉刷新 上拉重试事件回调
 */
public interface RefreshListener {
	void onRefresh(Direction direction);
}
