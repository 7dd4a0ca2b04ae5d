/*
 * Static wrapper around android.util.Log: every public method funnels into print, which writes
 * only while DEBUG is true. The overloads differ only in priority and tag, using the onews tag or
 * a suffixed one when no tag is given. The flags are public, so whichever of setLevel or a direct
 * assignment runs last decides.
 */
package com.cmcm.newssdk.onews.log;

import android.util.Log;

/**
 * The news SDK's one logger. {@link #setLevel(int)} (from NewsSdk.setLogLevel) turns every flag on
 * for a level above 0 and off otherwise; nothing is printed while the level is 0.
 */
public class Logger {
	private static final String TAG = "onews";

	public static boolean DEBUG = false;
	public static boolean enabled = false;
	public static boolean debugEnabled = false;

	public static void setLevel(int level) {
		// Any positive level enables all three flags at once, and 0 or a negative level disables
		// them, so setLevel(3) and setLevel(1) behave the same.
		DEBUG = enabled = debugEnabled = level > 0;
	}

	private static void print(int priority, String tag, String msg) {
		// Only DEBUG is checked here; enabled and debugEnabled are kept in step by setLevel but
		// not read in this class.
		if (DEBUG) {
			// String.valueOf turns a null message into the text "null" instead of passing null to
			// Log.
			Log.println(priority, tag, String.valueOf(msg));
		}
	}

	public static void log(String msg) { print(Log.DEBUG, TAG, msg); }
	public static void log(String tag, String msg) { print(Log.DEBUG, tag, msg); }
	public static void debug(String msg) { print(Log.DEBUG, TAG, msg); }
	public static void debug(String tag, String msg) { print(Log.DEBUG, tag, msg); }
	public static void d(String msg) { print(Log.DEBUG, TAG, msg); }
	public static void d(String tag, String msg) { print(Log.DEBUG, tag, msg); }
	public static void logDebug(String msg) { print(Log.DEBUG, TAG, msg); }
	/**
	 * Suffixed tags such as onews_detail let detail, web and key logs be filtered apart from the
	 * rest.
	 */
	public static void logDetail(String msg) { print(Log.DEBUG, TAG + "_detail", msg); }
	public static void logWeb(String msg) { print(Log.DEBUG, TAG + "_web", msg); }
	public static void logKey(String msg) { print(Log.INFO, TAG + "_key", msg); }
	public static void info(String msg) { print(Log.INFO, TAG, msg); }
	public static void info(String tag, String msg) { print(Log.INFO, tag, msg); }
	public static void i(String msg) { print(Log.INFO, TAG, msg); }
	public static void i(String tag, String msg) { print(Log.INFO, tag, msg); }
	public static void v(String msg) { print(Log.VERBOSE, TAG, msg); }
	public static void v(String tag, String msg) { print(Log.VERBOSE, tag, msg); }
	public static void trace(String msg) { print(Log.VERBOSE, TAG, msg); }
	public static void warn(String msg) { print(Log.WARN, TAG, msg); }
	public static void warn(String tag, String msg) { print(Log.WARN, tag, msg); }
	public static void e(String msg) { print(Log.ERROR, TAG, msg); }
	public static void e(String tag, String msg) { print(Log.ERROR, tag, msg); }
	public static void error(String msg) { print(Log.ERROR, TAG, msg); }
	public static void error(String tag, String msg) { print(Log.ERROR, tag, msg); }

	public static void printStackTrace(StackTraceElement[] trace) {
		if (DEBUG && trace != null) {
			for (StackTraceElement element : trace) {
				// Each frame is written as its own error-level line under the default tag.
				Log.e(TAG, "\tat " + element);
			}
		}
	}
}
