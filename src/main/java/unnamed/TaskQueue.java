package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Kind 1: runs the enqueued tasks one after another, each on its own executor; a task starts once
 * the one before it has finished. entries holds the providers of a saved-state owner.
 */
public final class TaskQueue {
    public final int kind;
    public final Object lock = new Object();
    public final ArrayDeque queue = new ArrayDeque();
    public boolean running;
    public Object entries;

    public TaskQueue(int kind) {
        this.kind = kind;
    }

    public final void enqueue(Runnable work, Executor executor) {
        synchronized (lock) {
            queue.add(new Object[]{work, executor});
            if (running) {
                return;
            }
            running = true;
        }
        runNext();
    }

    public final void runNext() {
        Object[] next;
        synchronized (lock) {
            next = (Object[]) queue.poll();
            if (next == null) {
                running = false;
                return;
            }
        }
        Runnable work = (Runnable) next[0];
        try {
            ((Executor) next[1]).execute(() -> {
                try {
                    work.run();
                } finally {
                    runNext();
                }
            });
        } catch (RuntimeException e) {
            runNext();
        }
    }
}
