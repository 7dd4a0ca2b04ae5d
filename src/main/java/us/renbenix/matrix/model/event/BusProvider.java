/*
 * Holds one Otto Bus created at class load; every caller posts and registers on that same
 * instance.
 */
package us.renbenix.matrix.model.event;

import com.squareup.otto.Bus;

/**
 * The app's one event bus.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
