/*
 * Accumulating timer: start or resume marks a wall-clock time, and stop adds the time since that
 * mark to elapsed. getSeconds stops the watch and reports the rounded total. A startTime of 0
 * means not running, and firstElapsed keeps the total seen at the first stop that had a nonzero
 * total.
 */
package com.cmcm.newssdk.util;

public class Stopwatch {
	// total elapsed time in milliseconds.
	long elapsed;
	// total elapsed time recorded at the first stop, in milliseconds.
	long firstElapsed;
	// start/resume time in milliseconds; 0 while stopped.
	long startTime;

	/**
	 * Marks the start time in milliseconds.
	 */
	void markStart() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * Adds the time since the last mark to the total.
	 */
	void accumulate() {
		// time elapsed since the last mark in milliseconds.
		long markElapsed = System.currentTimeMillis() - startTime;
		// add the time run since the last mark to the elapsed time.
		elapsed += markElapsed;
	}

	/**
	 * Starts this stopwatch and marks the start time. The accumulated total is kept.
	 */
	public void start() {
		// Calling this while running moves the mark forward, so the time since the earlier mark is
		// never added.
		markStart();
	}

	/**
	 * Stops this stopwatch if it is running and adds the time since the last start or resume to the total.
	 */
	public void stop() {
		// only stop the stopwatch if it is running. If it is not running then do nothing.
		if (startTime != 0) {
			accumulate();

			if (0 == firstElapsed) {
				firstElapsed = elapsed;
			}

			startTime = 0; // mark that we are no longer timing
		}
	}

	/**
	 * Resumes this stopwatch after it was previously stopped. The time elapsed between a resume and a stop is added to
	 * the total time elapsed by this stopwatch.
	 */
	public void resume() {
		// resume counting from the previous time.
		markStart();
	}

	/**
	 * Stops this stopwatch and returns the total elapsed time.
	 *
	 * @return the total elapsed time in seconds, rounded
	 */
	public int getSeconds() {
		// Stopping first folds any running interval into elapsed; 1499 ms rounds to 1.
		stop();

		//18.5 round 19
		return Math.round(elapsed / 1000f);
	}

	/**
	 * Only elapsed is cleared; startTime and firstElapsed are kept, so a running watch keeps
	 * counting from its last mark.
	 */
	public void reset() {
		elapsed = 0; // reset the stopwatch to zero.
	}
}
