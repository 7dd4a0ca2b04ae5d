/*
 * Runs SaveResultCell's two-step status change on its animHandler: the first message fades the
 * status out and queues the second, which shows the completion text.
 */
package us.renbenix.matrix.ui.cellview;

import android.os.Handler;
import android.os.Message;

import us.renbenix.matrix.model.event.BusProvider;
import us.renbenix.storm.R;

class SaveResultHandler extends Handler {
    final SaveResultCell owner;

    SaveResultHandler(SaveResultCell saveResultCell) {
        this.owner = saveResultCell;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // This step fades the status out, swaps the text 750 ms later and unregisters from the
            // bus. statusText must already be bound.
            case SaveResultCell.MSG_SHOW_RESULT:
                this.owner.statusText.startAnimation(this.owner.hideAnim);
                this.owner.animHandler.sendEmptyMessageDelayed(SaveResultCell.MSG_SAVE_DONE, 750);
                BusProvider.getInstance().unregister(this.owner);
                return;
            // Reached 750 ms after MSG_SHOW_RESULT; it sets the completion string from resources
            // and fades the text back in with showAnim.
            case SaveResultCell.MSG_SAVE_DONE:
                this.owner.statusText.setText(this.owner.activity.getResources().getString(R.string.pg_sdk_edit_saving_complete));
                this.owner.statusText.startAnimation(this.owner.showAnim);
                return;
            // Other codes are ignored.
            default:
                return;
        }
    }
}
