/*
 * Binds the home fragment's views by id from a layout source and sends four views' clicks to its
 * onClick. The constructor fills the fragment's fields and keeps each clickable view, so unbind
 * can later clear the fields and detach the listeners; unbind runs once, and a second call throws.
 */
package us.renbenix.matrix.ui.fragment;

import android.support.design.widget.MyAppBarLayout;
import android.support.design.widget.MyCoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import us.renbenix.advconfigdata.appwall.AppWallRotateView;
import us.renbenix.storm.R;

public class HomeFragmentBinder<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove their listeners; the camera view is one of them but has no
   * field on the fragment.
   */
  private View viewAppWall;
  private View viewAlbum;
  private View viewAlbum1;
  private View viewCamera;

  public HomeFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is missing from the source
    // or its view has another type.
    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", MyAppBarLayout.class);
    target.mRecycleView = finder.findRequiredViewAsType(source, R.id.main_recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mAlbumTitleView = finder.findRequiredViewAsType(source, R.id.bottom_bar_album_title, "field 'mAlbumTitleView'", TextView.class);
    target.mAlbumTitleView1 = finder.findRequiredViewAsType(source, R.id.bottom_bar_album_title1, "field 'mAlbumTitleView1'", TextView.class);
    target.mWizardTitle = finder.findRequiredViewAsType(source, R.id.wizard_title, "field 'mWizardTitle'", TextView.class);
    target.mWizardView = finder.findRequiredViewAsType(source, R.id.top_wizard_view, "field 'mWizardView'", RelativeLayout.class);
    target.mCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", MyCoordinatorLayout.class);
    target.mHeaderParent = finder.findRequiredViewAsType(source, R.id.header_parent, "field 'mHeaderParent'", RelativeLayout.class);
    // A view that is both a field and a click target is found once, cast into the field and given
    // the listener, so both use one view.
    view = finder.findRequiredView(source, R.id.bottom_bar_album, "field 'mBarAlbum' and method 'onClick'");
    target.mBarAlbum = finder.castView(view, R.id.bottom_bar_album, "field 'mBarAlbum'", RelativeLayout.class);
    viewAlbum = view;
    // The debouncing listener drops clicks that follow the last one too quickly, so a fast double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view calls the same onClick with itself as the argument.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_bar_album1, "field 'mBarAlbum1' and method 'onClick'");
    target.mBarAlbum1 = finder.castView(view, R.id.bottom_bar_album1, "field 'mBarAlbum1'", RelativeLayout.class);
    viewAlbum1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_appwall, "field 'mButtonAppWALL' and method 'onClick'");
    target.mButtonAppWALL = finder.castView(view, R.id.bt_appwall, "field 'mButtonAppWALL'", AppWallRotateView.class);
    viewAppWall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.camera, "method 'onClick'");
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading the target first makes a second unbind fail at once instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAppBarLayout = null;
    target.mRecycleView = null;
    target.mAlbumTitleView = null;
    target.mAlbumTitleView1 = null;
    target.mWizardTitle = null;
    target.mWizardView = null;
    target.mCoordinatorLayout = null;
    target.mHeaderParent = null;
    target.mBarAlbum = null;
    target.mBarAlbum1 = null;
    target.mButtonAppWALL = null;

    // The listeners are removed too because each one holds the fragment, which would otherwise
    // stay reachable from these views.
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewAlbum1.setOnClickListener(null);
    viewAlbum1 = null;
    viewAppWall.setOnClickListener(null);
    viewAppWall = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;

    this.target = null;
  }
}
