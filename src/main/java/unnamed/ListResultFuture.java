/*
 * Combines many futures into one. The constructor fills values with nulls, obtains its own result
 * future and completer, then puts a listener on each input. Each listener stores its input's
 * outcome in that input's slot and decrements remaining; the listener that brings the count to
 * zero completes result with a copy of values, unless result is already done. Every public future
 * method delegates to result, except cancel, which also cancels the inputs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Completes with the list of the given futures' results, in their order, once all are done. With
 * allMustSucceed a failure or cancellation of one fails or cancels the list; without it that
 * future's slot holds null.
 */
public final class ListResultFuture implements CaptureSequence {
    public final List futures;
    public final ArrayList values;
    public final boolean allMustSucceed;
    public final AtomicInteger remaining;
    public final CaptureSequence result;
    public CompletionCallback completer;

    public ListResultFuture(List futures, boolean allMustSucceed, Executor executor) {
        this.futures = futures;
        // Filling every slot with null first makes each index valid for set, so results arriving
        // out of order land at their own position.
        this.values = new ArrayList(futures.size());
        for (int i = 0; i < futures.size(); i++) {
            values.add(null);
        }
        this.allMustSucceed = allMustSucceed;
        // Counts the inputs not yet settled; whichever listener takes it to zero completes the
        // list.
        this.remaining = new AtomicInteger(futures.size());
        // ServiceHolder's default resolver stores the completer in this.completer.
        this.result = Invocation.invoke(new ServiceHolder(19, this));
        // With no inputs no listener would ever fire, so the empty list is completed at once.
        if (futures.isEmpty()) {
            completer.set(new ArrayList(values));
            return;
        }
        for (int i = 0; i < futures.size(); i++) {
            CaptureSequence future = (CaptureSequence) futures.get(i);
            // Copies the loop index into an effectively final local so the lambda can capture it.
            int index = i;
            future.addListener(() -> setOneValue(index, future), executor);
        }
    }

    private void setOneValue(int index, CaptureSequence future) {
        try {
            // Once the list has failed, been cancelled or completed, this input's value is no
            // longer needed; the finally block still decrements remaining.
            if (result.isDone()) {
                return;
            }
            Object value;
            boolean interrupted = false;
            // get is retried until it returns or throws; an interrupt along the way is remembered
            // and the thread's flag is restored afterwards.
            while (true) {
                try {
                    value = future.get();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            // Slot writes and the final copy share the values lock, so the copy never sees a
            // half-done update.
            synchronized (values) {
                values.set(index, value);
            }
        } catch (CancellationException e) {
            // Without allMustSucceed, a cancelled or failed input just leaves null in its slot.
            // Example: three inputs where the second fails give remaining 3, 2, 1, 0 and the list
            // [a, null, c].
            if (allMustSucceed) {
                result.cancel(false);
            }
        } catch (ExecutionException e) {
            if (allMustSucceed) {
                // Reports the input's own cause, not the ExecutionException wrapper.
                completer.setException(e.getCause());
            }
        } catch (RuntimeException e) {
            if (allMustSucceed) {
                completer.setException(e);
            }
        } finally {
            // The isDone check keeps an already failed or cancelled result from being set again;
            // the copy is taken under the values lock.
            if (remaining.decrementAndGet() == 0 && !result.isDone()) {
                synchronized (values) {
                    completer.set(new ArrayList(values));
                }
            }
        }
    }

    // Cancelling the list cancels each future in it.
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        for (Object future : futures) {
            ((CaptureSequence) future).cancel(mayInterruptIfRunning);
        }
        // Cancels the inputs first and then the combined result; the return value reflects only
        // the latter.
        return result.cancel(mayInterruptIfRunning);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        result.addListener(listener, executor);
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return result.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return result.get(timeout, unit);
    }

    @Override
    public boolean isCancelled() {
        return result.isCancelled();
    }

    @Override
    public boolean isDone() {
        return result.isDone();
    }
}
