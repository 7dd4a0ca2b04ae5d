/*
 * Holds the row kinds 3 and 4, which follow Type's 0 to 2 so no two kinds share a value.
 */
package com.cmcm.newssdk.ui.card;

/**
 * Row kinds of the three-image cards and the native ad cards.
 */
public final class AdConstants {
    public static final int THREE_IMAGE = 3;
    public static final int NATIVE_AD = 4;

    private AdConstants() {
    }
}
