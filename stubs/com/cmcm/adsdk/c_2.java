// Stand-in for the obfuscated ad SDK's entry point: it only records the setup; it reaches no ad service.
package com.cmcm.adsdk;

import android.content.Context;

public class c_2 {
    static Context context;
    static String appId;
    static String appName;
    static boolean logEnabled;

    /** Sets the SDK up for the app. */
    public static void a(Context ctx, String id, boolean flag, String name) {
        context = ctx.getApplicationContext();
        appId = id;
        appName = name;
    }

    /** Turns on the SDK log. */
    public static void d() {
        logEnabled = true;
    }
}
