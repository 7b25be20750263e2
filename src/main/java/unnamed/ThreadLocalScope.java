/*
 * Makes a DiagnosticSession the current one for this thread while the scope is open, and restores
 * the thread's previous session when it is closed.
 */
package unnamed;

public final class ThreadLocalScope implements AutoCloseable {
    public final DiagnosticSession previous;

    public ThreadLocalScope(DiagnosticSession session) {
        // The previous value is captured before the new one is installed, so nested scopes unwind
        // in order.
        this.previous = (DiagnosticSession) DiagnosticSession.CURRENT.get();
        DiagnosticSession.CURRENT.set(session);
    }

    @Override
    public final void close() {
        DiagnosticSession prev = this.previous;
        if (prev == null) {
            // No session was set before, so the thread-local is cleared rather than set to null;
            // close must run on the opening thread.
            DiagnosticSession.CURRENT.remove();
        } else {
            DiagnosticSession.CURRENT.set(prev);
        }
    }
}
