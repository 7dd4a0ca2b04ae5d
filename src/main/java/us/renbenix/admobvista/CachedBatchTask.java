/*
 * Posted by deliverBatch when the load callback is busy. It later records the batch as current and
 * calls onBatchReady without checking busy again.
 */
package us.renbenix.admobvista;

/**
 * 分发一个实际的广告对象，回调
 */
class CachedBatchTask implements Runnable {
    final NativeAdCache cache;
    final AdResult batch;

    CachedBatchTask(NativeAdCache cache, AdResult batch) {
        this.cache = cache;
        this.batch = batch;
    }

    @Override
    public void run() {
        cache.currentBatch = batch;
        cache.adListener.onBatchReady(batch.campaigns, batch.type);
    }
}
