/*
 * Runnable that, when run, fails a completer with a fixed snapshot error.
 */
package unnamed;

/** Fails the completer when the work it waits for can no longer run. */
public final class FailureHandler implements Runnable {
    public final CompletionCallback completer;
    public final int kind;

    public FailureHandler(CompletionCallback completer, int kind) {
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Each run sets the same exception, whatever the kind, with a message saying the renderer
        // is not ready.
        this.completer.setException(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
    }
}
