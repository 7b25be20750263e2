/*
 * Runnable that, when run, wraps itself in a DispatchTask2 of kind 8 and submits it to the given
 * SerialExecutor, so the real work happens on that executor.
 */
package unnamed;

/**
 * 运行时把自身交给 executor 执行的任务。
 */
public final class DeferredTask implements Runnable {
    public final TaskHost owner;
    public boolean cancelled;
    public final SerialExecutor executor;

    public DeferredTask(TaskHost host, SerialExecutor queue) {
        owner = host;
        cancelled = false;
        executor = queue;
    }

    @Override
    public final void run() {
        DispatchTask2 task = new DispatchTask2(8, this);
        executor.execute(task);
    }
}
