/*
 * Holds a kind tag and the state in an AtomicReference, so the call and its watchdog can swap one
 * shared state without locks.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** Shared between a speech call and its first-PCM watchdog; starts WAITING. */
public final class CallTimeoutState {
    public final int kind;
    public final AtomicReference state = new AtomicReference(PcmWaitState.WAITING);

    public CallTimeoutState(int kind) {
        this.kind = kind;
    }
}
