/*
 * Handles the native ad handler's load, error and click events for one NativeAdCache request. Each
 * instance keeps the loadToken that was current when it was created, and load results or errors
 * are ignored once the cache has moved to a newer token. A successful load stores the campaigns as
 * batches, hands the next batch to a waiting load callback and posts a ready notice. A click uses
 * up the current batch and forwards the campaign.
 */
package us.renbenix.admobvista;

import android.util.Log;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler.NativeAdListener;

import java.util.List;

import us.renbenix.admobvista.util.FileLogger;

/**
 * 广告加载和点击监听
 */
class CacheAdListener implements NativeAdListener {
    final NativeAdCache cache;
    //发起加载时的Token，用于丢弃过期的回调
    long requestId = 0L;

    public CacheAdListener(NativeAdCache cache, long requestId) {
        this.cache = cache;
        this.requestId = requestId;
    }

    @Override
    public void onAdLoaded(List<Campaign> campaigns, int type) {
        if (requestId != cache.loadToken) {
            // 过期的广告数据，丢弃
        } else {
            cache.loading = false;
            // A null or empty result clears loading but posts no status notice.
            if (campaigns != null && !campaigns.isEmpty()) {
                cache.addCampaigns(campaigns, type);
                // needLoad measures cache expiry from this stamp, and only a non-empty result sets
                // it.
                cache.loadTime = System.currentTimeMillis();
                if (!cache.campaignBatches.isEmpty()) {
                    Log.e("test", "接收到的广告数:" + cache.campaignBatches.size() + "广告类型：" +
                            cache.campaignBatches.get(0).campaigns.get(0).getType());
                }
                for (Campaign campaignItem : campaigns) {
                    cache.logStep("接收到的广告:" + campaignItem.getAppName());
                }
                // Without a load callback, the batches wait for pollCampaign or reloadAd.
                if (cache.adListener != null) {
                    AdResult batch = cache.nextBatch();
                    if (batch != null) {
                        cache.deliverBatch(batch);
                    }
                }
                cache.notifyCacheStatus(true);
            }
        }
    }

    @Override
    public void onAdLoadError(String message) {
        if (requestId != cache.loadToken) {
            // 过期的广告错误，丢弃
        } else {
            cache.logStep("onAdLoadError");
            cache.loading = false;
            if (AdManager.debugEnabled) {
                FileLogger.error(cache.config.getPlacementId() + "loadData");
            }
            cache.notifyCacheStatus(false);
        }
    }

    @Override
    public void onAdClick(Campaign campaign) {
        cache.logStep("onAdClick");
        // Raising showCount to the limit makes the next nextBatch call advance to the following
        // batch. Clicks are not checked against the token.
        cache.showCount = cache.config.getShowLimit();
        if (cache.cacheListener != null) {
            cache.cacheListener.onCampaignClicked(campaign);
        }
        cache.postCampaign(campaign);
    }

    @Override
    public void onAdFramesLoaded(List<Frame> frames) {
    }
}
