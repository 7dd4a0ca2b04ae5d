/*
 * Takes a pick from the album popup: stores it as the chosen album instead of the default, puts
 * its name in both home title views, sets its bucket id as the fragment's current album path and
 * starts loading its images for the fragment's observer.
 */
package us.renbenix.matrix.ui.fragment;

import us.renbenix.image.b.Bucket;
import us.renbenix.image.b.ImageBucketManager;
import us.renbenix.image.preference.AlbumPreferences;
import us.renbenix.matrix.view.AlbumPopupWindow;

/**
 * Saves the album picked in the popup and shows it in the home grid.
 */
class AlbumChangeListener implements AlbumPopupWindow.OnAlbumSelectListener {
    final HomeFragment owner;

    AlbumChangeListener(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onAlbumSelected(Bucket bucket) {
        AlbumPreferences.setDefaultAlbum(false);
        AlbumPreferences.setAlbumPath(bucket.bucketId);
        owner.mAlbumTitleView.setText(bucket.name);
        owner.mAlbumTitleView1.setText(bucket.name);
        owner.currentAlbumPath = bucket.bucketId;
        ImageBucketManager.getInstance().loadImages(bucket.bucketId, owner.albumObserver);
    }
}
