/*
 * An immutable event carrying an animation flag and two colours, fixed when it is built. Neither
 * colour is checked, so a listener must read them together with the flag.
 */
package com.cmcm.newssdk.onews.event;

/** Changes the template colours, animated or at once. */
public class ColorEvent extends NewsEvent {
    private final boolean animated;
    private final int fromColor;
    private final int toColor;

    public ColorEvent(boolean animated, int fromColor, int toColor) {
        this.animated = animated;
        this.fromColor = fromColor;
        this.toColor = toColor;
    }

    public boolean isAnimated() {
        return animated;
    }

    public int getFromColor() {
        return fromColor;
    }

    public int getToColor() {
        return toColor;
    }
}
