/*
 * Gathers several CaptureSequence futures into one list future. Each input gets a listener on the
 * given executor that records its value by index and counts down remaining. The call that brings
 * the count to zero publishes the list in input order. A failure either fails the whole result or,
 * when allMustSucceed is false, leaves null in that slot. Cancelling the result also cancels every
 * input.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The results of several futures as one list, in their order. With allMustSucceed the first
 * failure fails the list; otherwise a failed future gives null in its place.
 */
public final class CaptureResultSequence implements CaptureSequence {
    public final ArrayList futures;
    public final boolean allMustSucceed;
    public final CompletionFuture result = new CompletionFuture();
    public final Object[] values;
    public int remaining;

    public CaptureResultSequence(ArrayList futures, boolean allMustSucceed, Executor executor) {
        this.futures = futures;
        this.allMustSucceed = allMustSucceed;
        this.values = new Object[futures.size()];
        this.remaining = futures.size();
        // With no inputs no listener would ever fire, so the empty list is published at once.
        if (futures.isEmpty()) {
            this.result.set(new ArrayList());
            return;
        }
        for (int i = 0; i < futures.size(); i++) {
            final int index = i;
            final CaptureSequence future = (CaptureSequence) futures.get(i);
            // index and future are captured per iteration, so each listener writes its own slot no
            // matter which input finishes first.
            future.addListener(() -> onDone(index, future), executor);
        }
    }

    public final void onDone(int index, CaptureSequence future) {
        Object value = null;
        try {
            // The listener runs after the future is done, so get returns or throws without
            // waiting.
            value = future.get();
        } catch (ExecutionException | InterruptedException | RuntimeException e) {
            if (this.allMustSucceed) {
                // The cause is unwrapped from ExecutionException so the caller sees the input's
                // own failure. The early return skips the countdown, so the list is never
                // published after a failure.
                this.result.setException(e instanceof ExecutionException ? e.getCause() : e);
                return;
            }
        }
        boolean last;
        // The slot write and the decrement share one lock, so exactly one caller sees zero, and it
        // sees every earlier write.
        synchronized (this) {
            this.values[index] = value;
            last = --this.remaining == 0;
        }
        if (last) {
            ArrayList list = new ArrayList();
            // Example: three inputs where the second fails and allMustSucceed is false give [a,
            // null, c].
            for (Object item : this.values) {
                list.add(item);
            }
            this.result.set(list);
        }
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        this.result.addListener(listener, executor);
    }

    /** Cancelling the list cancels every future in it. */
    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Inputs are cancelled before the result. Their listeners may then see
        // CancellationException, which is caught like any other runtime failure.
        for (Object future : this.futures) {
            ((CaptureSequence) future).cancel(mayInterruptIfRunning);
        }
        return this.result.cancel(mayInterruptIfRunning);
    }

    @Override
    public final boolean isCancelled() {
        return this.result.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.result.isDone();
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return this.result.get();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.result.get(timeout, unit);
    }
}
