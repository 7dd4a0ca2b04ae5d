/*
 * Downloads an image from a URL on a background thread and passes the decoded bitmap, or null on
 * any failure, to a BitmapCallback on the main thread.
 */
package com.cmcm.newssdk.ui.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class UrlBitmapTask extends AsyncTask<String, Void, Bitmap> {

    private BitmapCallback callback;

    public UrlBitmapTask(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    protected Bitmap loadBitmap(String... urls) {
        // Only the first URL is used; calling with no URLs throws before the try block.
        String urlString = urls[0];
        Bitmap bitmap;
        try (InputStream is = new URL(urlString).openStream()) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception | OutOfMemoryError e) {
            bitmap = null;
        }
        return bitmap;
    }


    protected void onBitmapLoaded(Bitmap bitmap) {
        callback.onBitmap(bitmap);
    }

}
