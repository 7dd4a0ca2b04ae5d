/*
 * Reads a video's playable URL from the "data" object of a JSON reply.
 */
package com.cmcm.newssdk.onews.model;

import org.json.JSONObject;

/** The playable address of a video article (video/url). */
public class VideoUrlResult {
	private final String url;

	public VideoUrlResult(String url) {
		this.url = url;
	}

	public static VideoUrlResult fromJson(JSONObject json) {
		JSONObject data = json.optJSONObject("data");
		// Returns null when there is no "data" object; a missing "url" field becomes the empty
		// string that optString returns.
		return data == null ? null : new VideoUrlResult(data.optString("url"));
	}

	public String getUrl() { return url; }
}
