/*
 * A predicate that wraps each Runnable in a QueuedTask whose first argument depends on mode,
 * offers it to the CameraSession, and reports whether the offer succeeded.
 */
package unnamed;

import java.util.function.Predicate;

public final class TaskQueueFilter implements Predicate {
    public final int mode;
    public final CameraSession queue;

    public TaskQueueFilter(CameraSession queue, int mode) {
        this.mode = mode;
        this.queue = queue;
    }

    @Override
    public final boolean test(Object item) {
        int counter = mode;
        CameraSession q = queue;
        Runnable task = (Runnable) item;
        // Mode 0 uses code 2, mode 1 uses 0, mode 2 uses 3, and any other mode uses 1.
        switch (counter) {
            case 0 -> {
                return q.offer(new QueuedTask(2, task));
            }
            case 1 -> {
                return q.offer(new QueuedTask(0, task));
            }
            case 2 -> {
                return q.offer(new QueuedTask(3, task));
            }
            default -> {
                return q.offer(new QueuedTask(1, task));
            }
        }
    }
}
