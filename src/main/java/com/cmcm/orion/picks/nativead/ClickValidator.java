/*
 * Lets the host veto a click; NativeAd.onClick skips handling when this returns false.
 */
package com.cmcm.orion.picks.nativead;

public interface ClickValidator {
    boolean isClickable();
}
