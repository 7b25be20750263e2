/*
 * Chains three overridable hooks: runOnce calls execute, which calls runTask, so a subclass may
 * override at whichever level it needs. With none overridden, the task returns -1 and runs once.
 */
package unnamed;

import okhttp3.internal.concurrent.Task;

/**
 * A task for a TaskScheduler queue. Each run returns the delay in nanoseconds until the next run,
 * or -1 to stop. Subclasses override runOnce, execute or runTask.
 */
public abstract class BaseTask extends Task {
    public BaseTask(String name, boolean cancelable) {
        super(name, cancelable);
    }

    @Override
    public long runOnce() {
        return execute();
    }

    public long execute() {
        return runTask();
    }

    public long runTask() {
        return -1L;
    }
}
