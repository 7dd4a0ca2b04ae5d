/*
 * Interface for code that creates an AdData for a given ONewsScenario.
 */
package com.cmcm.newssdk.nativead;

import com.cmcm.newssdk.onews.model.ONewsScenario;

public interface NativeAdFactory {
  AdData createAd(ONewsScenario scenario);
}
