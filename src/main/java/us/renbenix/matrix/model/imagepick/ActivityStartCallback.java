/*
 * One method: the owner starts the given intent however it chooses.
 */
package us.renbenix.matrix.model.imagepick;

import android.content.Intent;

/**
 * Starts an intent that AlbumModel built, from whatever screen owns the model.
 */
public interface ActivityStartCallback {

    void onStartActivity(Intent intent);
}
