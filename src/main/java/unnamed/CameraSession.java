/*
 * Has two separate modes chosen by the constructor. Built over a TravelHistoryExecutor, it is a
 * gate that puts work on the audio, query or database lane while accepting is true. Each enqueue
 * checks the flag and queues the task under the same lock. Built from two callbacks, it is a pair
 * of which at most one ever runs: close, release or cancel takes and clears both under the lock,
 * then runs the chosen callback outside it.
 */
package unnamed;

/**
 * The travel history writer: audio appends go to the executor's audio lane, database work to its
 * database lane, which waits for everything queued before it. Once accepting is cleared (the store
 * is closing) no more work is taken; closeFuture is the closing task.
 */
public final class CameraSession {
    /**
     * Null in the callback-pair mode; the enqueue methods cast it, so they belong only to the
     * executor mode.
     */
    public final Object executor;
    public boolean accepting = true;
    public Object closeFuture;

    public CameraSession(TravelHistoryExecutor executor) {
        this.executor = executor;
    }

    /**
     * A callback pair that runs at most once. For a playback, close(true) runs the first (the
     * failure) and close(false) the second (the completion). For a read-aloud request, release or
     * cancel runs the first (the button reset); the second is then only the request's token.
     */
    public CameraSession(Runnable first, Object second) {
        this.executor = null;
        this.first = first;
        this.second = second;
    }

    public Runnable first;
    public Object second;

    public final void close(boolean failed) {
        Runnable callback;
        synchronized (this) {
            // failed picks first; otherwise second is cast to Runnable and picked.
            callback = failed ? first : (Runnable) second;
            first = null;
            // Both are cleared together, so whichever call comes first is the only one that runs a
            // callback.
            second = null;
        }
        if (callback != null) {
            // The callback runs after the lock is released, so it may call back into this object
            // without deadlock.
            callback.run();
        }
    }

    public final void release() {
        Runnable callback;
        synchronized (this) {
            // Only the first callback can run here; second is discarded.
            callback = first;
            first = null;
            second = null;
        }
        if (callback != null) {
            callback.run();
        }
    }

    public final void cancel() {
        release();
    }

    public final synchronized boolean enqueue(Runnable task) {
        // Once accepting is false the task is refused, and the caller learns this from the false
        // result.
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

    /**
     * Queues a task on the lane its QueuedTask names: 0 audio, 2 query, any other the database
     * lane. False once the store stopped accepting work.
     */
    public final synchronized boolean offer(QueuedTask task) {
        if (!accepting) {
            return false;
        }
        TravelHistoryExecutor lanes = (TravelHistoryExecutor) executor;
        // Lane 0 goes to audio and lane 2 to query; every other value, including unknown ones,
        // goes to the database lane.
        switch (task.lane) {
            case 0:
                lanes.enqueueAudio(task);
                break;
            case 2:
                lanes.enqueueQuery(task);
                break;
            default:
                lanes.enqueueDb(task);
                break;
        }
        return true;
    }

    public final void execute(Runnable task) {
        // Goes through offerFirst, so the task joins the database lane; a task refused after
        // accepting is cleared is dropped without notice.
        offerFirst(task);
    }
}
