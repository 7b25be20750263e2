package unnamed;

/** Fails a completer at most once. */
public final class SafePromise {
    public final CompletionCallback completer;
    public boolean done;

    public SafePromise(CompletionCallback completer) {
        this.completer = completer;
    }

    public final void fail(CaptureFailureException failure) {
        if (this.done) {
            return;
        }
        this.done = true;
        this.completer.setException(failure);
    }
}
