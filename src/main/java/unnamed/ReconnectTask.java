/*
 * Restarts a live session's connection at most once per envelope, and only while that go-away
 * claim is unused.
 */
package unnamed;

/**
 * Runs 12 s before the server's go-away deadline. If the go-away claim of the envelope is still
 * held, nobody has moved the session to a replacement yet: the claim is used up and the old
 * connection is closed so that the close handler opens a fresh one.
 */
public final class ReconnectTask implements Runnable {
    public final LiveSession session;
    public final Envelope envelope;
    public final int kind;

    public ReconnectTask(LiveSession session, Envelope envelope, int kind) {
        this.session = session;
        this.envelope = envelope;
        this.kind = kind;
    }

    @Override
    public void run() {
        // compareAndSet lets only one party take the claim; if the field holds another envelope or
        // nothing, someone else has already acted. The claim stays used up even when the checks
        // below stop the restart.
        if (!session.pendingGoAway.compareAndSet(envelope, null)) {
            return;
        }
        // Read under the session's monitor so that isCurrent and stopping are seen together; the
        // lock is released before logging and restarting.
        synchronized (session) {
            if (!session.isCurrent(envelope) || session.stopping) {
                return;
            }
        }
        session.logReconnect("reconnect", 0L, 0L, 0L);
        LiveSession.restart(envelope);
    }
}
