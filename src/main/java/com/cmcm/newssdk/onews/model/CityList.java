/*
 * Builds the city list from a reply's "data" array; each entry's id and name become a City, the
 * same type NewsHeader uses for the city the server served.
 */
package com.cmcm.newssdk.onews.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The cities the server serves local news for (location/city). */
public class CityList {
	private final List<City> cities = new ArrayList<City>();

	public static CityList fromJson(JSONObject json) {
		CityList list = new CityList();
		JSONArray data = json.optJSONArray("data");
		// A missing or non-array "data" leaves the list empty; a missing id or name becomes ""
		// through optString.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject c = data.optJSONObject(i);
			list.cities.add(new City(c.optString("id"), c.optString("name")));
		}
		return list;
	}

	public List<City> getCities() {
		return cities;
	}

	public static class City {
		private final String id;
		private final String name;

		public City(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getId() { return id; }
		public String getName() { return name; }
	}
}
