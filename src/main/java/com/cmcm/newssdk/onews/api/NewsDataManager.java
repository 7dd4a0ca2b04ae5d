/*
 * request builds every address from NewsSdk's host and API path, passes it through resolve and
 * adds the common query parameters; the public fetchers add their own parameters and hand the
 * result to getBatch or getJson. Both helpers send it through http, which returns the raw text or
 * null, then parse it and turn any parse error into null. A report takes the same path through
 * http as a form POST to the report host.
 */
package com.cmcm.newssdk.onews.api;

import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.CityList;
import com.cmcm.newssdk.onews.model.NewsBatch;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsTypeCodes;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.RssTimeOutConfig;
import com.cmcm.newssdk.onews.model.VideoUrlResult;
import com.cmcm.newssdk.onews.request.DetailRequest;
import com.cmcm.newssdk.onews.request.LoadOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the news server: builds each request from NewsSdk's host, API path and settings, and
 * parses the JSON reply into the model. Every fetch runs on the calling thread and gives null when
 * the server can't be reached or its reply is not the expected JSON.
 * <p>
 * The setting {@code onews.server} (a system property such as "http://127.0.0.1:8080/") replaces
 * the scheme, host and port of every news and report address, so that the configured hosts,
 * including the fixed development address, reach a server on this machine instead.
 */
public class NewsDataManager {
	public static final String SERVER_SETTING = "onews.server";
	private static final int TIMEOUT_MS = 10000;
	private static final NewsDataManager INSTANCE = new NewsDataManager();

	public static NewsDataManager getInstance() {
		return INSTANCE;
	}

	/** The address with the server setting's scheme, host and port, when that setting is given. */
	static String resolve(String url) {
		// Read on every call, so a change to the system property takes effect on the next request.
		String server = System.getProperty(SERVER_SETTING);
		if (TextUtils.isEmpty(server)) {
			return url;
		}
		int start = url.indexOf("://");
		int path = url.indexOf('/', start < 0 ? 0 : start + 3);
		String rest = path < 0 ? "" : url.substring(path + 1);
		return (server.endsWith("/") ? server : server + "/") + rest;
	}

	/** The parameters every request carries. */
	private Uri.Builder request(String api) {
		NewsSdk sdk = NewsSdk.INSTAMCE;
		// resolve runs before the query is added, so only the host part is swapped and every
		// parameter survives.
		return Uri.parse(resolve(sdk.getNewsHost() + api)).buildUpon()
				.appendQueryParameter("pid", sdk.getProductId())
				.appendQueryParameter("ch", String.valueOf(sdk.getChannelId()))
				.appendQueryParameter("lan", sdk.getONewsLanguage())
				.appendQueryParameter("v", NewsSdk.SDK_VERSION)
				.appendQueryParameter("ctype", sdk.getSupportedCType())
				.appendQueryParameter("action", NewsTypeCodes.toActionString(sdk.getSupportedAction()))
				.appendQueryParameter("display", sdk.getSupportedDisplay());
	}

	/** The reply text, or null when the server can't be reached or answers with an error. */
	String http(String url, String postBody) {
		HttpURLConnection conn = null;
		try {
			Logger.log("onews_http", url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 10 seconds, so a fetch can block the caller for about 20 seconds
			// before failing.
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			// A null body means a GET; any body, even an empty one, makes a form-encoded POST.
			if (postBody != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// The body is written and closed before getResponseCode, because asking for the
				// code is what sends the request.
				OutputStream out = conn.getOutputStream();
				out.write(postBody.getBytes("UTF-8"));
				out.close();
			}
			// Any status but 200, redirects included, counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Collects the whole body in memory before decoding it, so a multibyte UTF-8 character
			// split across reads is decoded correctly.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			Logger.e("onews_http", url + " : " + e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, so the connection is released even after an error.
				conn.disconnect();
			}
		}
	}

	/** A JSON object reply whose "ret" is 0, or null. */
	private JSONObject getJson(Uri.Builder request) {
		String reply = http(request.build().toString(), null);
		try {
			JSONObject json = reply == null ? null : new JSONObject(reply);
			// A reply without "ret" counts as -1 and is rejected like any other non-zero code.
			return json != null && json.optInt("ret", -1) == 0 ? json : null;
		} catch (Exception e) {
			Logger.e("onews_http", "bad reply : " + e);
			return null;
		}
	}

	private NewsBatch getBatch(ONewsScenario scenario, Uri.Builder request) {
		String reply = http(request.build().toString(), null);
		try {
			// NewsBatch.parse gets the scenario so the batch is tied to the list it was asked for.
			return reply == null ? null : NewsBatch.parse(scenario, reply);
		} catch (Exception e) {
			Logger.e("onews_http", "bad reply : " + e);
			return null;
		}
	}

	/**
	 * A page of a scenario's list (news/fresh), at most NewsSdk's news limit when one is set, or the
	 * related news of an article (news/recommend).
	 */
	public NewsBatch fetchList(LoadOptions options) {
		// Related requests skip the count limit and go to the recommend API without excluded ids.
		if (options.isRelated()) {
			return getRecommend(options.getScenario(), options.getContentId(), null);
		}
		ONewsScenario scenario = options.getScenario();
		long limit = NewsSdk.INSTAMCE.getLimitNewsNum();
		// With a news limit of 10 and a requested count of 20 the server is asked for 10; a limit
		// of 0 or below leaves the count at 20.
		long count = limit > 0 ? Math.min(limit, options.getCount()) : options.getCount();
		Uri.Builder request = request(NewsSdk.INSTAMCE.API_FESRSH())
				.appendQueryParameter("scenario", scenario.getScenarioId())
				.appendQueryParameter("offset", String.valueOf(options.getOffset()))
				.appendQueryParameter("count", String.valueOf(count));
		return getBatch(scenario, request);
	}

	/** The news related to docid, for the related scenario of {@code scenario}; cids are excluded. */
	public NewsBatch getRecommend(ONewsScenario scenario, String docid, String cids) {
		Uri.Builder request = request(NewsSdk.INSTAMCE.API_RELATED())
				.appendQueryParameter("scenario", scenario.getScenarioId())
				.appendQueryParameter("contentid", docid);
		// With null cids the parameter is left out entirely.
		if (cids != null) {
			request.appendQueryParameter("cids", cids);
		}
		return getBatch(scenario.getRelatedScenario(), request);
	}

	/** The full articles of the request's content ids (news/detail), or null. */
	public List<NewsItem> fetchDetail(DetailRequest detail, String[] sourceUrl) {
		Uri.Builder request = request(NewsSdk.INSTAMCE.API_DETAILS())
				.appendQueryParameter("scenario", detail.getScenario().getScenarioId())
				.appendQueryParameter("contentid", TextUtils.join(",", detail.getContentIds()));
		if (detail.isThirdParty()) {
			request.appendQueryParameter("thirdparty", "1");
		}
		JSONObject json = getJson(request);
		if (json == null) {
			return null;
		}
		List<NewsItem> items = new ArrayList<NewsItem>();
		JSONArray data = json.optJSONArray("data");
		// A missing "data" array gives an empty list rather than null.
		for (int i = 0; data != null && i < data.length(); i++) {
			items.add(NewsItem.fromJson(data.optJSONObject(i)));
		}
		// sourceUrl is an out parameter that needs at least one slot; it is written only when the
		// reply was valid, and holds null when the reply has no source_url.
		sourceUrl[0] = json.optString("source_url", null);
		return items;
	}

	public CityList getCityList() {
		JSONObject json = getJson(request(NewsSdk.INSTAMCE.API_CITY()));
		return json == null ? null : CityList.fromJson(json);
	}

	public RssTimeOutConfig fetchTimeOutConfig() {
		JSONObject json = getJson(request(NewsSdk.INSTAMCE.API_TIMEOUTCONF()));
		return json == null ? null : RssTimeOutConfig.fromJson(json);
	}

	public VideoUrlResult fetchVideoUrl(String docId, String url) {
		JSONObject json = getJson(request(NewsSdk.INSTAMCE.API_VIDEO())
				.appendQueryParameter("docid", docId).appendQueryParameter("url", url));
		return json == null ? null : VideoUrlResult.fromJson(json);
	}

	/** The channel list as the server sends it. */
	public String fetchChannels() {
		// Returns the raw text without checking "ret", so the caller gets whatever body came with
		// a 200.
		return http(request(NewsSdk.INSTAMCE.API_CHANNELS()).build().toString(), null);
	}

	/** Posts a report (form fields) to the report host; true when the server took it. */
	public boolean report(String fields) {
		String host = NewsSdk.INSTAMCE.getNewsReportHost();
		// An empty report host returns false without any request; otherwise true means a 200 reply
		// with a body.
		return !TextUtils.isEmpty(host) && http(resolve(host), fields) != null;
	}
}
