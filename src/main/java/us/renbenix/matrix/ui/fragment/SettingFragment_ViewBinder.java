/*
 * ButterKnife entry point that binds SettingFragment's views by creating a SettingFragmentBinder.
 */
package us.renbenix.matrix.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingFragment_ViewBinder implements ViewBinder<SettingFragment> {
  @Override
  public Unbinder bind(Finder finder, SettingFragment target, Object source) {
    return new SettingFragmentBinder<>(target, finder, source);
  }
}
