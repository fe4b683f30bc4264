package com.iw.utils;

import com.squareup.otto.Bus;

/**
 * The app's one Otto bus (posted to and read on the main thread).
 */
public class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
