package com.cmcm.newssdk.ui.widget.scroll;

/** Colour helpers for views that fade with scrolling. */
public class ScrollColorUtils {
    /** The colour with its alpha set to alpha (0..1). */
    public static int blend(float alpha, int color) {
        // Alpha 0.5 rounds to 128, giving 0x80 over the colour's RGB bits. Values outside 0..1 are
        // clamped.
        int a = Math.min(255, Math.max(0, Math.round(alpha * 255)));
        return (a << 24) | (color & 0xFFFFFF);
    }
}
