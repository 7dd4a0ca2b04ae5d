/*
 * VisibilityCallback for the one-page detail activity: onShow opens a cancelable font size dialog,
 * onHide toggles the SDK's define mode, saves it and notifies the detail action listener, and
 * onReset exits the page.
 */
package com.cmcm.newssdk.ui;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.callback.VisibilityCallback;
import com.cmcm.newssdk.ui.widget.FontSizeDialogBuilder;
import com.cmcm.newssdk.ui.widget.SdkDialog;
import com.cmcm.newssdk.util.SharedPrefs;

class OnePageDialogCallback implements VisibilityCallback {
final NewsOnePageDetailActivity activity;

OnePageDialogCallback(NewsOnePageDetailActivity owner) {
this.activity = owner;
}

@Override
public void onShow() {
SdkDialog sdkDialog = new FontSizeDialogBuilder(activity).createDialog();
sdkDialog.setCanceledOnTouchOutside(true);
sdkDialog.setCancelable(true);
sdkDialog.show();

// The action bar widget is dismissed and cleared after the dialog opens, so the next menu click
// builds a new one.
if (activity.mActionBarWidget != null) {
activity.mActionBarWidget.dismiss();
activity.mActionBarWidget = null;
}
}

@Override
public void onHide() {
// The global flag is flipped first, then the new state is stored as night_mode: 1 when define mode
// is now enabled, 0 when not; going from disabled to enabled stores 1.
NewsUISdk.INSTANCE.setEnableDefineMode(!NewsUISdk.INSTANCE.isEnableDefineMode());
SharedPrefs.getInstance().putInt("night_mode",
!NewsUISdk.INSTANCE.isEnableDefineMode() ? 0 : 1);
// The listener is optional and receives the new state, not the old one.
if (NewsUISdk.INSTANCE.getDetailActionListener() != null) {
NewsUISdk.INSTANCE.
getDetailActionListener().onNightModeChanged(NewsUISdk.INSTANCE.isEnableDefineMode());
}
if (activity.mActionBarWidget != null) {
activity.mActionBarWidget.dismiss();
activity.mActionBarWidget = null;
}
}

@Override
public void onReset() {
activity.exitPage();
}
}
