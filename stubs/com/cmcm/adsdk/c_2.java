// Stand-in for the obfuscated ad SDK's entry point: it reaches no ad service.
package com.cmcm.adsdk;

import android.content.Context;

public class c_2 {
    /** Sets the SDK up for the app. */
    public static void a(Context ctx, String id, boolean flag, String name) {
    }

    /** Turns on the SDK log. */
    public static void d() {
    }
}
