/*
 * Reports when the cache fills or empties, and which campaign was clicked.
 */
package us.renbenix.admobvista.callback;

import com.mobvista.msdk.out.Campaign;

/**
 * NativeAdCache的缓存状态回调
 */
public interface CacheCallback {
    void onCacheReady();

    void onCacheEmpty();

    void onCampaignClicked(Campaign campaign);
}
