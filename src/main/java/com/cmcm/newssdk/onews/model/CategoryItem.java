/*
 * Parses a JSON array of objects with id and name into CategoryItem values that keep the two
 * strings unchanged.
 */
package com.cmcm.newssdk.onews.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A category id and its display name, from a JSON array [{"id":..,"name":..}]. */
public class CategoryItem {
	private final String id;
	private final String name;

	public CategoryItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** Returns an empty list for text that is not a JSON array. */
	public static List<CategoryItem> parseList(String json) {
		List<CategoryItem> list = new ArrayList<CategoryItem>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// Entries that are not objects are skipped; an object missing id or name keeps
				// null for it, since the fallback given is null.
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					list.add(new CategoryItem(o.optString("id", null), o.optString("name", null)));
				}
			}
		} catch (Exception e) {
			// not a list
		}
		return list;
	}

	public String getId() { return id; }
	public String getName() { return name; }
}
