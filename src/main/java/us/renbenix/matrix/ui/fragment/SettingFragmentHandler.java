/*
 * Turns recovery result codes into toasts on the handler's thread. Code 200 shows the success
 * text, and any other code, including 400, shows the failure text.
 */
package us.renbenix.matrix.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import us.renbenix.storm.R;

public class SettingFragmentHandler extends Handler {

    final SettingFragment fragment;

    public SettingFragmentHandler(SettingFragment fragment){
        this.fragment= fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The default message handling runs first and then the toast; a message with what 200 gets
        // the success text, and every other value falls to default.
        super.handleMessage(msg);
        switch (msg.what){
            case 200:
                Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.iap_recovery_success), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(fragment.getContext(),fragment.getResources().getString(R.string.iap_recovery_failed), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
