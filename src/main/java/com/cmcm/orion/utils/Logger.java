/*
 * Forwards debug messages to Android's Log.d under the caller's tag, with no filtering.
 */
package com.cmcm.orion.utils;

import android.util.Log;

/**
 * Debug log of the Orion library.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
