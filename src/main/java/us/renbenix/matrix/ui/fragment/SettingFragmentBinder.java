/*
 * Binds three settings views into the fragment's fields and three rows to its click methods, each
 * through a debouncing listener. unbind clears the fields and listeners and may run once; a second
 * call throws.
 */
package us.renbenix.matrix.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import us.renbenix.storm.R;

public class SettingFragmentBinder<T extends SettingFragment> implements Unbinder {
  protected T target;

  /**
   * The click rows are kept only so unbind can detach their listeners; none of them is a field of
   * the fragment.
   */
  private View recoveryView;

  private View googleView;

  private View privacyView;

  public SettingFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mActionbarTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mActionbarTitle'", TextView.class);
    target.mRecoveryPurchaseLayout = finder.findRequiredViewAsType(source, R.id.recovery_purchase_layout, "field 'mRecoveryPurchaseLayout'", RelativeLayout.class);
    target.mEncourageLayout = finder.findRequiredViewAsType(source, R.id.encourage_latyout, "field 'mEncourageLayout'", RelativeLayout.class);
    // The quoted text names the method in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.recovery_purchase_button, "method 'buttonRecoveryClick'");
    recoveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // These methods take no view, so each row is tied to exactly one action.
        target.buttonRecoveryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_google, "method 'toGooglePlay'");
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGooglePlay();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_privacy, "method 'toPrivacy'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrivacy();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionbarTitle = null;
    target.mRecoveryPurchaseLayout = null;
    target.mEncourageLayout = null;

    // Removing the listeners drops the views' hold on the fragment, since each listener captured
    // it.
    recoveryView.setOnClickListener(null);
    recoveryView = null;
    googleView.setOnClickListener(null);
    googleView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;

    this.target = null;
  }
}
