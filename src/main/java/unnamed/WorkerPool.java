/*
 * Executor adapter that forwards each command to a fixed thread pool. Extra commands wait in its
 * unbounded queue until a thread is free.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fixed number of worker threads.
 */
public final class WorkerPool implements Executor {
    public final ExecutorService pool;

    public WorkerPool(int threads) {
        this.pool = Executors.newFixedThreadPool(threads);
    }

    @Override
    public final void execute(Runnable command) {
        pool.execute(command);
    }
}
