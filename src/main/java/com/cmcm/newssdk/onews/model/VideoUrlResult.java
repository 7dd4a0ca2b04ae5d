package com.cmcm.newssdk.onews.model;

import org.json.JSONObject;

/** The playable address of a video article (video/url). */
public class VideoUrlResult {
	private final String docId;
	private final String url;

	public VideoUrlResult(String docId, String url) {
		this.docId = docId;
		this.url = url;
	}

	public static VideoUrlResult fromJson(JSONObject json) {
		JSONObject data = json.optJSONObject("data");
		return data == null ? null : new VideoUrlResult(data.optString("docid"), data.optString("url"));
	}

	public String getDocId() { return docId; }
	public String getUrl() { return url; }
}
