/*
 * Starts an activity and reports success, turning any exception thrown by startActivity, such as
 * no matching activity, into false.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.Intent;

public final class ActivityUtils {
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
