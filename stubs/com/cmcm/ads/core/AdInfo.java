// Stand-in for the ad SDK's AdInfo: the type the host's ad-click callback receives; every native ad is one.
package com.cmcm.ads.core;

public class AdInfo {
}
