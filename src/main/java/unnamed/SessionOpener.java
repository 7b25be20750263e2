package unnamed;

/** Opens capture sessions until stopped; a stopped opener opens no more. */
public final class SessionOpener {
    public boolean stopped;
    public CaptureSequence pending;

    public final synchronized void stop() {
        this.stopped = true;
        if (this.pending != null) {
            this.pending.cancel(true);
            this.pending = null;
        }
    }
}
