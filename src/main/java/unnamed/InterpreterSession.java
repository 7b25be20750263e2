package unnamed;

import com.calnomex.livevoiceinterpreter.InterpreterService;

public final class InterpreterSession implements AutoCloseable {
    public final DispatchAdapter listener;
    public final Object lock = new Object();
    public long pending;
    public MuteToken pendingResult;
    public MuteToken retryPending;
    public boolean retrying;
    public final NetworkMonitor service;
    public long sequence;
    public final ToggleTracker state = new ToggleTracker();
    public boolean started;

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
                this.sequence++;
                MuteToken pendingResult2 = this.pendingResult;
                this.pendingResult = null;
                ToggleTracker tracker = this.state;
                synchronized (tracker) {
                    tracker.active = false;
                    tracker.startedAt = 0L;
                    tracker.toggled = false;
                }
                boolean unregister = unregister(pendingResult2);
                this.retrying = !unregister;
                this.retryPending = unregister ? null : pendingResult2;
            } else if (this.retrying) {
                // Retry a release that failed earlier; keep the token while it still fails.
                MuteToken retryResult = this.retryPending;
                boolean unregister2 = unregister(retryResult);
                MuteToken muteToken2 = this.retryPending;
                this.retrying = !unregister2;
                MuteToken muteToken3 = null;
                if (!unregister2) {
                    muteToken3 = muteToken2;
                }
                this.retryPending = muteToken3;
            }
        }
    }

    private boolean unregister(MuteToken token) {
        try {
            return this.service.unregister(token);
        } catch (RuntimeException unused) {
            return false;
        }
    }
}
