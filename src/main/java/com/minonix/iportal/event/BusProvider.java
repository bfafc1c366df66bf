/*
 * Holds one Otto Bus for the process; its default constructor only accepts calls on the main
 * thread.
 */
package com.minonix.iportal.event;

import com.squareup.otto.Bus;

public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
