// Stand-in for the Orion ad network's loader: it has no network, so its cache per position holds
// only the ads a caller's serve() gave it; with none it fails with code 114 (no ad).
package com.cmcm.orion.picks.loader;

import com.cmcm.orion.picks.loader.model.PicksAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {

    private static final Map<String, List<PicksAd>> cache = new HashMap<String, List<PicksAd>>();

    private final String posId;
    private AdLoadCallback callback;

    public NativeAdLoader(String posId) {
        this.posId = posId;
    }

    /**
     * Adds ads to the position's cache, stamping a load time on those without one.
     */
    public static synchronized void serve(String posId, PicksAd... ads) {
        if (!cache.containsKey(posId)) {
            cache.put(posId, Collections.synchronizedList(new ArrayList<PicksAd>()));
        }
        for (PicksAd ad : ads) {
            if (ad.loadTime == 0) {
                ad.loadTime = System.currentTimeMillis();
            }
            cache.get(posId).add(ad);
        }
    }

    public void setCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing to fetch without a network.
     */
    public void preload(int adCount) {
    }

    public void requestMore(int adCount) {
    }

    /**
     * Hands over the shared cache; the taker removes the ad it uses.
     */
    public void start() {
        List<PicksAd> ads;
        synchronized (NativeAdLoader.class) {
            ads = cache.get(posId);
        }
        if (ads == null || ads.isEmpty()) {
            callback.onFailure(new AdLoadResult(ads, 114));
        } else {
            callback.onSuccess(new AdLoadResult(ads, 0));
        }
    }
}
