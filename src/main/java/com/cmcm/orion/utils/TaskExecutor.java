/*
 * Hands tasks to one shared cached thread pool, which reuses idle threads and creates new ones
 * without limit, so tasks run concurrently in no set order.
 */
package com.cmcm.orion.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs library work, such as ad loading, off the caller's thread.
 */
public final class TaskExecutor {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
