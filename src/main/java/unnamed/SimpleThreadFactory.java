/*
 * Each thread is named from its kind's prefix plus a counter that starts at 1 for each factory.
 * For example, the second thread of kind 1 is fonts-androidx-2, and every other kind uses
 * background-. The runnable is wrapped in WrappedRunnable first.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes background-priority threads; kind 1 names them for font loading.
 */
public final class SimpleThreadFactory implements ThreadFactory {
    public final int kind;
    public final AtomicInteger count = new AtomicInteger();

    public SimpleThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        String name = (this.kind == 1 ? "fonts-androidx-" : "background-") + this.count.incrementAndGet();
        return new Thread(new WrappedRunnable(1, runnable), name);
    }
}
