/*
 * A one-shot settable future built on the object's own monitor. complete records the outcome under
 * the lock, wakes blocked getters with notifyAll, then hands each queued listener to its executor
 * after the lock is released. Listeners added after completion go to their executor at once. Both
 * get methods wait on the same monitor and report through result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A future completed by whoever holds it: set, setException or cancel, the first one wins. */
public final class CompletionFuture implements CaptureSequence {
    /**
     * Each entry is a pair: index 0 holds the Runnable and index 1 its Executor.
     */
    public final ArrayList<Object[]> listeners = new ArrayList<>();
    public boolean done;
    public boolean cancelled;
    public Object value;
    public Throwable failure;

    public final boolean set(Object result) {
        return complete(result, null, false);
    }

    public final boolean setException(Throwable throwable) {
        return complete(null, throwable, false);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // mayInterruptIfRunning is ignored. The CancellationException is stored as the failure so
        // result can rethrow it later.
        return complete(null, new CancellationException("Task was cancelled."), true);
    }

    public final boolean complete(Object result, Throwable throwable, boolean cancel) {
        ArrayList<Object[]> toRun;
        synchronized (this) {
            // A second completion of any kind returns false and leaves the first outcome
            // untouched.
            if (this.done) {
                return false;
            }
            this.done = true;
            this.cancelled = cancel;
            this.value = result;
            this.failure = throwable;
            notifyAll();
            // Listeners are copied and cleared inside the lock but executed after it. Executors
            // are thus called without this future's lock held, and each listener is taken exactly
            // once.
            toRun = new ArrayList<>(this.listeners);
            this.listeners.clear();
        }
        for (Object[] entry : toRun) {
            ((Executor) entry[1]).execute((Runnable) entry[0]);
        }
        return true;
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        // The done check and the add share the lock with complete, so a listener is either queued
        // before completion or run directly, never dropped.
        synchronized (this) {
            if (!this.done) {
                this.listeners.add(new Object[]{listener, executor});
                return;
            }
        }
        executor.execute(listener);
    }

    @Override
    public final synchronized boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public final synchronized boolean isDone() {
        return this.done;
    }

    @Override
    public final synchronized Object get() throws InterruptedException, ExecutionException {
        while (!this.done) {
            wait();
        }
        return result();
    }

    @Override
    public final synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The deadline is fixed once, so each early wake-up waits only the time left. A 100 ms
        // timeout woken at 30 ms waits about 70 ms more.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (!this.done) {
            long left = deadline - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    public final Object result() throws ExecutionException {
        if (this.cancelled) {
            // Cancellation rethrows the stored CancellationException itself rather than wrapping
            // it in ExecutionException.
            throw (CancellationException) this.failure;
        }
        if (this.failure != null) {
            throw new ExecutionException(this.failure);
        }
        // A null value is an ordinary result, for example after set(null).
        return this.value;
    }
}
