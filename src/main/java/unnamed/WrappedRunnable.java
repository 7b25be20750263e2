/*
 * Wraps a task so an executor can run it unchanged or, for one kind value, at background priority.
 * Any other kind value runs the task at whatever priority the thread already has.
 */
package unnamed;

import android.os.Process;

/**
 * Runs a task; kind 1 first lowers the thread to background priority.
 */
public final class WrappedRunnable implements Runnable {
    public final int kind;
    public final Runnable task;

    public WrappedRunnable(int kind, Runnable task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            // Process.setThreadPriority changes the calling thread and is not reset afterwards, so
            // later tasks on a pooled thread inherit the lower priority.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        }
        this.task.run();
    }
}
