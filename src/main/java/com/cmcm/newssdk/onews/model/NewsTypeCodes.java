/*
 * Converts between int flag masks and their hex code text, and checks a content type code against
 * the SDK's supported types. codeOf formats a mask, toMask parses and ORs code text back into one,
 * and isSupported uses toMask on both sides.
 */
package com.cmcm.newssdk.onews.model;

import com.cmcm.newssdk.NewsSdk;

/**
 * The hex codes of the type fields: a flag 2 is "0x02", a set of flags "0x01|0x02" or its mask
 * "0x03".
 */
public class NewsTypeCodes {

	public static String codeOf(int flag) {
		// At least two lowercase hex digits; a mask above 0xff gets more, so 256 gives "0x100".
		return String.format("0x%02x", flag);
	}

	/** The action mask as the request's action code. */
	public static String toActionString(int actions) {
		return codeOf(actions);
	}

	/** ORs the codes of "0x01|0x02" (or one mask "0x03"); 0 for text with no code. */
	public static int toMask(String codes) {
		int mask = 0;
		if (codes != null) {
			for (String code : codes.split("\\|")) {
				String c = code.trim();
				try {
					// Each part is read as hex with or without the prefix, so "0x01|0x02" gives 1
					// | 2 = 3, the same as "0x03".
					mask |= Integer.parseInt(c.startsWith("0x") ? c.substring(2) : c, 16);
				} catch (NumberFormatException e) {
					// not a code
				}
			}
		}
		return mask;
	}

	/** Whether a content type code is one of the content types the SDK is set to show. */
	public static boolean isSupported(String contentType) {
		int type = toMask(contentType);
		// Every bit of the code must be in the supported mask: type 0x03 against supported 0x01
		// gives 0x01, which is not 0x03, so false. A code that parses to 0 is never supported.
		return type != 0 && (type & toMask(NewsSdk.INSTAMCE.getSupportedCType())) == type;
	}
}
