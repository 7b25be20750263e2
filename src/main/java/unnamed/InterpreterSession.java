/*
 * Tracks one monitored network session and releases it in a way that can be repeated:
 * releaseActive, which close also calls, stops monitoring under lock. If an unregister fails, it
 * keeps the token so the next call retries it. The ToggleTracker is reset under its own monitor
 * while lock is held, so the nesting order is lock first, then tracker. A call when the session is
 * neither started nor retrying does nothing.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.InterpreterService;

public final class InterpreterSession implements AutoCloseable {
    public final DispatchAdapter listener;
    public final Object lock = new Object();
    public long pending;
    public NetworkCallback pendingResult;
    public NetworkCallback retryPending;
    public boolean retrying;
    public final NetworkMonitor service;
    public long sequence;
    public final ToggleTracker state = new ToggleTracker();
    public boolean started;
    /** Armed once a session is set up; triggered when a network reconnect happened while armed. */
    public boolean armed;
    public boolean triggered;

    public InterpreterSession(InterpreterService service2, DispatchAdapter listener2) {
        this.service = new NetworkMonitor(service2);
        this.listener = listener2;
    }

    @Override
    public final void close() {
        releaseActive();
    }

    public final void releaseActive() {
        synchronized (this.lock) {
            if (this.started) {
                this.started = false;
                // sequence grows by one on each real release; pendingResult is taken out and
                // cleared before the unregister, so it is no longer held as the active token.
                this.sequence++;
                NetworkCallback pendingResult2 = this.pendingResult;
                this.pendingResult = null;
                ToggleTracker tracker = this.state;
                synchronized (tracker) {
                    tracker.started = false;
                    tracker.lastKey = 0L;
                    tracker.lastFlag = false;
                }
                // A false result or a RuntimeException from stopMonitoring leaves retrying set and
                // the token in retryPending; a true result clears both.
                boolean unregister = unregister(pendingResult2);
                this.retrying = !unregister;
                this.retryPending = unregister ? null : pendingResult2;
            } else if (this.retrying) {
                // Retry a release that failed earlier; keep the token while it still fails.
                NetworkCallback retryResult = this.retryPending;
                boolean unregister2 = unregister(retryResult);
                NetworkCallback muteToken2 = this.retryPending;
                this.retrying = !unregister2;
                NetworkCallback muteToken3 = null;
                if (!unregister2) {
                    muteToken3 = muteToken2;
                }
                this.retryPending = muteToken3;
            }
        }
    }

    /**
     * Any RuntimeException from stopMonitoring is swallowed and reported as false, so a service
     * that throws is treated like a failed unregister and gets retried.
     */
    private boolean unregister(NetworkCallback token) {
        try {
            return this.service.stopMonitoring(token);
        } catch (RuntimeException unused) {
            return false;
        }
    }
}
