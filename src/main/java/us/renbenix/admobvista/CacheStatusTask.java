/*
 * Posted to the main handler by notifyCacheStatus. It reports ready or empty to the cache
 * listener, which it reads when it runs.
 */
package us.renbenix.admobvista;

/**
 * 在主线程通知缓存状态的任务
 */
class CacheStatusTask implements Runnable {
    final NativeAdCache cache;
    final boolean ready;

    CacheStatusTask(NativeAdCache cache, boolean ready) {
        this.cache = cache;
        this.ready = ready;
    }

    @Override
    public void run() {
        if (ready) {
            cache.cacheListener.onCacheReady();
        } else {
            cache.cacheListener.onCacheEmpty();
        }
    }
}
