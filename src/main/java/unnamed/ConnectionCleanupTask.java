/*
 * Runs one of three jobs on a target chosen by kind. Kind 0 writes a control frame on a
 * Connection, kind 1 sweeps an IdleConnectionPool, and any other kind calls perform on a
 * DeferredAction. execute returns -1 for kind 0 and the default. The sweep returns a nanosecond
 * delay, 0 after it evicts or finds its candidate changed, or -1 when the pool has no connections.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ConnectionCleanupTask extends BaseTask {
    public final int kind;
    public final Object target;

    /**
     * kind and target must agree: execute casts target to the type its kind expects, so a mismatch
     * throws ClassCastException.
     */
    public ConnectionCleanupTask(String str, Object target, int kind) {
        super(str, true);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind at 1, the pool sweep.
     */
    public ConnectionCleanupTask(IdleConnectionPool pool, String str) {
        super(str, true);
        this.kind = 1;
        this.target = pool;
    }

    @Override
    public final long execute() {
        switch (this.kind) {
            case 0: {
                Connection connection = (Connection) this.target;
                try {
                    connection.writer.writeControl(2, 0, false);
                } catch (IOException e) {
                    // A failed write tears the connection down here instead of propagating the
                    // exception.
                    connection.terminate(2, 2, e);
                }
                return -1L;
            }
            case 1: {
                IdleConnectionPool pool = (IdleConnectionPool) this.target;
                long nanoTime = System.nanoTime();
                long longestIdle = Long.MIN_VALUE;
                PooledConnection longestIdleConnection = null;
                int idleCount = 0;
                int inUseCount = 0;
                long delay = -1L;
                // Each connection is examined under its own lock. Ones with active calls count as
                // in use, the rest as idle, and the idle one with the largest idle time becomes
                // the eviction candidate.
                for (PooledConnection connection : (ConcurrentLinkedQueue<PooledConnection>) pool.connections) {
                    synchronized (connection) {
                        if (pool.countActiveCalls(connection, nanoTime) > 0) {
                            inUseCount++;
                        } else {
                            idleCount++;
                            long idleTime = nanoTime - connection.idleSince;
                            if (idleTime > longestIdle) {
                                longestIdleConnection = connection;
                                longestIdle = idleTime;
                            }
                        }
                    }
                }
                long maxIdle = pool.maxIdleNanos;
                // Eviction happens once the longest idle time reaches maxIdle or more than five
                // connections are idle.
                if (longestIdle < maxIdle && idleCount <= 5) {
                    // Nothing to evict yet: wait until the oldest idle connection expires
                    if (idleCount > 0) {
                        // Example: with maxIdle 300 s and the longest idle at 120 s, the delay is
                        // 180 s.
                        delay = maxIdle - longestIdle;
                    } else if (inUseCount > 0) {
                        // With no idle but some busy connections, wait a full maxIdle; with no
                        // connections at all, delay stays -1.
                        delay = maxIdle;
                    }
                } else {
                    // The candidate is locked again because it may have been reused since the
                    // scan; the early returns give 0 without evicting.
                    synchronized (longestIdleConnection) {
                        delay = 0L;
                        if (!longestIdleConnection.activeCalls.isEmpty()) {
                            return delay;
                        }
                        // idleSince plus the measured idle time equals the scan's nanoTime only if
                        // idleSince has not moved. A changed value means the connection was
                        // touched, so it is left alone.
                        if (longestIdleConnection.idleSince + longestIdle != nanoTime) {
                            return delay;
                        }
                        // Marked retired and removed while its lock is held; the socket is closed
                        // afterwards, outside the lock.
                        longestIdleConnection.retired = true;
                        ((ConcurrentLinkedQueue) pool.connections).remove(longestIdleConnection);
                    }
                    Socket socket = longestIdleConnection.socket;
                    AudioConstants.closeQuietly(socket);
                    // Once the pool is empty, its cleanup queue is cancelled.
                    if (((ConcurrentLinkedQueue) pool.connections).isEmpty()) {
                        pool.cleanupQueue.cancelAll();
                    }
                }
                return delay;
            }
            default: {
                ((DeferredAction) this.target).perform();
                return -1L;
            }
        }
    }
}
