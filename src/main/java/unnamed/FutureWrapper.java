/*
 * A CaptureSequence that forwards every call shown here to the CaptureSequence it wraps, so it
 * behaves exactly like that delegate.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FutureWrapper implements CaptureSequence {
    public CompletionCallback callbackHolder;
    public final CaptureSequence delegate;

    public FutureWrapper(CaptureSequence delegate) {
        if (delegate != null) {
            this.delegate = delegate;
        } else {
            // `throw null` raises a NullPointerException, so a wrapper can never hold a null
            // delegate.
            throw null;
        }
    }

    /**
     * Returns an existing FutureWrapper as is, so wrapping never nests one wrapper inside another.
     */
    public static FutureWrapper wrap(CaptureSequence future) {
        return future instanceof FutureWrapper ? (FutureWrapper) future : new FutureWrapper(future);
    }

    public FutureWrapper() {
        // This constructor takes its delegate from Invocation.invoke, given a ServiceHolder of
        // kind 18 that refers to this wrapper while it is still being built.
        this.delegate = Invocation.invoke(new ServiceHolder(18, this));
    }

    @Override // unnamed.CaptureSequence
    public final void addListener(Runnable listener, Executor executor) {
        this.delegate.addListener(listener, executor);
    }

    @Override // unnamed.CaptureSequence
    public boolean cancel(boolean mayInterruptIfRunning) {
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    @Override // unnamed.CaptureSequence
    public Object get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override // unnamed.CaptureSequence
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override // unnamed.CaptureSequence
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override // unnamed.CaptureSequence
    public Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(timeout, timeUnit);
    }
}
