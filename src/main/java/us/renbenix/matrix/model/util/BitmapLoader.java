/*
 * Checks the path first, then decodes the whole file with default options; if that runs out of
 * memory it retries once with a smaller pixel format, and a second failure also ends in null.
 */
package us.renbenix.matrix.model.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Decodes a local image file; null when the path is empty, the file is missing or cannot be decoded.
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(Context context, String path) {
        // isFile is false for directories too, so a folder path returns null before any decode is
        // tried.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            // half the memory per pixel on a second try
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            try {
                return BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError again) {
                return null;
            }
        }
    }
}
