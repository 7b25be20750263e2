/*
 * Ties a turn's callbacks to one SessionRelay from a TranslationSessionPool. start must come
 * first: accept and sendInputEnd return false until it has run, after close, or once the relay is
 * no longer open. Every method locks the pool, so the session's flags and the relay's fields
 * change only under that lock.
 */
package unnamed;

/**
 * One turn's use of a pooled travel connection. start attaches the turn's events to the
 * connection, accept and sendInputEnd pass audio on, close detaches the turn again. Everything
 * happens under the pool's lock, like the relay's own callbacks.
 */
public final class TranslationSession {
    public final TranslationSessionPool pool;
    public final SessionRelay relay;
    public final SessionCallback events;
    public boolean started;
    public boolean closed;

    public TranslationSession(TranslationSessionPool pool, SessionRelay relay, SessionCallback events) {
        this.pool = pool;
        this.relay = relay;
        this.events = events;
    }

    public final void start() {
        synchronized (pool) {
            // A second start, or one after close, does nothing, so the relay's pending delegate is
            // set at most once per session.
            if (closed || started || !relay.isOpen()) {
                return;
            }
            started = true;
            relay.pending = new PendingDelegate(events);
            relay.active = true;
            relay.lastCheck = pool.clock.getAsLong();
            if (((MediaError) relay.writer).ready) {
                events.onStart();
            }
        }
    }

    public final boolean accept(byte[] pcm) {
        synchronized (pool) {
            if (closed || !started || !relay.isOpen()) {
                return false;
            }
            // The receive time is stamped before sending, even when send then returns false.
            relay.lastReceiveTime = pool.clock.getAsLong();
            return relay.writer.send(pcm);
        }
    }

    public final boolean sendInputEnd() {
        synchronized (pool) {
            if (closed || !started || !relay.isOpen()) {
                return false;
            }
            return relay.writer.endInput();
        }
    }

    /**
     * The turn's output arrived in the language it was meant for, so connections kept open for
     * other languages are released.
     */
    public final void closeRecognizer() {
        synchronized (pool) {
            if (!closed && relay.isOpen()) {
                pool.closeExcept(((MediaError) relay.writer).language);
            }
        }
    }

    public final void close() {
        synchronized (pool) {
            if (closed) {
                return;
            }
            closed = true;
            PendingDelegate pending = relay.pending;
            // Detach only when pending still wraps this session's events; if another session has
            // since taken the relay, its delegate stays in place.
            if (pending != null && pending.delegate == events) {
                relay.pending = null;
                if (relay.isOpen()) {
                    relay.reset();
                }
            }
        }
    }
}
