/*
 * Receives the outcome of a background click URL resolution, opens it, and stores it in
 * ClickHandler's cache under the original click URL.
 */
package com.cmcm.orion.picks.click;

import android.content.Context;

import com.cmcm.orion.picks.loader.AdLoadResult;
import com.cmcm.orion.picks.loader.model.PicksAd;
import com.cmcm.orion.utils.IntentUtils;
import com.cmcm.orion.utils.internal.UrlResolver;

final class ResolveListener implements UrlResolver.Callback {

    final Context context;
    final PicksAd ad;
    final String posId;
    /**
     * The original click URL, used as the cache key so a later click on the same URL can reuse the
     * result.
     */
    final String cacheKey;

    ResolveListener(Context context, PicksAd ad, String posId, String cacheKey) {
        this.context = context;
        this.ad = ad;
        this.posId = posId;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onResolved(String intentUrl) {
        ClickHandler.isLaunchReady(context);
        String deepUrl = intentUrl;
        // Fall back to the market page when the resolved url cannot be opened
        if (!IntentUtils.isIntentUrl(deepUrl)) {
            deepUrl = "market://details?id=" + ad.getPackageName();
            AdLoadResult.track("click_failed", ad, posId, "", null);
        }
        IntentUtils.openIntentUrl(deepUrl, context);
        ClickHandler.cache.put(cacheKey, deepUrl);
    }
}
