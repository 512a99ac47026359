/*
 * Hands out one event bus shared by the whole process.
 */
package com.sellelix.baseapp;

import com.squareup.otto.Bus;

public class AppBus {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
