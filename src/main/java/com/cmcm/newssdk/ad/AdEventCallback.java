/*
 * Callback contract for ad load, error, shown and status-change events, each carrying an AdData or
 * an integer code.
 */
package com.cmcm.newssdk.ad;

import com.cmcm.newssdk.nativead.AdData;

public interface AdEventCallback {
    void onAdLoaded(AdData ad);
    void onAdError(int errorCode);
    void onAdShown(AdData ad);
    void onAdStatusChanged(int status, AdData ad);
}
