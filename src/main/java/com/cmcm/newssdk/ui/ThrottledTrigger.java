/*
 * Rate-limits a callback that subclasses supply by overriding onTrigger: trigger(true) runs it at
 * once, and trigger(false) runs it only when at least intervalMillis, 15 by default, have passed
 * since the last throttled run.
 */
package com.cmcm.newssdk.ui;

public class ThrottledTrigger {
    private long lastTriggerTime = 0;
    private int intervalMillis = 15;

    public ThrottledTrigger() {
    }

    public ThrottledTrigger(int intervalMillis) {
        // Zero or negative values keep the 15 ms default.
        if (intervalMillis > 0)
            this.intervalMillis = intervalMillis;
    }

    protected void onTrigger() {

    }

    /**
     * @param activeNow If false, this may be ignored if a trigger happened recently.
     */
    public synchronized void trigger(boolean activeNow) {
        if (activeNow) {
            // A forced run does not update lastTriggerTime, so it never delays the next throttled
            // run.
            onTrigger();
        } else {
            long now = System.currentTimeMillis();
            // With lastTriggerTime starting at 0, the first throttled call always runs; the method
            // is synchronized so check and update happen as one step.
            if (now - lastTriggerTime >= intervalMillis) {
                lastTriggerTime = System.currentTimeMillis();
                onTrigger();
            }
        }
    }
}
