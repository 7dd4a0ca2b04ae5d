/*
 * Helpers that turn a seconds string into milliseconds and read a string resource while tolerating
 * a null Context.
 */
package com.cmcm.newssdk.util;

import android.content.Context;

public class ResourceUtils {

    private static boolean enabled = true;

    /**
     * Null or non-numeric input returns defValue; "30" yields 30000.
     */
    public static long toMillis(String timeStr, long defValue) {
        if (null == timeStr) { return defValue; }
        try {
            return Long.valueOf(timeStr) * 1000;
        } catch(Exception ex) {}
        return defValue;
    }


    public static String getString(Context context, int id, Object... formatArgs) {
        return null == context ? "" : context.getString(id,formatArgs);
    }
}
