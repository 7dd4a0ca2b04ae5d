/*
 * Sets the row height to screen width over spanCount: 1080 px across 3 columns gives 360 px, with
 * integer division dropping any remainder.
 */
package us.renbenix.matrix.ui.gallery;

import android.app.Activity;

/**
 * Album grid of square cells, spanCount to a row across the screen.
 */
public class CameraAlbumAdapter extends AlbumAdapter {

    public CameraAlbumAdapter(Activity activity, int spanCount) {
        super(activity);
        itemSize = activity.getResources().getDisplayMetrics().widthPixels / spanCount;
    }
}
