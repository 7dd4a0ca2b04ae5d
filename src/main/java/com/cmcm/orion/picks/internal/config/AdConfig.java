/*
 * Holder for static request settings that cannot be instantiated.
 */
package com.cmcm.orion.picks.internal.config;

import android.os.Build;
import android.text.TextUtils;

/**
 * Client settings sent with every request.
 */
public final class AdConfig {

    private AdConfig() {
    }

    /**
     * The platform's http.agent, or a browser-like agent naming the Android release and model.
     */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            // The fallback is used when the property is null or empty.
            agent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return agent;
    }
}
