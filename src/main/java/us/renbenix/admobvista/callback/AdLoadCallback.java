/*
 * Load results arrive as a whole batch with its type, as a single clicked campaign, or as a
 * failure message.
 */
package us.renbenix.admobvista.callback;

import com.mobvista.msdk.out.Campaign;

import java.util.List;

/**
 * NativeAdCache的广告加载回调
 */
public interface AdLoadCallback {
    /** A busy callback gets the batch posted again on the main handler. */
    boolean isBusy();

    void onBatchReady(List<Campaign> campaigns, int type);

    /** The campaign the user clicked. */
    void onCampaignReady(Campaign campaign);

    void onLoadFailed(String message);
}
