/*
 * Starts one background job at a time on a single shared worker thread, refusing a new start while
 * the shared running flag is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTaskRunner {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
    public static final AtomicBoolean running = new AtomicBoolean();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static WeakReference currentRef = new WeakReference<>(null);
    public static long lastRunTime;
    public static KeyStoreEvent lastTask;
    
    public static boolean tryStart(Work work, int priority, int id, ImageListener listener) {
        // The atomic compare-and-set lets only one caller win; the others get false and nothing is
        // queued.
        if (!running.compareAndSet(false, true)) {
            return false;
        }
        // Pending HTTP work is cancelled before the new task is queued.
        HttpSupport.cancelAll();
        DelayedTask4 task = new DelayedTask4(listener, work, priority, id, 0);
        executor.execute(task);
        return true;
    }
}
