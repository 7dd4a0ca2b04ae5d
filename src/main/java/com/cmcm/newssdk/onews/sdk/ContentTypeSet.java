/*
 * Accumulates flags into a mask by OR and exchanges the mask as hex code text through
 * NewsTypeCodes.
 */
package com.cmcm.newssdk.onews.sdk;

import com.cmcm.newssdk.onews.model.NewsTypeCodes;

/** A set of type flags, ORed into one mask. */
public class ContentTypeSet {
	private int mask;

	public ContentTypeSet add(int flag) {
		mask |= flag;
		return this;
	}

	public String getCType() {
		return NewsTypeCodes.codeOf(mask);
	}

	public void setCType(String value) {
		// Replaces the mask: "0x01|0x02" and "0x03" both give 3, and text with no code gives 0.
		mask = NewsTypeCodes.toMask(value);
	}
}
