/*
 * Queues runnables on the main looper through a new Handler per call; the task always runs later,
 * even when posted from the main thread.
 */
package com.cmcm.orion.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands results to the main thread, where listeners and views live.
 */
public final class MainThreadPoster {

    private MainThreadPoster() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
