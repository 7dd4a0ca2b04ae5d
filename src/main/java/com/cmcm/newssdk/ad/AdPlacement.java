/*
 * Destinations for an ad source: the list, the detail page, the small detail variant, or INVALID,
 * which dispatch skips.
 */
package com.cmcm.newssdk.ad;

public enum AdPlacement{
    LIST,
    DETAILS,
    DETAILS_SMALL,
    INVALID
}
