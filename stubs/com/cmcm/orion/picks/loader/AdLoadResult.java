// Stand-in for the Orion ad network's load result and event tracking: events are only recorded
// in TRACKED ("event:adId", e.g. "view:7"), nothing is sent.
package com.cmcm.orion.picks.loader;

import com.cmcm.orion.picks.loader.model.PicksAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdLoadResult {

    public static final List<String> TRACKED = new CopyOnWriteArrayList<String>();

    private final List<PicksAd> ads;
    private final int errorCode;

    public AdLoadResult(List<PicksAd> ads, int errorCode) {
        this.ads = ads;
        this.errorCode = errorCode;
    }

    public List<PicksAd> getAds() {
        return ads;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static void track(String posId, PicksAd ad) {
        TRACKED.add("load:" + ad.getAdId());
    }

    public static void track(String event, PicksAd ad, String posId, String action, Map<String, String> extras) {
        TRACKED.add(event + ":" + ad.getAdId());
    }
}
