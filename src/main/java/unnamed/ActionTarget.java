package unnamed;

import android.view.Surface;

/**
 * A surface that may come later. Users count themselves in and out; once it is closed and no
 * user is left, its termination future completes.
 */
public class ActionTarget {
    public final CompletionFuture surfaceFuture = new CompletionFuture();
    public final CompletionFuture termination = new CompletionFuture();
    public int useCount;
    public boolean closed;

    public ActionTarget() {
    }

    public ActionTarget(Surface surface) {
        this.surfaceFuture.set(surface);
    }

    /** The surface, or a failure once closed. */
    public final synchronized CaptureSequence target() {
        if (this.closed) {
            return new Defaults(1, new ClosedSurfaceException("DeferrableSurface already closed.", this));
        }
        return this.surfaceFuture;
    }

    public final synchronized void acquire() {
        if (this.useCount == 0 && this.closed) {
            throw new IllegalStateException("Cannot begin use on a closed surface.");
        }
        this.useCount++;
    }

    public final void runPrimary() {
        acquire();
    }

    /** Ends one use; the last use of a closed surface terminates it. */
    public final synchronized void runSecondary() {
        if (this.useCount == 0) {
            throw new IllegalStateException("Decrementing use count occurs more times than incrementing");
        }
        this.useCount--;
        if (this.useCount == 0 && this.closed) {
            this.termination.set(null);
        }
    }

    public final synchronized void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.surfaceFuture.cancel(false);
        if (this.useCount == 0) {
            this.termination.set(null);
        }
    }

    public final void release() {
        close();
    }

    public final void a() {
        close();
    }
}
