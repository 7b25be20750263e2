/*
 * An Executor whose kind picks how execute works: 0 hands tasks to a private single-thread
 * executor, 1 wraps each task in WrappedRunnable before passing it on, 2 posts to a LooperHandler
 * on the main looper, and 3 queues tasks and runs them one after another on the wrapped executor.
 * getSingleThreadExecutor lazily creates one shared kind 0 instance. For kind 3, queue and
 * draining are guarded by the queue's lock; draining stays true while a pass is submitted or
 * running, so later tasks join that pass instead of scheduling another.
 */
package unnamed;

import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SerialExecutor implements Executor {
    /**
     * Written only under the class lock; the volatile read lets later callers skip locking.
     */
    public static volatile SerialExecutor sInstance;
    public final int kind;
    public final Object mOrigExecutor;

    public SerialExecutor(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2: {
                // Tasks for kind 2 run on the main thread.
                LooperHandler handler = new LooperHandler(Looper.getMainLooper());
                Looper.getMainLooper();
                mOrigExecutor = handler;
                return;
            }
            default:
                // Any kind other than 2 gets a new single-thread executor built with
                // SimpleThreadFactory(0).
                mOrigExecutor = Executors.newSingleThreadExecutor(new SimpleThreadFactory(0));
                return;
        }
    }

    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public boolean draining;

    /** Runs the tasks one after another, in order, on the given executor. */
    public SerialExecutor(Executor executor) {
        kind = 3;
        mOrigExecutor = executor;
    }

    public SerialExecutor(ExecutorService service) {
        // Kind 1: each task passes through WrappedRunnable(0, r) on the way to the service.
        kind = 1;
        mOrigExecutor = service;
    }

    public static Executor getSingleThreadExecutor() {
        SerialExecutor result = sInstance;
        if (result != null) {
            return result;
        }
        // Checked again under the lock so racing first callers create a single instance.
        synchronized (SerialExecutor.class) {
            if (sInstance == null) {
                sInstance = new SerialExecutor(0);
            }
        }
        return sInstance;
    }

    @Override
    public final void execute(Runnable r) {
        switch (kind) {
            case 0:
                ((ExecutorService) mOrigExecutor).execute(r);
                return;
            case 1:
                ((Executor) mOrigExecutor).execute(new WrappedRunnable(0, r));
                return;
            case 3:
                synchronized (queue) {
                    queue.add(r);
                    // A pass already submitted will reach this task, so nothing more is scheduled;
                    // three quick calls add three tasks but submit one drain.
                    if (draining) {
                        return;
                    }
                    draining = true;
                }
                ((Executor) mOrigExecutor).execute(this::drain);
                return;
            default:
                ((LooperHandler) mOrigExecutor).post(r);
                return;
        }
    }

    public final void drain() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                next = queue.poll();
                // Clearing draining under the same lock as the add in execute means a newly added
                // task is either polled here or starts a new pass.
                if (next == null) {
                    draining = false;
                    return;
                }
            }
            try {
                next.run();
            } catch (Throwable failure) {
                // The rest of the queue drains in a new pass, so one failed task does not stall it.
                ((Executor) mOrigExecutor).execute(this::drain);
                throw failure;
            }
        }
    }
}
