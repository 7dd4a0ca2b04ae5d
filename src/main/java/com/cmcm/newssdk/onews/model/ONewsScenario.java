/*
 * Identifies a news channel by a scenario type and a category byte packed into one int id, and
 * turns that id into the hex key and content URIs that ONewsProvider serves. The id, its "0x%04x"
 * text and the fromId and fromCode parsers round-trip. Equality, hashing and parceling all rest on
 * the same two fields, so two instances with the same id are interchangeable.
 */
package com.cmcm.newssdk.onews.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.newssdk.onews.storage.ONewsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A news channel: a scenario type (1 a category list, 2 the related news of a category) and a
 * category byte. Its code, e.g. "0x0132", keys its header and news rows in ONewsProvider, whose
 * URIs it builds on {@link ONewsProvider#authority}.
 */
public class ONewsScenario implements Parcelable {
	public static final int TYPE_LIST = 1;
	public static final int TYPE_RELATED = 2;

	private final int type;
	private final byte category;

	public ONewsScenario(int type, byte category) {
		this.type = type;
		this.category = category;
	}

	/** Top news, politics, entertainment, sports and world. */
	public static List<ONewsScenario> defaultScenarios() {
		List<ONewsScenario> list = new ArrayList<ONewsScenario>();
		for (int category : new int[] { 50, 1, 3, 4, 15 }) {
			list.add(fromCategory((byte) category));
		}
		return list;
	}

	public static ONewsScenario fromCategory(byte category) {
		return new ONewsScenario(TYPE_LIST, category);
	}

	public static ONewsScenario fromId(int id) {
		// Bits 8 to 15 become the type and the low byte the category, so 0x0132 gives type 1 and
		// category 0x32; bits above 15 are dropped.
		return new ONewsScenario((id >> 8) & 0xff, (byte) id);
	}

	/** The inverse of {@link #getScenarioId()}. */
	public static ONewsScenario fromCode(String code) {
		// Non-hex text throws NumberFormatException, and a null code throws NullPointerException
		// at startsWith.
		String hex = code.startsWith("0x") ? code.substring(2) : code;
		return fromId(Integer.parseInt(hex, 16));
	}

	public int getType() {
		return type;
	}

	public byte getCategory() {
		return category;
	}

	public int getId() {
		// Masking with 0xff stops a negative category byte from sign-extending over the type bits:
		// type 1 with category (byte) 0xc8 gives 0x01c8, not -56.
		return (type << 8) | (category & 0xff);
	}

	public String getScenarioId() {
		// Always four hex digits, so id 0x0132 gives "0x0132". This text is the value stored in
		// the scenario column of both provider tables.
		return String.format("0x%04x", getId());
	}

	public String getName() {
		return "scenario_" + getScenarioId();
	}

	public ONewsScenario getRelatedScenario() {
		// Keeps the category and switches the type to 2, so a list scenario's related rows get
		// their own key: 0x0132 becomes 0x0232.
		return new ONewsScenario(TYPE_RELATED, category);
	}

	private Uri uri(String path) {
		// The authority is read when the URI is built, so ONewsProvider.init has to run before any
		// scenario URI is made.
		return Uri.parse("content://" + ONewsProvider.authority + "/" + path);
	}

	public Uri getNewsUri() {
		return uri("news/" + getScenarioId());
	}

	public Uri getInsertFrontUri() {
		return uri("news/" + getScenarioId() + "/front");
	}

	public Uri getInsertBackUri() {
		return uri("news/" + getScenarioId() + "/back");
	}

	public Uri getRelatedNewsUri() {
		return getRelatedScenario().getNewsUri();
	}

	/** The news URI with the clauses that a ContentResolver query cannot carry. */
	public Uri getQueryUri(String groupBy, String having, String orderBy, String limit) {
		Uri.Builder builder = getNewsUri().buildUpon();
		// Only non-null clauses are appended. When orderBy is left out, the provider falls back to
		// the sortOrder passed with the query.
		String[][] params = { { "groupBy", groupBy }, { "having", having }, { "orderBy", orderBy }, { "limit", limit } };
		for (String[] p : params) {
			if (p[1] != null) {
				builder.appendQueryParameter(p[0], p[1]);
			}
		}
		return builder.build();
	}

	/** One row, column "sum(bodysize)", over the news of content type {@code type}. */
	public Uri getBodySizeUri(int type) {
		// The type goes into the path as a decimal int, and the provider turns it back into a code
		// with codeOf before it matches the ctype column.
		return uri("bodysize/" + getScenarioId() + "/" + type);
	}

	public Uri getTotalBodySizeUri() {
		return uri("bodysize/" + getScenarioId());
	}

	/** Deletes the scenario's news. */
	public Uri getClearUri() {
		return uri("clear/" + getScenarioId());
	}

	/** Deletes the scenario's header and its related news. */
	public Uri getClearAllUri() {
		return uri("clearall/" + getScenarioId());
	}

	@Override
	public boolean equals(Object o) {
		// Compares by packed id only, which keeps it consistent with hashCode.
		return o instanceof ONewsScenario && ((ONewsScenario) o).getId() == getId();
	}

	@Override
	public int hashCode() {
		return getId();
	}

	@Override
	public String toString() {
		return getScenarioId();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		// Written in the same order that createFromParcel reads them back: the int first, then the
		// byte.
		dest.writeByte(category);
	}

	public static final Creator<ONewsScenario> CREATOR = new Creator<ONewsScenario>() {
		@Override
		public ONewsScenario createFromParcel(Parcel in) {
			return new ONewsScenario(in.readInt(), in.readByte());
		}

		@Override
		public ONewsScenario[] newArray(int size) {
			return new ONewsScenario[size];
		}
	};
}
