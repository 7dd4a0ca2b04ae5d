/*
 * ButterKnife entry point that binds RecommendFragment's views by creating a
 * RecommendFragmentUnbinder.
 */
package us.renbenix.matrix.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendFragment_ViewBinder implements ViewBinder<RecommendFragment> {
  @Override
  public Unbinder bind(Finder finder, RecommendFragment target, Object source) {
    return new RecommendFragmentUnbinder<>(target, finder, source);
  }
}
