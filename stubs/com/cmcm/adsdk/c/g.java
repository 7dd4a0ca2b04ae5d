// Stand-in for the obfuscated ad SDK's ad-pool listener.
package com.cmcm.adsdk.c;

import com.cmcm.a.a.a_2;

public interface g {
    /** Ads are ready in the pool. */
    void a();

    /** An ad served by the pool was clicked. */
    void a(a_2 ad);
}
