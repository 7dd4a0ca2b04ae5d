/*
 * Queues tasks on one shared single-thread executor, so they run in the order submitted and never
 * at the same time.
 */
package com.cmcm.newssdk.onews.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's storage tasks one after another on a background thread. */
public class TaskExecutor {
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
