/*
 * Decorates an executor so that a refused task is accounted for before the
 * RejectedExecutionException reaches the caller.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs an ML task on the caller's executor. When the executor refuses it, a cancelled caller
 * cancels the task's own token, otherwise the task fails with the refusal.
 */
public final class ExecutorTask implements Executor {
    public final Executor executor;
    public final Job token;
    public final ServiceHolder tokenSource;
    public final ListenerHolder holder;

    public ExecutorTask(Executor executor, Job token, ServiceHolder tokenSource, ListenerHolder holder) {
        this.executor = executor;
        this.token = token;
        this.tokenSource = tokenSource;
        this.holder = holder;
    }

    @Override
    public final void execute(Runnable command) {
        try {
            this.executor.execute(command);
        } catch (RejectedExecutionException e) {
            // The token's value is read as a TaskResult. If it is already complete, the token
            // source's callback is cleared; otherwise the holder's callback receives the refusal
            // as a failure.
            if (((TaskResult) this.token.value).isComplete()) {
                this.tokenSource.clearCallback();
            } else {
                this.holder.callback.onFailure(e);
            }
            // Rethrown in both branches, so the caller of execute still sees the rejection.
            throw e;
        }
    }
}
