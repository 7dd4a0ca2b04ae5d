/*
 * Thin wrappers over Log: debug logs under the caller's tag, and e logs under a fixed tag with the
 * throwable's stack trace.
 */
package us.renbenix.common.log;

import android.util.Log;

public class AppLogger {

    private static final String TAG = "AppLogger";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, "error", e);
    }
}
