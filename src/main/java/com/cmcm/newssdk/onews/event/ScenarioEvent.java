/*
 * An immutable event carrying one operation code to the bus listeners; the code is passed through
 * without any range check.
 */
package com.cmcm.newssdk.onews.event;

/** Posted with the reader's operation on the detail page (1 = shared). */
public class ScenarioEvent extends NewsEvent {
    private final int operation;

    public ScenarioEvent(int operation) {
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }
}
