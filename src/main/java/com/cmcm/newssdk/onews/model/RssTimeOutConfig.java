/*
 * Parses a JSON reply whose "data" object maps names to time-out settings into a map of immutable
 * Items, which getConfig looks up by name.
 */
package com.cmcm.newssdk.onews.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The soft time-out settings (rss/toconf) by name; "default" is the one the detail views read.
 * Times are in milliseconds, the threshold is a read percentage.
 */
public class RssTimeOutConfig {
	private final Map<String, Item> items = new HashMap<String, Item>();

	public static RssTimeOutConfig fromJson(JSONObject json) {
		RssTimeOutConfig config = new RssTimeOutConfig();
		// A missing "data" object, or one that is not an object, leaves the map empty, so every
		// getConfig returns null.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			for (Iterator<String> keys = data.keys(); keys.hasNext();) {
				String name = keys.next();
				JSONObject o = data.optJSONObject(name);
				if (o != null) {
					// optInt gives 0 for a missing or non-numeric field, so an absent setting
					// reads as 0 instead of failing. Entries that are not objects are skipped.
					config.items.put(name, new Item(o.optInt("wifi_timeout"), o.optInt("mobile_timeout"),
							o.optInt("min_read_time"), o.optInt("threshold")));
				}
			}
		}
		return config;
	}

	public Item getConfig(String name) {
		// Null when no entry has this name.
		return items.get(name);
	}

	public static class Item {
		private final int wifiTimeout;
		private final int mobileTimeout;
		private final int minReadTime;
		private final int threshold;

		public Item(int wifiTimeout, int mobileTimeout, int minReadTime, int threshold) {
			this.wifiTimeout = wifiTimeout;
			this.mobileTimeout = mobileTimeout;
			this.minReadTime = minReadTime;
			this.threshold = threshold;
		}

		public int getWifiTimeout() { return wifiTimeout; }
		public int getMobileTimeout() { return mobileTimeout; }
		public int getMinReadTime() { return minReadTime; }
		public int getThreshold() { return threshold; }
	}
}
