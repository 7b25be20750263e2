/*
 * Writes batches through one shared single-thread executor whose queue holds 257 tasks. A caller
 * opens a batch with begin(offset), then passes payloads to enqueue with that same offset, and
 * close stops further batches. All per-instance state is read and written under lock. drain lets
 * another thread wait up to five seconds for queued writes to finish.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class AsyncWriter {

    public static final ThreadPoolExecutor executor;

    static {
        ArrayBlockingQueue<Runnable> queue =
                new ArrayBlockingQueue<>(257);
        executor = new ThreadPoolExecutor(
                1, 1, 30L, TimeUnit.SECONDS, queue,
                new NamedThreadFactory(6));
        // The core thread may time out after 30 idle seconds, so an idle pool holds no thread.
        executor.allowCoreThreadTimeOut(true);
    }

    public final ProgressSink sink;
    public final Object lock = new Object();
    public long pendingOffset;
    public long lastOffset;
    public boolean overflowed;
    public boolean closed;
    public static final AtomicReference writerThread = new AtomicReference<>();

    public AsyncWriter(ProgressSink sink) {
        this.sink = sink;
    }

    /**
     * 等待写入队列排空（最多 5 秒）。禁止在写入线程内部调用。
     */
    public static void drain() throws InterruptedException, ExecutionException, TimeoutException {
        // A call from the thread stored in writerThread is reported rather than waited on, because
        // that thread cannot wait for a task it would itself have to run.
        if (Thread.currentThread() != writerThread.get()) {
            executor.submit(new IdleRunnable(0)).get(
                    Math.max(1L, 5000L),
                    TimeUnit.MILLISECONDS);
        } else {
            AppLog.illegalState("Cannot drain own writer");
        }
    }

    public final void close() {
        synchronized (lock) {
            pendingOffset = 0L;
            closed = true;
        }
    }

    /* 若当前无待写任务且未关闭，则开始一次新的写入批次 */
    public final boolean begin(long startOffset) {
        synchronized (lock) {
            // Only one batch can be open at a time: a non-zero pendingOffset marks an open batch,
            // and offsets must be positive because 0 means none.
            if (closed || startOffset <= 0L || pendingOffset != 0L) return false;
            pendingOffset = startOffset;
            lastOffset = startOffset;
            overflowed = false;
            return true;
        }
    }

    /* 将 payload 入队等待写入；队列爆满时置 overflowed 并丢弃该条数据 */
    public final boolean enqueue(long offset, String data) {
        synchronized (lock) {
            if (closed || offset <= 0L || offset != pendingOffset) return false;
            try {
                // Refusing work at 256 waiting tasks keeps a slot free in the 257-slot queue. Both
                // a full queue and a rejected execute set overflowed, count a drop and discard the
                // payload.
                if (executor.getQueue().size() < 256) {
                    executor.execute(new WriteTask(2, offset, this, data));
                    return true;
                }
                overflowed = true;
                FileLogStore.droppedCount.incrementAndGet();
                return false;
            } catch (RejectedExecutionException ex) {
            }
            overflowed = true;
            FileLogStore.droppedCount.incrementAndGet();
            return false;
        }
    }
}
