/*
 * Volley image listener that binds a loaded bitmap to one ImageView and hides an optional progress
 * bar once the request ends.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageViewListener implements ImageLoader.ImageListener {
    
    final ImageCacheManager manager;
    final ImageView imageView;
    final ProgressBar progressBar;

    ImageViewListener(ImageCacheManager manager, ImageView imageView, ProgressBar progressBar) {
        this.manager = manager;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // On error only the progress bar is hidden; the view keeps whatever image it had.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
    
    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = response.getBitmap();
        // Volley may answer at once with a null bitmap while the load is still running; that call
        // is skipped so the view and progress bar stay as they are until the real bitmap arrives.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (progressBar != null) progressBar.setVisibility(View.GONE);
        }
    }
    
}
