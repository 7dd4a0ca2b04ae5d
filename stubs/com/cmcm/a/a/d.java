// Stand-in for the obfuscated ad SDK's native-ad view listener.
package com.cmcm.a.a;

public interface d {
    /** The ad was bound to a view. */
    void J();
}
