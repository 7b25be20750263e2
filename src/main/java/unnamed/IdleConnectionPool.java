/*
 * Holds pooled connections in a concurrent queue and owns the task queue that the cleanup task
 * runs on. countActiveCalls prunes a connection's call references and backdates its idle time when
 * the last one is gone.
 */
package unnamed;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.concurrent.TaskQueue;

/**
 * Connections kept for reuse. A connection with no call on it is closed once it has been idle for
 * maxIdleNanos, or at once when more than five are idle; the cleanup task on cleanupQueue does it.
 */
public final class IdleConnectionPool {
    public final long maxIdleNanos;
    public final ConcurrentLinkedQueue<PooledConnection> connections = new ConcurrentLinkedQueue<>();
    public final TaskQueue cleanupQueue;
    public final ConnectionCleanupTask cleanupTask = new ConnectionCleanupTask(this, "OkHttp ConnectionPool");

    /** A pool whose connections may stay idle for five minutes. */
    public IdleConnectionPool(TaskScheduler scheduler) {
        this(scheduler, 5L, TimeUnit.MINUTES);
    }

    public IdleConnectionPool(TaskScheduler scheduler, long keepAliveDuration, TimeUnit timeUnit) {
        this.cleanupQueue = scheduler.newQueue();
        // The keep-alive is stored in nanoseconds, so 5 minutes becomes 300,000,000,000.
        this.maxIdleNanos = timeUnit.toNanos(keepAliveDuration);
    }

    /**
     * The calls still on the connection. Calls that were dropped without being closed are
     * forgotten; when none is left the connection counts as idle for maxIdleNanos already.
     */
    public int countActiveCalls(PooledConnection connection, long now) {
        List<Reference<?>> references = connection.activeCalls;
        Iterator<Reference<?>> iterator = references.iterator();
        while (iterator.hasNext()) {
            // A cleared reference belongs to a call that was dropped without being released;
            // removing it stops that call keeping the connection busy.
            if (iterator.next().get() == null) {
                iterator.remove();
                if (references.isEmpty()) {
                    // Backdating idleSince by maxIdleNanos makes the connection look expired at
                    // once: with now = t, it reads as idle since t minus five minutes. A list that
                    // was already empty returns 0 below without this change.
                    connection.idleSince = now - maxIdleNanos;
                    return 0;
                }
            }
        }
        return references.size();
    }
}
