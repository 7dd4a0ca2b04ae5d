/*
 * Lazily created single wrapper over a private SharedPreferences file named after the app package
 * plus "_ui_preferences", storing the comma-joined push id list.
 */
package com.cmcm.newssdk.ui.notification;

import android.content.Context;
import android.content.SharedPreferences;

public final class UiPreferences {

	private static UiPreferences instance = null;
	private String preferencesName = null;
	private SharedPreferences preferences = null;

	private UiPreferences(Context context) {
		preferencesName = new String(context.getPackageName() + "_ui_preferences");
		preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
	}

	public static UiPreferences getInstance(Context context) {
		if (instance == null)
			instance = new UiPreferences(context.getApplicationContext());
		return instance;
	}

	private SharedPreferences getPreferences() {
		return preferences;
	}


	public String getPushId() {
		return getString("news_gcm_push_id", "");
	}

	public void setPushId(String pushIds) {
		// apply() updates the in-memory value at once and writes to disk asynchronously.
		getPreferences().edit().putString("news_gcm_push_id", pushIds).apply();
	}

	public String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}
}
