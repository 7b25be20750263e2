/*
 * Pairs a FutureDescriber, which does the storing, waiting and listener work, with a weak link
 * back to the CompletionCallback that completes it. Every Future method forwards to the describer.
 * Only cancel adds behaviour: it tells the completer, whose cancellation future then fires.
 * Because the link is weak, a consumer holding this future does not keep the completer or its tag
 * reachable through it.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// The future handed out for a completer; it holds its completer only weakly.
public final class CompleterFuture implements CaptureSequence {
    public final WeakReference completerRef;
    public final FutureDescriber future;

    public CompleterFuture(CompletionCallback completer) {
        this.completerRef = new WeakReference(completer);
        this.future = new FutureDescriber(this);
    }

    public boolean set(Object value) {
        return future.set(value);
    }

    public boolean setException(Throwable throwable) {
        return future.setException(throwable);
    }

    // Cancelling also tells the completer's cancellation listeners.
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The completer is read before cancelling. If it has already been collected, the cancel
        // still succeeds but no cancellation listener is told.
        CompletionCallback completer = (CompletionCallback) completerRef.get();
        boolean cancelled = future.cancel(mayInterruptIfRunning);
        if (cancelled && completer != null) {
            completer.fireCancellationListeners();
        }
        return cancelled;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        future.addListener(listener, executor);
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public String toString() {
        return future.toString();
    }
}
