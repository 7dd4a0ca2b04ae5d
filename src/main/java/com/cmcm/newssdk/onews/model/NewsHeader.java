/*
 * Built either from a list reply (fromJson) or from a stored row (fromCursor), and written back by
 * toContentValues under the same column names fromCursor reads. BaseLoader also makes a bare valid
 * header through the two-argument constructor.
 */
package com.cmcm.newssdk.onews.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * The header of a list reply: its validity, the id sequence, whether the stored list must be reset,
 * the source tag, referrer, extra info and the city the server served. Stored per scenario in
 * ONewsProvider's header table.
 */
public class NewsHeader {
	private ONewsScenario scenario;
	/**
	 * Set from the reply's ret in fromJson, passed in by the two-argument constructor, and always
	 * true for headers read from storage.
	 */
	private boolean valid;
	private long idSeq;
	private boolean needReset;
	/**
	 * Text fields start as "", so a header made by a constructor stores empty text, not null.
	 */
	private String sourceTag = "";
	private String referrer = "";
	private String extraInfo = "";
	private CityList.City city;

	public NewsHeader() {
	}

	public NewsHeader(ONewsScenario scenario, boolean valid) {
		this.scenario = scenario;
		this.valid = valid;
	}

	/** A header from a reply; it is valid when "ret" is 0. */
	public static NewsHeader fromJson(ONewsScenario scenario, JSONObject json) {
		NewsHeader header = new NewsHeader();
		header.scenario = scenario;
		// A missing ret counts as -1, so a reply without it is invalid.
		header.valid = json.optInt("ret", -1) == 0;
		header.idSeq = json.optLong("idseq");
		// Only the value 1 means reset; an absent key or any other number gives false.
		header.needReset = json.optInt("reset") == 1;
		// optString gives "" for missing keys, matching the field defaults.
		header.sourceTag = json.optString("sourcetag");
		header.referrer = json.optString("referrer");
		header.extraInfo = json.optString("extrainfo");
		JSONObject c = json.optJSONObject("city");
		// Without a city object the header keeps a null city, which toContentValues stores as a
		// null id and name.
		if (c != null) {
			header.city = new CityList.City(c.optString("id"), c.optString("name"));
		}
		return header;
	}

	/** A header read back from the current row of a header cursor. */
	public NewsHeader fromCursor(Cursor cursor) {
		NewsHeader header = new NewsHeader();
		header.scenario = ONewsScenario.fromCode(cursor.getString(cursor.getColumnIndex("scenario")));
		// Stored rows carry no ret, so every header read back is marked valid.
		header.valid = true;
		header.idSeq = cursor.getLong(cursor.getColumnIndex("idseq"));
		header.needReset = cursor.getInt(cursor.getColumnIndex("reset")) == 1;
		header.sourceTag = cursor.getString(cursor.getColumnIndex("sourcetag"));
		header.referrer = cursor.getString(cursor.getColumnIndex("referrer"));
		header.extraInfo = cursor.getString(cursor.getColumnIndex("extrainfo"));
		String cityId = cursor.getString(cursor.getColumnIndex("cityid"));
		// A null city id means no city was stored, and the name is then not read.
		if (cityId != null) {
			header.city = new CityList.City(cityId, cursor.getString(cursor.getColumnIndex("cityname")));
		}
		return header;
	}

	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		// The scenario must be set; a header made by the no-argument constructor and never filled
		// has none.
		cv.put("scenario", scenario.getScenarioId());
		cv.put("idseq", idSeq);
		cv.put("reset", needReset ? 1 : 0);
		cv.put("sourcetag", sourceTag);
		cv.put("referrer", referrer);
		cv.put("extrainfo", extraInfo);
		cv.put("cityid", city == null ? null : city.getId());
		cv.put("cityname", city == null ? null : city.getName());
		return cv;
	}

	public ONewsScenario getScenario() { return scenario; }
	public boolean isValid() { return valid; }
	public long getIdSeq() { return idSeq; }
	public boolean isNeedReset() { return needReset; }
	public String getSourceTag() { return sourceTag; }
	public String getReferrer() { return referrer; }
	public String getExtraInfo() { return extraInfo; }
	public CityList.City getCity() { return city; }

	@Override
	public String toString() {
		return "NewsHeader{" + scenario + " valid=" + valid + " idseq=" + idSeq + " reset=" + needReset + "}";
	}
}
