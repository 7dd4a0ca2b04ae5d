/*
 * Downscales in two steps: a power-of-two inSampleSize during decoding, then an exact resize down
 * to maxSize.
 */
package us.renbenix.edit.sdk.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers of the editor.
 */
public class BitmapUtils {

    /**
     * Decodes path so that its longer side is at most maxSize px; filter smooths the final
     * scaling. Null when the file cannot be decoded.
     */
    public static Bitmap scalePicture(String path, int maxSize, boolean filter) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image would still be at least maxSize, so
        // decoding never drops below maxSize. Example: longer 4000, maxSize 1000: 4000/2 and
        // 4000/4 pass, 4000/8 = 500 fails, giving inSampleSize 4 and a 1000 px side.
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Works from the decoded bitmap's own size, since the sampled size may be rounded; a scale
        // of 1 returns it unscaled.
        float scale = Math.min(1f, maxSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), filter);
    }
}
