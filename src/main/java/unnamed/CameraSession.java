package unnamed;

/**
 * The travel history writer: audio appends go to the executor's audio lane, database work to its
 * database lane, which waits for everything queued before it. Once accepting is cleared (the store
 * is closing) no more work is taken; closeFuture is the closing task.
 */
public final class CameraSession {
    public final Object executor;
    public boolean accepting = true;
    public Object closeFuture;

    public CameraSession(TravelHistoryExecutor executor) {
        this.executor = executor;
    }

    public final synchronized boolean enqueue(Runnable task) {
        if (!accepting) {
            return false;
        }
        ((TravelHistoryExecutor) executor).enqueueAudio(task);
        return true;
    }

    public final synchronized boolean offerFirst(Object task) {
        if (!accepting) {
            return false;
        }
        ((TravelHistoryExecutor) executor).enqueueDb((Runnable) task);
        return true;
    }

    public final void execute(Runnable task) {
        offerFirst(task);
    }
}
