/*
 * Walks the app cache directory and deletes every top-level entry whose name is not in keep, going
 * through folders depth-first.
 */
package com.cmcm.newssdk.util;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Empties the app's cache folder (the image caches live there). */
public class CacheUtils {

	/** Deletes everything in the cache folder except the top-level names given. */
	public static void clearCache(Context context, String... keep) {
		File[] files = context.getCacheDir().listFiles();
		List<String> kept = Arrays.asList(keep);
		if (files != null) {
			for (File file : files) {
				if (!kept.contains(file.getName())) {
					delete(file);
				}
			}
		}
	}

	private static void delete(File file) {
		// listFiles returns null for plain files and unreadable folders, which ends the recursion.
		// Children go first because File.delete fails on a folder that is not empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
