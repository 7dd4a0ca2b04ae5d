/*
 * Passes album load results to the home grid's adapter, which copies them; a clear empties the
 * grid.
 */
package us.renbenix.matrix.ui.fragment;

import java.util.ArrayList;

import us.renbenix.image.b.ImageItem;
import us.renbenix.image.b.LoadCallback;

/**
 * Fills the home grid with the images of the current album.
 */
class AlbumLoadCallback implements LoadCallback {
    final HomeFragment owner;

    AlbumLoadCallback(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(ArrayList<ImageItem> images) {
        // Results that arrive while the fragment has no adapter are dropped.
        if (owner.recycleAdapter != null) {
            owner.recycleAdapter.setImages(images);
        }
    }

    @Override
    public void onClear() {
        if (owner.recycleAdapter != null) {
            owner.recycleAdapter.setImages(null);
        }
    }
}
