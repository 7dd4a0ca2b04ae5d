/*
 * Accumulates flags into a mask by OR and exchanges the mask as hex code text through
 * NewsTypeCodes.
 */
package com.cmcm.newssdk.onews.sdk;

import com.cmcm.newssdk.onews.model.NewsTypeCodes;

/** A set of type flags, ORed into one mask. */
public class DisplayTypeSet {
	private int mask;

	public DisplayTypeSet add(int flag) {
		mask |= flag;
		return this;
	}

	public String getDisplayType() {
		// A mask of 3 reads back as one code, "0x03", not as separate flags.
		return NewsTypeCodes.codeOf(mask);
	}

	public void setDisplayType(String value) {
		mask = NewsTypeCodes.toMask(value);
	}
}
