/*
 * Holds a WorkerPool. MAIN is built from new WorkerPool(3) and the main looper, and the
 * constructor keeps only the pool.
 */
package unnamed;

import android.os.Looper;

public final class MainExecutor {
    public static final MainExecutor MAIN = new MainExecutor(new WorkerPool(3), Looper.getMainLooper());
    public final WorkerPool executor;

    public MainExecutor(WorkerPool executor, Looper looper) {
        this.executor = executor;
    }
}
