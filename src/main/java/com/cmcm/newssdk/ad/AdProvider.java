/*
 * Contract for returning an a_2 for a count and source type, and for receiving integer ad events.
 */
package com.cmcm.newssdk.ad;

public interface AdProvider {
    com.cmcm.a.a.a_2 getAd(int count, AdSourceType type);
    void onAdEvent(int event, int count, AdSourceType type);
}
