/*
 * Image helpers: a URL scheme test, a downsampling bitmap decoder for file paths, and saving a
 * cached bitmap as a JPEG under external storage. saveImage reads the bitmap from
 * ImageCacheManager by its path, writes it into the news/image folder, asks the media scanner to
 * index it and shows a toast.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.newssdk.onews.bitmapcache.ImageCacheManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Any string starting with "http" passes, so https URLs match too; null or empty input gives
     * false.
     */
    public static boolean isHttpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.startsWith("http");
        }
        return false;
    }

    public static Bitmap decodeBitmap(String filePath, int desiredWidth, int desiredHeight, float density[]) {
        Bitmap bmp = null;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;

        // File URIs are accepted by stripping the scheme, since BitmapFactory.decodeFile takes a
        // plain path.
        if (filePath != null && filePath.startsWith("file://")) {
            filePath = filePath.substring("file://".length());
        }
        try {
            // The bounds pass sizes the sample: halved while the image stays at least the desired size.
            BitmapFactory.decodeFile(filePath, opt);
            // Example: a 4000x3000 file with a desired size of 1000x700 goes from sample 1 to 2
            // (2000x1500) to 4 (1000x750); sample 8 would give 500 wide, below 1000, so it stays
            // at 4. A desired width or height of 0 or less skips sampling.
            while (desiredWidth > 0 && desiredHeight > 0 && opt.outWidth / (opt.inSampleSize * 2) >= desiredWidth
                    && opt.outHeight / (opt.inSampleSize * 2) >= desiredHeight) {
                opt.inSampleSize *= 2;
            }
            opt.inJustDecodeBounds = false;
            // Gives null if the file is missing or cannot be decoded; a caught OutOfMemoryError
            // also leaves null.
            bmp = BitmapFactory.decodeFile(filePath, opt);
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public static String getImageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/news/image";
    }

    public static void saveImage(Context context, String path) {
        // The millisecond timestamp gives each save a new file name.
        String fileName = "news_" + System.currentTimeMillis() + ".jpg";
        String dir = getImageDirectory();
        try {
            File dirs = new File(dir);

            if (!dirs.exists())
                dirs.mkdirs();
            File imageFile = new File(dir + "/" + fileName);
            Bitmap bitmap = ImageCacheManager.getInstance().getCachedBitmap(path);
            // When the path has no cached bitmap, nothing is written and no toast is shown.
            if (bitmap != null) {
                imageFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // The scan broadcast lets gallery apps find the new file.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(imageFile);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
                Toast.makeText(context, "Already saved to " + dir, Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
