/*
 * Both actions build an intent and pass it to the registered ActivityStartCallback; the model
 * never starts activities itself, and it does not keep the constructor's Activity.
 */
package us.renbenix.matrix.model.imagepick;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Builds the camera and picture-picker intents; the callback starts them.
 */
public class AlbumModel {
    private ActivityStartCallback startCallback;

    public AlbumModel(Activity activity) {
    }

    public void setActivityStartCallback(ActivityStartCallback callback) {
        this.startCallback = callback;
    }

    /** Takes a new picture with the camera. */
    public void start() {
        launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    /** Picks a picture from the gallery. */
    public void pickImage() {
        launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"));
    }

    private void launch(Intent intent) {
        // setActivityStartCallback must be called before start or pickImage, since launch calls
        // the callback without a null check.
        startCallback.onStartActivity(intent);
    }
}
