/*
 * Static wrappers that answer connectivity questions for the detail pages by delegating to
 * NetworkType.
 */
package com.cmcm.newssdk.onews.network;

import android.content.Context;

/**
 * Network state as the detail pages ask for it, read through NetworkType.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        // Treats any active network info as available; a null info means offline.
        return NetworkType.getActiveNetworkInfo(context) != null;
    }

    public static boolean isWifi(Context context) {
        return NetworkType.getNetworkType(context) == NetworkType.WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        // Gives exactly the same answer as isWifi.
        return isWifi(context);
    }

    /**
     * "wifi", "2G", "3G", "4G", "mobile", or "" when offline.
     */
    public static String getNetworkType(Context context) {
        return NetworkType.getNetworkName(context);
    }
}
