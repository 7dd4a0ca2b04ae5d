/*
 * A FrameLayout holding only a default ProgressBar, wrap-sized and centered, so the spinner sits
 * in the middle of whatever area the view covers.
 */
package us.renbenix.admobvista.Views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 广告点击跳转时盖在广告上的Loading视图
 */
public class AdLoadingView extends FrameLayout {
    public AdLoadingView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
