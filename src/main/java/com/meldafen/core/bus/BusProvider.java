/*
 * Holds the single Otto Bus; ThreadEnforcer.ANY lets events be posted and handlers registered from
 * any thread.
 */
package com.meldafen.core.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * 全局的Otto事件总线
 */
public final class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
