/*
 * Settles once through set, setException or cancel. Each is a compare-and-set of value from null,
 * so only the first call wins and later ones return false. The winner calls complete, which wakes
 * threads blocked in get and hands the queued listeners to their executors. addListener queues
 * while pending and runs at once afterwards. Both forms of get wait for value, then result turns
 * it into a return value or a fresh exception.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed from outside. value is null while pending, NULL_VALUE for a null result, a
 * CancellationException once cancelled and an ExecutionException holding the cause once failed.
 */
public abstract class ResultFutureBase implements CaptureSequence {
    public static final Object NULL_VALUE = new Object();
    public static final ValueUpdater VALUE_UPDATER = new ValueUpdater();
    // Whether each cancellation gets its own cause; read by Completion.
    public static final boolean DISABLE_CACHE = Boolean.getBoolean("guava.concurrent.generate_cancellation_cause");
    public volatile Object value;
    /**
     * Each entry is {Runnable, Executor}; guarded by the object's monitor.
     */
    private ArrayList<Object[]> listeners = new ArrayList<>();

    public boolean set(Object result) {
        // A null result is stored as NULL_VALUE so value stays non-null once done: set(null) makes
        // isDone true and get return null.
        if (VALUE_UPDATER.compareAndSetValue(this, null, result == null ? NULL_VALUE : result)) {
            complete(this);
            return true;
        }
        return false;
    }

    public boolean setException(Throwable throwable) {
        if (VALUE_UPDATER.compareAndSetValue(this, null, new ExecutionException(throwable))) {
            complete(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (VALUE_UPDATER.compareAndSetValue(this, null, new CancellationException("Future.cancel() was called."))) {
            complete(this);
            return true;
        }
        return false;
    }

    // Wakes the waiting threads and runs the listeners once the value is set.
    public static void complete(ResultFutureBase future) {
        ArrayList<Object[]> done;
        // notifyAll needs the monitor; the list is swapped under it and run outside it, so
        // listeners are handed off outside the lock and each one once.
        synchronized (future) {
            future.notifyAll();
            done = future.listeners;
            future.listeners = new ArrayList<>();
        }
        for (Object[] listener : done) {
            ((Executor) listener[1]).execute((Runnable) listener[0]);
        }
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            // complete takes this same monitor after its CAS. A listener queued here is therefore
            // in the list complete swaps out, and one arriving after that sees value set and runs
            // directly.
            if (value == null) {
                listeners.add(new Object[]{listener, executor});
                return;
            }
        }
        executor.execute(listener);
    }

    @Override
    public final boolean isCancelled() {
        return value instanceof CancellationException;
    }

    @Override
    public final boolean isDone() {
        return value != null;
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            // Looping guards against spurious wake-ups.
            while (value == null) {
                wait();
            }
        }
        return result();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                // Recomputed after every wake; a timeout of 0 on a pending future throws at once.
                long remaining = deadline - System.nanoTime();
                if (remaining <= 0) {
                    throw new TimeoutException("Waited " + timeout + " " + unit + " for " + this);
                }
                TimeUnit.NANOSECONDS.timedWait(this, remaining);
            }
        }
        return result();
    }

    private Object result() throws ExecutionException {
        Object current = value;
        if (current instanceof CancellationException) {
            // A new exception is built for each call instead of rethrowing the stored one; a
            // failure keeps its original cause.
            throw new CancellationException("Task was cancelled.");
        }
        if (current instanceof ExecutionException) {
            throw new ExecutionException(((ExecutionException) current).getCause());
        }
        return current == NULL_VALUE ? null : current;
    }

    // Text describing a pending future, or null for none.
    public String pendingToString() {
        return null;
    }

    @Override
    public String toString() {
        Object current = value;
        String state;
        if (current == null) {
            String pending = pendingToString();
            state = pending == null ? "PENDING" : "PENDING, info=[" + pending + "]";
        } else if (current instanceof CancellationException) {
            state = "CANCELLED";
        } else if (current instanceof ExecutionException) {
            state = "FAILURE, cause=[" + ((ExecutionException) current).getCause() + "]";
        } else {
            state = "SUCCESS, result=[" + (current == NULL_VALUE ? null : current) + "]";
        }
        return super.toString() + "[status=" + state + "]";
    }
}
