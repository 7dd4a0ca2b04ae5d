package com.cmcm.newssdk.onews.bitmapcache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cmcm.volley.ag;
import com.cmcm.volley.toolbox.w;
import com.cmcm.volley.toolbox.x;

/**
 * Shows a loaded bitmap in the view and hides the optional progress bar.
 */
class ImageViewListener implements x {
    
    final ImageCacheManager manager;
    final ImageView imageView;
    final ProgressBar progressBar;

    ImageViewListener(ImageCacheManager manager, ImageView imageView, ProgressBar progressBar) {
        this.manager = manager;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }
    
    @Override
    public void a(ag error) {
        // On error only the progress bar is hidden, and the view keeps its current image.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
    
    @Override
    public void a(w response, boolean isImmediate) {
        Bitmap bitmap = response.b();
        // A null bitmap leaves both the view and the progress bar unchanged.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (progressBar != null) progressBar.setVisibility(View.GONE);
        }
    }
    
}
