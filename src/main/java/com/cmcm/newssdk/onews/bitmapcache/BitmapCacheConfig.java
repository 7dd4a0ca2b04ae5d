/*
 * Keeps one static path for the image disk cache, made by joining a name to the app's cache
 * directory. init, setCacheName and setCacheDirName all do the same work, so the last call wins.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.content.Context;

import java.io.File;

/**
 * Names the directory, under the app cache directory, that holds the network image disk cache.
 */
public class BitmapCacheConfig {

    /**
     * Set true by any naming call, even when the path came out null.
     */
    public static boolean initialized = false;
    private static String cacheDir;

    /**
     * Sets the default directory name, used until another name is set.
     */
    public static void init(Context context, String name) {
        setCacheDirName(context, name);
    }

    public static void setCacheDirName(Context context, String name) {
        File base = context.getCacheDir();
        // Null when the system gives no cache directory; getCacheDir then returns null too.
        cacheDir = base == null ? null : new File(base, name).getAbsolutePath();
        initialized = true;
    }

    public static void setCacheName(Context context, String name) {
        setCacheDirName(context, name);
    }

    /**
     * Null when no directory could be named.
     */
    public static String getCacheDir() {
        return cacheDir;
    }
}
