/*
 * Both methods format a flag as its hex code through NewsTypeCodes.codeOf, so a flag of 2 gives
 * "0x02".
 */
package com.cmcm.newssdk.onews.model;

/** The code of a display or content type flag, compared with the item's type fields. */
public class NewsType {

	public static String fromFlag(int flag) {
		return NewsTypeCodes.codeOf(flag);
	}

	public static String fromInt(int flag) {
		return NewsTypeCodes.codeOf(flag);
	}
}
