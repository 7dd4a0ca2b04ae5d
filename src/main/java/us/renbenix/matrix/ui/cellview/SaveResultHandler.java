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
            // Cases 0 and 1 match MSG_SHOW_RESULT and MSG_SAVE_DONE. This step fades the status
            // out, swaps the text 750 ms later and unregisters from the bus. statusText must
            // already be bound.
            case 0:
                this.owner.statusText.startAnimation(this.owner.hideAnim);
                this.owner.animHandler.sendEmptyMessageDelayed(1, 750);
                BusProvider.getInstance().unregister(this.owner);
                return;
            case 1:
                this.owner.statusText.setText(this.owner.activity.getResources().getString(R.string.pg_sdk_edit_saving_complete));
                this.owner.statusText.startAnimation(this.owner.showAnim);
                return;
            default:
                return;
        }
    }
}
