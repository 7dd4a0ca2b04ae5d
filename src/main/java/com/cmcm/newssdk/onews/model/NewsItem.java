/*
 * Holds an article as a map from column name to value, so JSON parsing, cursor reading and
 * ContentValues writing all walk the same three column arrays. The typed getters read the map and
 * fall back to "" or 0 for absent values, so a partly filled item never returns null except from
 * getReportInfo. One static night-mode flag is shared by every item.
 */
package com.cmcm.newssdk.onews.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One news article. Its values are kept under their column names, which are also the keys of the
 * server's JSON items and the columns of ONewsProvider's news table. The type fields hold hex codes
 * such as "0x02" (see {@link NewsTypeCodes}): "action" is how the detail opens (1 web page,
 * 2 native, 8 flux, 16 browser), "display" the layout of the item, "ctype" its content type.
 */
public class NewsItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Text columns. */
	public static final String[] TEXT_COLUMNS = { "contentid", "action", "ctype", "display", "title",
			"alttitle", "summary", "source", "url", "originalurl", "shareurl", "author", "body", "bodyimages",
			"bodyvideos", "tags", "image", "images", "pubtime", "cpid", "extra", "channel", "cover", "date",
			"description", "fromsite", "thumb", "topic", "attachment", "reportinfo", "x_parent_cid", "x_idseq" };
	/** Integer columns. */
	public static final String[] INT_COLUMNS = { "category", "likecount", "dislikecount", "commentcount",
			"stick", "labeltype", "status", "isread", "x_seq", "x_stimes", "x_ctimes", "bodysize" };
	/** Long columns. */
	public static final String[] LONG_COLUMNS = { "topexpire" };

	/**
	 * Static and volatile: one setting for every item, and a write on one thread is seen by
	 * isNightMode on any other.
	 */
	private static volatile boolean nightMode;

	/**
	 * A key absent from the map means the column was never set; toContentValues writes only
	 * present keys, so a partly filled item updates just those columns.
	 */
	private final HashMap<String, Object> values = new HashMap<String, Object>();

	/** Night mode of the news views, set by LocalServiceSdk.setDefineMode. */
	public static void setNightMode(boolean night) {
		nightMode = night;
	}

	public static NewsItem fromJson(JSONObject json) {
		// Keys missing from the JSON stay absent instead of getting defaults.
		NewsItem item = new NewsItem();
		for (String c : TEXT_COLUMNS) {
			if (json.has(c)) {
				Object v = json.opt(c);
				// A JSON array value, such as the images list, is kept as its JSON text, which
				// getImageList parses later; other values go through optString.
				item.values.put(c, v instanceof JSONArray ? v.toString() : json.optString(c));
			}
		}
		for (String c : INT_COLUMNS) {
			if (json.has(c)) {
				// optInt gives 0 for a value that is not a number.
				item.values.put(c, json.optInt(c));
			}
		}
		for (String c : LONG_COLUMNS) {
			if (json.has(c)) {
				item.values.put(c, json.optLong(c));
			}
		}
		// When the server sends no bodysize it is derived from the body: a 120-character body
		// gives 120, no body gives 0.
		if (!json.has("bodysize")) {
			item.values.put("bodysize", item.getBody().length());
		}
		return item;
	}

	/** Fills this item from the current row of a news cursor and returns it. */
	public NewsItem fromCursor(Cursor cursor) {
		// Fills this item, not a new one: columns missing from the cursor (index -1) or NULL in
		// the row leave any value already in the map untouched.
		for (String c : TEXT_COLUMNS) {
			int i = cursor.getColumnIndex(c);
			if (i >= 0 && !cursor.isNull(i)) {
				values.put(c, cursor.getString(i));
			}
		}
		for (String c : INT_COLUMNS) {
			int i = cursor.getColumnIndex(c);
			if (i >= 0 && !cursor.isNull(i)) {
				values.put(c, cursor.getInt(i));
			}
		}
		for (String c : LONG_COLUMNS) {
			int i = cursor.getColumnIndex(c);
			if (i >= 0 && !cursor.isNull(i)) {
				values.put(c, cursor.getLong(i));
			}
		}
		return this;
	}

	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		for (String c : TEXT_COLUMNS) {
			if (values.containsKey(c)) {
				// A key set to null is written as "" through text, not as SQL NULL.
				cv.put(c, text(c));
			}
		}
		for (String c : INT_COLUMNS) {
			if (values.containsKey(c)) {
				// Goes through integer, so a non-numeric value is written as 0.
				cv.put(c, integer(c));
			}
		}
		for (String c : LONG_COLUMNS) {
			if (values.containsKey(c)) {
				// Long columns hold a Number, as fromJson and fromCursor store them.
				cv.put(c, ((Number) values.get(c)).longValue());
			}
		}
		return cv;
	}

	private String text(String column) {
		Object v = values.get(column);
		// Absent and null values both read as "".
		return v == null ? "" : v.toString();
	}

	private int integer(String column) {
		Object v = values.get(column);
		// Absent, null or non-numeric values read as 0.
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	private void set(String column, Object value) {
		// No type check: the value's type decides how text and integer read it later.
		values.put(column, value);
	}

	// ids and types
	public String getContentId() { return text("contentid"); }
	public void setContentId(String id) { set("contentid", id); }
	/**
	 * getId and getNewsId are other names for getContentId; several getters below likewise read
	 * one column under more than one name.
	 */
	public String getId() { return getContentId(); }
	public String getNewsId() { return getContentId(); }
	public String getNewsType() { return text("action"); }
	public void setNewsType(String action) { set("action", action); }
	public String getDetailViewType() { return getNewsType(); }
	public String getDisplayType() { return text("display"); }
	public void setDisplayType(String display) { set("display", display); }
	public String getType() { return getDisplayType(); }
	public void setType(String type) { setDisplayType(type); }
	public String getContentType() { return text("ctype"); }
	public void setContentType(String ctype) { set("ctype", ctype); }
	/**
	 * The stored int is cut to a byte, so 200 reads back as -56; setCategory widens the byte back
	 * to an int before storing it.
	 */
	public byte getCategory() { return (byte) integer("category"); }
	public void setCategory(byte category) { set("category", (int) category); }

	// storage
	public int getSeq() { return integer("x_seq"); }
	public void setSeq(int seq) { set("x_seq", seq); }
	public NewsItem setParentCid(String parentCid) { set("x_parent_cid", parentCid); return this; }
	public NewsItem setIdSeq(String idSeq) { set("x_idseq", idSeq); return this; }
	/**
	 * Only the value 1 counts as read; absent or any other value means unread.
	 */
	public boolean isRead() { return integer("isread") == 1; }
	public void setRead(int read) { set("isread", read); }
	public void setStatus(int status) { set("status", status); }
	public int getLabelType() { return integer("labeltype"); }
	public void setLabelType(int labelType) { set("labeltype", labelType); }
	public int getTopFlag() { return integer("stick"); }
	/**
	 * Unlike integer, this keeps the full long value; absent gives 0.
	 */
	public long getTopExpireTime() { Object v = values.get("topexpire"); return v instanceof Number ? ((Number) v).longValue() : 0L; }

	// content
	public String getTitle() { return text("title"); }
	public void setTitle(String title) { set("title", title); }
	public String getAltTitle() { return text("alttitle"); }
	public void setAltTitle(String altTitle) { set("alttitle", altTitle); }
	public String getSummary() { return text("summary"); }
	public void setSummary(String summary) { set("summary", summary); }
	public String getSource() { return text("source"); }
	public void setSource(String source) { set("source", source); }
	public String getUrl() { return text("url"); }
	public void setUrl(String url) { set("url", url); }
	public String getNewsUrl() { return getUrl(); }
	public String getContentUrl() { return getUrl(); }
	public String getOriginalUrl() { return text("originalurl"); }
	public void setOriginalUrl(String url) { set("originalurl", url); }
	public String getShareUrl() { return text("shareurl"); }
	public void setShareUrl(String url) { set("shareurl", url); }
	/** The link a share sends: the share URL, else the item's URL. */
	public String getShareLink() { return TextUtils.isEmpty(getShareUrl()) ? getUrl() : getShareUrl(); }
	public String getAuthor() { return text("author"); }
	public void setAuthor(String author) { set("author", author); }
	public String getBody() { return text("body"); }
	/**
	 * Keeps bodysize in step with the body; a null body stores null text, which reads back as "",
	 * and size 0.
	 */
	public void setBody(String body) { set("body", body); set("bodysize", body == null ? 0 : body.length()); }
	public String getBodyImages() { return text("bodyimages"); }
	public void setBodyImages(String images) { set("bodyimages", images); }
	public String getBodyVideos() { return text("bodyvideos"); }
	public void setBodyVideos(String videos) { set("bodyvideos", videos); }
	public String getTags() { return text("tags"); }
	public void setTags(String tags) { set("tags", tags); }
	public String getPubTime() { return text("pubtime"); }
	public void setPubTime(String time) { set("pubtime", time); }
	public int getLikeCount() { return integer("likecount"); }
	public void setLikeCount(int count) { set("likecount", count); }
	public int getDislikeCount() { return integer("dislikecount"); }
	public int getCommentCount() { return integer("commentcount"); }
	public void setCommentCount(int count) { set("commentcount", count); }
	public String getCpid() { return text("cpid"); }
	public String getCpId() { return getCpid(); }
	public void setCpid(String cpid) { set("cpid", cpid); }
	public String getExtra() { return text("extra"); }
	public void setExtra(String extra) { set("extra", extra); }
	public String getChannel() { return text("channel"); }
	public void setChannel(String channel) { set("channel", channel); }
	public String getCover() { return text("cover"); }
	public void setCover(String cover) { set("cover", cover); }
	public String getDate() { return text("date"); }
	public void setDate(String date) { set("date", date); }
	public String getDesc() { return text("description"); }
	public void setDesc(String desc) { set("description", desc); }
	public String getFrom() { return text("fromsite"); }
	public void setFrom(String from) { set("fromsite", from); }
	public String getThumb() { return text("thumb"); }
	public void setThumb(String thumb) { set("thumb", thumb); }
	public String getTopic() { return text("topic"); }
	public void setTopic(String topic) { set("topic", topic); }
	public String getAttachment() { return text("attachment"); }
	/**
	 * The one getter that returns null when its column was never set, so callers can tell absent
	 * from empty; a key present with null reads as "".
	 */
	public String getReportInfo() { return values.containsKey("reportinfo") ? text("reportinfo") : null; }

	// images: "image" is the lead image, "images" a JSON array of the list images
	public String getImage() { return text("image"); }
	public void setImage(String image) { set("image", image); }
	public String getImageUrl() { return getImage(); }
	public void setImageUrl(String image) { setImage(image); }
	public String getHeadImage() { return getImage(); }
	/**
	 * True only when the lead image text is non-empty.
	 */
	public boolean hasHeadImage() { return !TextUtils.isEmpty(getImage()); }
	public boolean hasImage() { return hasHeadImage(); }
	public String getImages() { return text("images"); }
	public String getImageUrls() { return getImages(); }

	public ArrayList<String> getImageList() {
		ArrayList<String> list = new ArrayList<String>();
		try {
			// An absent or empty images value fails to parse as a JSON array, and the caught
			// exception leaves the list empty.
			JSONArray array = new JSONArray(getImages());
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (Exception e) {
			// no images
		}
		return list;
	}

	public boolean isNightMode() {
		// Reads the shared static flag, so every item gives the same answer.
		return nightMode;
	}

	@Override
	public String toString() {
		// Prints the whole column map, body text included.
		return "NewsItem" + values;
	}
}
