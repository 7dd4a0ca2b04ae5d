/*
 * A full-screen gallery activity that reads a list of image URLs and a start index from its
 * intent. It shows the images in a black ViewPager whose adapter makes one AsyncImageView per
 * position. Each image uses the activity as its click listener, so tapping any image finishes the
 * activity.
 */
package com.cmcm.newssdk.ui.image;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;

import java.util.ArrayList;

/**
 * Full-screen pager over an article's images. Extras: "paths" (the image URLs) and
 * "default_selection" (the index shown first). A tap closes it.
 */
public class GalleryActivity extends Activity implements View.OnClickListener {
    ViewPager pager;
    ArrayList<String> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra("paths");
        pager = new ViewPager(this);
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new ImagesAdapter());
        // Set after the adapter so the index applies to pages that exist; with no extra, the first
        // image is shown.
        pager.setCurrentItem(getIntent().getIntExtra("default_selection", 0));
        setContentView(pager);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AsyncImageView image = new AsyncImageView(container.getContext());
            // FIT_CENTER shows the whole image, letterboxed on the black background.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(GalleryActivity.this);
            // The image loads by URL from inside the view; the adapter keeps no bitmaps.
            image.setImageUrl(paths.get(position));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are not kept, so swiping back to an image builds a new view and loads that URL
            // again.
            container.removeView((View) object);
        }
    }
}
