/*
 * Posted by nextBatch when it switches batches. It releases whichever tracking listener is current
 * when it runs, removing that listener's overlay.
 */
package us.renbenix.admobvista;

/**
 * 释放点击跟踪中添加的Loading视图
 */
class TrackingViewReleaser implements Runnable {
    final NativeAdCache cache;

    TrackingViewReleaser(NativeAdCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        if (cache.trackingListener != null) {
            cache.trackingListener.release();
        }
    }
}
