// Stand-in for the Orion ad SDK entry: holds the application context the library works with.
package com.cmcm.orion.adsdk;

import android.content.Context;

public final class AdSdk {

    private static Context context;

    private AdSdk() {
    }

    public static void init(Context context) {
        AdSdk.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
