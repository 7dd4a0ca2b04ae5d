/*
 * Purchase-recovery callback for SettingFragment. It stores the outcome in the fragment's
 * recoverySuccess flag, then posts code 200 or 400 to the fragment's handler so that the toast is
 * shown on that handler's thread.
 */
package us.renbenix.matrix.ui.fragment;

import android.os.Message;

import java.util.Map;

import us.renbenix.matrix.model.iap.callback.IapCallback;

class SettingFragmentIapListener implements IapCallback {

    final SettingFragment fragment;

    SettingFragmentIapListener(SettingFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRecoveryFailed(String errorMsg) {
       // The flag is written before the message is sent, so a tap after the toast already sees the
       // result; errorMsg is not used.
       fragment.recoverySuccess = false;
        Message message = new Message();
        message.what= 400;
        fragment.handler.sendMessage(message);
    }

    @Override
    public void onRecoverySuccess(Map<String, Boolean> map) {
        // The result map is not read; any success call counts as a full recovery.
        fragment.recoverySuccess = true;
        Message message = new Message();
        message.what= 200;
        fragment.handler.sendMessage(message);
    }
}
