/*
 * ButterKnife binding holder for RecommendFragment: the constructor looks up both required views
 * by id and assigns them to the fragment, and unbind clears them. Each instance can be unbound
 * only once.
 */
package us.renbenix.matrix.ui.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import us.renbenix.storm.R;
import us.renbenix.webview.PGJsWebView;

public class RecommendFragmentUnbinder<T extends RecommendFragment> implements Unbinder {
  protected T target;

  public RecommendFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // A missing view or a view of the wrong type makes findRequiredViewAsType fail here, with the
    // field name in the message.
    target.mWebview = finder.findRequiredViewAsType(source, R.id.pg_webview, "field 'mWebview'", PGJsWebView.class);
    target.mActionbarTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mActionbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebview = null;
    target.mActionbarTitle = null;

    this.target = null;
  }
}
