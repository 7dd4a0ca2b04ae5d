// Stand-in for the obfuscated ad SDK's native-ad click listener.
package com.cmcm.a.a;

public interface b_2 {
    /** The given ad was clicked. */
    void c(a_2 ad);
}
