/*
 * Holds a ListeningSpeechProbe and a ThrottleState3 whose tap and lock timestamps, like lastTime,
 * start at -1. Closing the session only closes the probe.
 */
package com.calnomex.livevoiceinterpreter;

import unnamed.ThrottleState3;

public final class ListeningSession implements AutoCloseable {
    public final ListeningSpeechProbe probe = new ListeningSpeechProbe();
    public final ThrottleState3 timestamps;
    public long lastTime;

    public ListeningSession() {
        ThrottleState3 state = new ThrottleState3();
        state.lastTapTime = -1L;
        state.firstTapTime = -1L;
        state.lockUntil = -1L;
        timestamps = state;
        lastTime = -1L;
    }

    @Override
    public final void close() {
        probe.close();
    }
}
