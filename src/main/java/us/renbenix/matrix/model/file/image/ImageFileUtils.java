/*
 * saveBitmap writes into the public DCIM/Camera directory, creating it when needed, and logs any
 * write failure through AppLogger.
 */
package us.renbenix.matrix.model.file.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import us.renbenix.common.log.AppLogger;

/**
 * Writes pictures into the gallery's camera folder (DCIM/Camera).
 */
public class ImageFileUtils {

    /** Saves bitmap as a JPEG named fileName; returns the file's path, or null when it could not be written. */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File file = new File(dir, fileName);
        // The mkdirs result is ignored; a directory that cannot be made shows up as the
        // IOException from FileOutputStream.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95; an existing file of the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file.getPath();
        } catch (IOException e) {
            AppLogger.e(e);
            return null;
        }
    }
}
