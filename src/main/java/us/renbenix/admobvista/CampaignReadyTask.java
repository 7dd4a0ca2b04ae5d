/*
 * Posted to the main handler by postCampaign after a click. It passes the clicked campaign to the
 * load callback, if one is still set when it runs.
 */
package us.renbenix.admobvista;

import com.mobvista.msdk.out.Campaign;

/**
 * 把被点击的广告回调给广告加载监听的task
 */
class CampaignReadyTask implements Runnable {
    final NativeAdCache cache;
    final Campaign campaign;

    CampaignReadyTask(NativeAdCache cache, Campaign campaign) {
        this.cache = cache;
        this.campaign = campaign;
    }

    @Override
    public void run() {
        if (cache.adListener != null) {
            cache.adListener.onCampaignReady(campaign);
        }
    }
}
