/*
 * One constant: content type codes written in hex and joined by '|'.
 */
package com.cmcm.newssdk.onews.model;

/** The content types the SDK shows unless the host sets others. */
public class ContentTypeCodes {
	public static final String DEFAULT_SUPPORTED_CTYPE = "0x01|0x02|0x04|0x08|0x80";
}
