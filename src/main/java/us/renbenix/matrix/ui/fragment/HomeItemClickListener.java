/*
 * Opens the edit-result screen for a tapped grid picture with the item's full path, not the
 * thumbnail path the grid may draw.
 */
package us.renbenix.matrix.ui.fragment;

import us.renbenix.image.b.ImageItem;
import us.renbenix.matrix.ui.activity.EditResultActivity;
import us.renbenix.matrix.ui.gallery.AlbumAdapter;

/**
 * A tapped picture opens its edit-result feed.
 */
class HomeItemClickListener implements AlbumAdapter.OnItemClickListener {
    final HomeFragment owner;

    HomeItemClickListener(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onItemClick(ImageItem item, int position) {
        owner.startActivity(EditResultActivity.newIntent(owner.getActivity(), item.path));
    }
}
