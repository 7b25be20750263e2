/*
 * Executor that hands every task to one ThreadPoolExecutor, which starts with a single thread and
 * an unbounded queue. The lock guards the pool reference, so execute and a pool replacement never
 * interleave. updatePoolSize recreates the pool if it was shut down and resizes it to the number
 * of distinct cameras.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SingleThreadExecutor implements Executor {
    public static final WorkerThreadFactory THREAD_FACTORY = new WorkerThreadFactory(0);
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;

    public SingleThreadExecutor() {
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        WorkerThreadFactory threadFactory = THREAD_FACTORY;
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, workQueue,
                threadFactory);
        pool.setRejectedExecutionHandler(new RejectionHandler());
        executor = pool;
    }

    public final void updatePoolSize(CameraGroup cameraCount) {
        cameraCount.getClass();
        ThreadPoolExecutor newExecutor;
        synchronized (lock) {
            if (executor.isShutdown()) {
                executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>(), THREAD_FACTORY);
                executor.setRejectedExecutionHandler(new RejectionHandler());
            }
            newExecutor = executor;
        }
        // Duplicates count once: cameras [A, A, B] give 2, and an empty list still gives 1.
        int uniqueCameras = new LinkedHashSet<>(cameraCount.cameras).size();
        int concurrency = Math.max(1, uniqueCameras);
        // Shrinking lowers the core size first and growing raises the maximum first, since
        // ThreadPoolExecutor rejects a maximum below the core size. For example, going from 3 to 1
        // sets core 1 before max 1.
        if (concurrency < newExecutor.getCorePoolSize()) {
            newExecutor.setCorePoolSize(concurrency);
        }
        newExecutor.setMaximumPoolSize(concurrency);
        newExecutor.setCorePoolSize(concurrency);
    }

    @Override
    public final void execute(Runnable task) {
        task.getClass();
        synchronized (lock) {
            executor.execute(task);
        }
    }

}
