package com.squareup.otto;

/**
 * The app's one event bus (Otto has none of its own to hand out).
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
