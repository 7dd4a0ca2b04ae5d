/*
 * Receives a previous and a current tab index through its single method.
 */
package com.cmcm.newssdk.ui.view;

public interface OnNewsTabChangedListener {
    void onNewsTabChanged(int previousTabIndex,int currentTabIndex);
}
