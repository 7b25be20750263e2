/*
 * Wraps an okhttp TaskRunner so callers get task queues from one shared runner. INSTANCE binds the
 * runner's process-wide instance, and newQueue simply asks that runner for a fresh queue.
 */
package unnamed;

import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;

/** Runs the HTTP code's background tasks on okhttp's task runner. */
public final class TaskScheduler {
    public static final TaskScheduler INSTANCE = new TaskScheduler(TaskRunner.INSTANCE);

    public final TaskRunner runner;

    public TaskScheduler(TaskRunner runner) {
        this.runner = runner;
    }

    public TaskQueue newQueue() {
        return runner.newQueue();
    }
}
