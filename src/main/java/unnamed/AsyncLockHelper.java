/*
 * Supplies threads for the background disk pool, each one named with a running counter.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the numbered threads of the background I/O pool.
 */
public final class AsyncLockHelper implements ThreadFactory {
    public final int kind;
    /**
     * Shared by every thread this factory makes, so numbers go up once per thread: disk-io-0,
     * disk-io-1, and so on.
     */
    public final AtomicInteger count = new AtomicInteger(0);

    public AsyncLockHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // Locale.US keeps the digits ASCII whatever the device locale.
        thread.setName(String.format(Locale.US, "disk-io-%d", count.getAndIncrement()));
        return thread;
    }
}
