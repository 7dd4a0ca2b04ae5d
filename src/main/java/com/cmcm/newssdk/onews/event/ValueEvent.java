/*
 * An immutable event carrying one integer value to listeners; the value is not range-checked.
 */
package com.cmcm.newssdk.onews.event;

/** Sets the template's display value (font size). */
public class ValueEvent extends NewsEvent {
    private final int value;

    public ValueEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
