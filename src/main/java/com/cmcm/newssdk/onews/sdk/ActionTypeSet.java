/*
 * Accumulates flags into an int mask by OR; add returns this so calls can be chained, and
 * setActionType replaces the whole mask.
 */
package com.cmcm.newssdk.onews.sdk;

import com.cmcm.newssdk.onews.model.NewsTypeCodes;

/** A set of type flags, ORed into one mask. */
public class ActionTypeSet {
	private int mask;

	public ActionTypeSet add(int flag) {
		// Adding the same flag twice leaves the mask unchanged.
		mask |= flag;
		return this;
	}

	public int getActionType() {
		return mask;
	}

	public void setActionType(int value) {
		mask = value;
	}
}
