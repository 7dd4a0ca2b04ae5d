/*
 * Keeps the one process-wide factory that supplies news list ads, and gives an ad for each request
 * when a factory is set.
 */
package com.cmcm.newssdk.nativead;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * Holds the factory that supplies the ads of the news list.
 */
public class ListAdManager {
    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final ListAdManager instance = new ListAdManager();

    private NativeAdFactory factory;

    public static ListAdManager getInstance() {
        return instance;
    }

    /**
     * A later call replaces the earlier factory; passing null stops list ads.
     */
    public void setFactory(NativeAdFactory factory) {
        this.factory = factory;
    }

    /**
     * The next list ad for the scenario, or null while no factory is set or no ad is ready.
     */
    public AdData getAd(ONewsScenario scenario) {
        return factory != null ? factory.createAd(scenario) : null;
    }
}
