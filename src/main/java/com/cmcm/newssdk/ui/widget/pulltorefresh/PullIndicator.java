/*
 * Callbacks that CmPullToFreshView sends to its indicators; progress reaches 1.0 at the threshold.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

/**
 * 定义下拉刷新和上拉重试的状态接口,顶部和底部View需要实现此接口
 */
public interface PullIndicator {
	void onStateChanged(RefreshState newState);
	void onPullProgress(float y);
}
