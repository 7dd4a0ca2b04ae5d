/*
 * Runs on the load handler after startLoad posts it, and starts the SDK request. If release has
 * already dropped the handler, nothing is loaded and no listener callback follows.
 */
package us.renbenix.admobvista;

import android.util.Log;

import us.renbenix.admobvista.util.FileLogger;

/**
 * 在加载线程中让SDK开始加载广告的任务
 */
class NativeLoadTask implements Runnable {
    final NativeAdCache cache;

    NativeLoadTask(NativeAdCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        cache.logStep("load .... in thread");
        if (cache.nativeHandler != null) {
            if (AdManager.debugEnabled) {
                FileLogger.info(cache.config.getPlacementId() + "loadData");
            }
            Log.e("test", "handlerLoad ,start");
            cache.nativeHandler.load();
        }
    }
}
