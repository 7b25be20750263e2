/*
 * Keeps the session state as an int guarded by lock: it starts at 1, prepare moves it to 3, and
 * finishClose sets 8 and then completes closeFuture.
 */
package unnamed;

/** A capture session as it opens and closes: its state, under its lock. */
public final class EventBuffer {
    public final Object lock = new Object();
    public final SessionOpener sessionOpener = new SessionOpener();
    public final CompletionFuture closeFuture = new CompletionFuture();
    public int state = 1;

    /** Marks the session as opening. */
    public final void prepare() {
        synchronized (this.lock) {
            // Fails when state has been set below 1.
            Preconditions2.checkState("Session is not initialized.", this.state >= 1);
            this.state = 3;
        }
    }

    /** Completes once the session has closed. */
    public final CaptureSequence result() {
        return this.closeFuture;
    }

    public final void finishClose() {
        synchronized (this.lock) {
            this.state = 8;
        }
        // Completed after the lock is released, so anything reacting to the close doesn't run
        // while the lock is held.
        this.closeFuture.set(null);
    }
}
