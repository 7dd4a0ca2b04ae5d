/*
 * Hands the pick intent from AlbumModel to ButtonCell's activity via startActivityForResult with
 * EditResultActivity.REQUEST_PICK_IMAGE, so the chosen image returns to that activity's
 * onActivityResult.
 */
package us.renbenix.matrix.ui.cellview;

import android.content.Intent;

import us.renbenix.matrix.model.imagepick.ActivityStartCallback;
import us.renbenix.matrix.ui.activity.EditResultActivity;

class IntentLauncherCallback implements ActivityStartCallback {
    final ButtonCell owner;

    IntentLauncherCallback(ButtonCell buttonCell) {
        this.owner = buttonCell;
    }

    @Override
    public void onStartActivity(Intent intent) {
        this.owner.activity.startActivityForResult(intent, EditResultActivity.REQUEST_PICK_IMAGE);
    }
}
