/*
 * Wraps a single-thread scheduled executor whose one thread is recorded, so code can check that it
 * runs on it. Immediate, delayed and repeating work all run in order on that thread.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One thread that owns a travel session's state. Work is posted, delayed or repeated on it; once
 * closed is set, the loop accepts no new shutdown job.
 */
public final class ControlLoop {
    public final ScheduledExecutorService executor;
    public volatile Thread thread;
    public boolean closed;

    public ControlLoop(ThreadFactory factory) {
        // The factory wrapper records each thread it makes. A single-thread executor makes another
        // thread only if the first one dies, and the newest replaces it.
        executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread created = factory.newThread(runnable);
            thread = created;
            return created;
        });
    }

    public final void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Same as execute; both queue the work behind anything already submitted.
     */
    public final void post(Runnable runnable) {
        executor.execute(runnable);
    }

    public final void schedule(Runnable runnable, long delay, TimeUnit unit) {
        executor.schedule(runnable, delay, unit);
    }

    /**
     * Runs the work every period, the first time one period from now.
     */
    public final void repeat(Runnable runnable, long period, TimeUnit unit) {
        // With fixed delay, each gap is counted from the end of the last run, so a slow run pushes
        // later runs back rather than piling them up.
        executor.scheduleWithFixedDelay(runnable, period, period, unit);
    }

    /**
     * Only logs an error when called from the wrong thread; the caller goes on running.
     */
    public final void ensureOnThread() {
        if (Thread.currentThread() != thread) {
            AppLog.error("Session state requires control thread");
        }
    }
}
