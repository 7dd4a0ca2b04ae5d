// Stand-in for the Orion ad server's per-app settings: every app caches its ads for one hour.
package com.cmcm.orion.picks.loader.model;

public final class AdConfig {

    static final long CACHE_TIME_MS = 60 * 60 * 1000L;

    private AdConfig() {
    }

    public static long getCacheTime(String appId) {
        return CACHE_TIME_MS;
    }
}
