/*
 * apply updates the in-memory preferences at once and writes the file in the background, and
 * reports no success or failure.
 */
package com.cmcm.newssdk.onews.compat;

import android.content.SharedPreferences;

/** Saves preference edits without waiting for the disk. */
public class EditorCommitter {

	public static void commit(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
