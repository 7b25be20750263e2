/*
 * Names threads camera-worker-0, camera-worker-1 and so on. getAndIncrement keeps the numbers
 * unique when threads are made concurrently, and Locale.US keeps the digits ASCII whatever the
 * device locale.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the numbered worker threads of the camera executor.
 */
public final class WorkerThreadFactory implements ThreadFactory {
    public final int kind;
    public final AtomicInteger count = new AtomicInteger(0);

    public WorkerThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(String.format(Locale.US, "camera-worker-%d", count.getAndIncrement()));
        return thread;
    }
}
