// Stand-in for the DMC cloud-config SDK's client (outside SDK): no cloud, every value is the default given.
package com.cmcm.dmc.sdk;

import android.content.Context;

import java.util.Map;

public class DmcClient {
	private static final DmcClient INSTANCE = new DmcClient();

	public static DmcClient getInstance() {
		return INSTANCE;
	}

	public void init(Context context, int productId, Object options, DmcInitCallback callback) {
	}

	public int getInt(String group, String key, int defaultValue) {
		return defaultValue;
	}

	public long getLong(String group, String key, long defaultValue) {
		return defaultValue;
	}

	public double getDouble(String group, String key, double defaultValue) {
		return defaultValue;
	}

	public String getString(String group, String key, String defaultValue) {
		return defaultValue;
	}

	public boolean getBoolean(String group, String key, boolean defaultValue) {
		return defaultValue;
	}

	public void clearValue(String product, String channel) {
	}

	public void reportEvent(String action, Map<String, String> report) {
	}
}
