/*
 * Adds the page size, offset and optional content id to InsertOptions, and derives the insert
 * position from the offset and content id.
 */
package com.cmcm.newssdk.onews.request;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * A list request for ListLoader: a fresh list (news/fresh, stored in front), the next page after
 * {@code offset} stored items (stored behind), or, with a content id, the related news of that
 * article (news/recommend, stored under the related scenario).
 */
public class LoadOptions extends InsertOptions {
	private final int count;
	private final int offset;
	private final String contentId;

	public LoadOptions(ONewsScenario scenario, int count, int offset, String contentId) {
		// Only a fresh list goes in front, which needs offset 0 and no content id. Offset 20, or
		// any related request, is inserted behind the stored items.
		super(scenario, offset == 0 && contentId == null);
		this.count = count;
		this.offset = offset;
		this.contentId = contentId;
	}

	public int getCount() {
		return count;
	}

	public int getOffset() {
		return offset;
	}

	public String getContentId() {
		return contentId;
	}

	public boolean isRelated() {
		// Any non-null content id marks the request as related.
		return contentId != null;
	}
}
