/*
 * Shows a translucent loading overlay over the ad container while a clicked ad redirects, and
 * removes it when the redirection finishes or fails. This only works when the container passed in
 * is a ViewGroup that has already been measured. release removes the overlay and drops the
 * container, and after that no further overlays appear.
 */
package us.renbenix.admobvista;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler.NativeTrackingListener;

import us.renbenix.admobvista.Views.AdLoadingView;

/**
 * 广告点击跳转时，在容器上显示Loading蒙层的跟踪监听
 */
class RedirectLoadingListener implements NativeTrackingListener {
    final NativeAdCache cache;
    private Context context;
    private ViewGroup container;
    /**
     * At most one overlay exists, because onStartRedirection removes any earlier one before adding
     * another.
     */
    private View loadingView;

    public RedirectLoadingListener(NativeAdCache cache, Context context, View container) {
        this.cache = cache;
        this.loadingView = null;
        this.context = context;

        //容器需要是ViewGroup才能添加Loading视图
        if (container instanceof ViewGroup) {
            this.container = (ViewGroup) container;
        }
    }

    public void release() {
        if (container != null && loadingView != null) {
            container.removeView(loadingView);
            loadingView = null;
        }

        // With container null, every later callback does nothing, so a released listener has to be
        // replaced through registerView.
        container = null;
        context = null;
    }

    @Override
    public void onDismissLoading(Campaign campaign) {
    }

    @Override
    public void onDownloadFinish(Campaign campaign) {
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadStart(Campaign campaign) {
    }

    @Override
    public void onFinishRedirection(Campaign campaign, String url) {
        Log.e("test", "onFinishRedirection");
        if (container != null && loadingView != null) {
            //销毁
            container.removeView(loadingView);
            loadingView = null;
        }
    }

    @Override
    public boolean onInterceptDefaultLoadingDialog() {
        // 不拦截默认的Loading过程
        return false;
    }

    @Override
    public void onRedirectionFailed(Campaign campaign, String url) {
        Log.e("test", "onRedirectionFailed");
        if (container != null && loadingView != null) {
            container.removeView(loadingView);
            loadingView = null;
        }
    }

    @Override
    public void onShowLoading(Campaign campaign) {
    }

    @Override
    public void onStartRedirection(Campaign campaign, String url) {
        Log.e("test", "onStartRedirection");
        if (container != null) {
            int height = this.container.getMeasuredHeight();
            int width = this.container.getMeasuredWidth();
            // The measured size is zero before layout. In that case the container reference is
            // dropped, so this listener never shows an overlay again.
            if (height > 0 && width > 0) {
                if (loadingView != null) {
                    container.removeView(loadingView);
                    loadingView = null;
                }
                loadingView = new AdLoadingView(context);
                // ARGB 0x50000000 is black at about 31 percent alpha (0x50 is 80 out of 255).
                loadingView.setBackgroundColor(0x50000000);
                // Sized to the container's measured width and height in pixels.
                container.addView(loadingView, new ViewGroup.LayoutParams(width, height));
            } else {
                container = null;
            }
        }
    }
}
