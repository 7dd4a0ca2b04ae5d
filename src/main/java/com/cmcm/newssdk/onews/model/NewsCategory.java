/*
 * The cast keeps the low eight bits, so 64 stays 64 but 200 becomes -56.
 */
package com.cmcm.newssdk.onews.model;

/** A category flag as the item's category byte (64 marks an ad slot in a list). */
public class NewsCategory {

	public static Byte fromFlag(int flag) {
		return Byte.valueOf((byte) flag);
	}
}
