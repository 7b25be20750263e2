/*
 * Holds an executor, a callback dispatcher and the current pending request. close is synchronized,
 * marks the runner closed and drops the pending request reference; calling it again has the same
 * effect.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskRunner implements
        AutoCloseable {

    public final Executor executor;
    public final CallbackDispatcher callback;

    public PendingRequest currentTask;
    public boolean started;
    public boolean closed;

    public TaskRunner(ExecutorService executorService, CallbackDispatcher callback) {
        this.executor = executorService;
        this.callback = callback;
    }

    @Override
    public final synchronized void close() {
        this.closed = true;
        currentTask = null;
    }
}
