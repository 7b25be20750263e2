/*
 * Wraps an Android Handler as a ScheduledExecutorService. execute posts at once, while schedule
 * posts at an uptime deadline and returns a DelayedTask that can withdraw itself from the handler.
 * The main-looper instance is created lazily, once, and shared. Submissions the handler refuses
 * become RejectedExecutionException. Periodic scheduling and every shutdown operation throw
 * UnsupportedOperationException, and the lifecycle queries always report a running executor.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** A scheduled executor that runs everything on one looper's thread; it cannot be shut down. */
public final class ExecutorProvider extends AbstractExecutorService implements ScheduledExecutorService {
    /**
     * Volatile so that the double-checked creation in mainExecutor hands a fully built instance to
     * other threads.
     */
    public static volatile ExecutorProvider main;
    public final Handler handler;

    public ExecutorProvider(Handler handler) {
        this.handler = handler;
    }

    /**
     * Double-checked locking: the unsynchronized read keeps the common path free of the lock, and
     * the second check inside the lock stops two threads from both creating an instance.
     */
    public static ScheduledExecutorService mainExecutor() {
        if (main == null) {
            synchronized (ExecutorProvider.class) {
                if (main == null) {
                    main = new ExecutorProvider(new Handler(Looper.getMainLooper()));
                }
            }
        }
        return main;
    }

    @Override
    public void execute(Runnable command) {
        // Handler.post returns false when its looper is quitting, and that refusal becomes the
        // executor contract's rejection.
        if (!this.handler.post(command)) {
            throw new RejectedExecutionException(this.handler + " is shutting down");
        }
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        // Wraps the Runnable as a Callable that returns null, so both overloads share one path.
        return schedule(Executors.callable(command), delay, unit);
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        // The deadline is on the uptime clock that postAtTime expects, so time spent in deep sleep
        // does not count. For example, uptime 5000 ms with a 2 s delay gives runAt 7000.
        long runAt = SystemClock.uptimeMillis() + unit.toMillis(delay);
        DelayedTask<V> task = new DelayedTask<>(callable, runAt);
        // The same task object is both the posted Runnable and the returned future, so cancel can
        // remove exactly this callback.
        if (!this.handler.postAtTime(task, runAt)) {
            throw new RejectedExecutionException(this.handler + " is shutting down");
        }
        return task;
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        throw new UnsupportedOperationException("ExecutorProvider cannot schedule at a fixed rate");
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        throw new UnsupportedOperationException("ExecutorProvider cannot schedule with a fixed delay");
    }

    @Override
    public void shutdown() {
        throw new UnsupportedOperationException("ExecutorProvider cannot be shut down");
    }

    @Override
    public List<Runnable> shutdownNow() {
        throw new UnsupportedOperationException("ExecutorProvider cannot be shut down");
    }

    @Override
    public boolean isShutdown() {
        // Always false, because the executor cannot be shut down; isTerminated answers the same
        // way.
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        throw new UnsupportedOperationException("ExecutorProvider cannot be shut down");
    }

    /** A task posted for a given uptime; cancelling it takes it off the handler. */
    public final class DelayedTask<V> extends FutureTask<V> implements ScheduledFuture<V> {
        /**
         * Absolute uptime in milliseconds, fixed at creation, which getDelay measures against.
         */
        public final long runAtMillis;

        public DelayedTask(Callable<V> callable, long runAtMillis) {
            super(callable);
            this.runAtMillis = runAtMillis;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // The callback is removed only when cancel succeeds, so a task that already ran or was
            // already cancelled is left alone; removing it does not stop a run already in
            // progress.
            boolean cancelled = super.cancel(mayInterruptIfRunning);
            if (cancelled) {
                handler.removeCallbacks(this);
            }
            return cancelled;
        }

        @Override
        public long getDelay(TimeUnit unit) {
            // Turns negative once the deadline has passed.
            return unit.convert(this.runAtMillis - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(Delayed other) {
            // Orders tasks by remaining delay in milliseconds, so an earlier deadline compares as
            // smaller.
            return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
        }
    }
}
