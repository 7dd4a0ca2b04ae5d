/*
 * Two public tallies, both starting at zero, that callers update directly.
 */
package com.cmcm.newssdk.onews.list.item;

/**
 * Counts the ad slots of a built list (adCount) and the ads actually shown in them (count).
 */
public class ItemCounter {
    public int adCount = 0;
    public int count = 0;
}
