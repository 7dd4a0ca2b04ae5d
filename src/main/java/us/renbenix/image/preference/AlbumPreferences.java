/*
 * Stores the chosen album in the private "album" preferences: a flag for the default album and a
 * bucket id for any other. getAlbumPath reads the flag first, and getAlbumName looks an id up
 * among ImageBucketManager's buckets.
 */
package us.renbenix.image.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import us.renbenix.image.b.Bucket;
import us.renbenix.image.b.ImageBucketManager;
import us.renbenix.matrix.model.application.MyApplication;

/**
 * The album the home page shows. The "path" is a MediaStore bucket id; the default album is the
 * camera folder (DCIM/Camera, where saved pictures go), whose bucket id MediaStore derives from
 * the folder's path.
 */
public class AlbumPreferences {
    private static final String PREFS = "album";
    private static final String KEY_PATH = "album_path";
    private static final String KEY_DEFAULT = "album_default";

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getAlbumPath() {
        // The flag defaults to true, so until setDefaultAlbum(false) is called the stored path is
        // ignored.
        if (prefs().getBoolean(KEY_DEFAULT, true)) {
            File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            // The id is the decimal String of the lower-cased path's hashCode, so it may be
            // negative and changes whenever the storage path changes.
            return String.valueOf(camera.getPath().toLowerCase().hashCode());
        }
        // An empty string when the default is off but no path was saved.
        return prefs().getString(KEY_PATH, "");
    }

    public static void setDefaultAlbum(boolean useDefault) {
        prefs().edit().putBoolean(KEY_DEFAULT, useDefault).apply();
    }

    public static void setAlbumPath(String bucketId) {
        prefs().edit().putString(KEY_PATH, bucketId).apply();
    }

    /** The bucket's name, or "" when no loaded bucket has that id. */
    public static String getAlbumName(String bucketId) {
        Bucket bucket = ImageBucketManager.getInstance().findBucket(bucketId);
        return bucket == null ? "" : bucket.name;
    }
}
