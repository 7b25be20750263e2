package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the given executor.
 */
public final class TaskExecutor implements Executor {
    public final Executor executor;

    public TaskExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final void execute(Runnable command) {
        executor.execute(command);
    }
}
