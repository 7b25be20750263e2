package unnamed;

/**
 * 运行时把自身交给 executor 执行的任务。
 */
public final class DeferredTask implements Runnable {
    public final TaskHost owner;
    public boolean cancelled;
    public final QueueExecutor executor;

    public DeferredTask(TaskHost host, QueueExecutor queue) {
        owner = host;
        cancelled = false;
        executor = queue;
    }

    @Override
    public final void run() {
        SwitchTask task = new SwitchTask(8, this);
        executor.execute(task);
    }
}
