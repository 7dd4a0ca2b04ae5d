/*
 * Holds the news card row kinds 0 to 2; AdConstants continues the numbering from 3.
 */
package com.cmcm.newssdk.ui.card;

/**
 * Row kinds of the news cards, kept in NewsListItem.itemType.
 */
public final class Type {
    public static final int RIGHT_ICON = 0;
    public static final int BIG_ICON = 1;
    public static final int SMALL_AD = 2;

    private Type() {
    }
}
