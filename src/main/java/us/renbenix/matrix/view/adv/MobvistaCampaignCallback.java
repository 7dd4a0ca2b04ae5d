/*
 * Connects the ad cache's load callbacks to a MobvistaAdvLoader. It stores each arriving batch on
 * the loader and logs a click event for the loader's placement when a campaign is reported ready.
 */
package us.renbenix.matrix.view.adv;

import com.mobvista.msdk.out.Campaign;

import java.util.List;

import us.renbenix.admobvista.callback.AdLoadCallback;
import us.renbenix.matrix.model.statistics.AdStatistics;

/**
 * Receives batches requested by requestAd and starts preloading them. isBusy always returns
 * false.
 */
class MobvistaCampaignCallback implements AdLoadCallback {

    final MobvistaAdvLoader owner;
    MobvistaCampaignCallback(MobvistaAdvLoader loader) {
        owner = loader;
    }

    @Override
    public void onLoadFailed(String message) {
        //加载失败
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void onBatchReady(List<Campaign> campaigns, int type) {
        owner.pendingResult = owner.campaignLoader.buildBatch(campaigns, type);
        owner.lastLoadTime = System.currentTimeMillis();
        // Resetting retry state here gives isReady a fresh one-hour window for this batch;
        // starting at 1 leaves two retries.
        owner.retryCount = 1;
        owner.campaignLoader.preloadBatch(owner.pendingResult, owner.loadListener);
    }
    @Override
    public void onCampaignReady(Campaign campaign) {
        //当前广告被点击
        AdStatistics.onEvent("app_adv_click", owner.placementId, "10b0f4d61c771f6c7611782883e3e12d");
    }
}
