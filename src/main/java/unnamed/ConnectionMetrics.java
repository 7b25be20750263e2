/*
 * Counts socket opens, text frames and failures in shared static counters that any thread may bump
 * without locking.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Process-wide counts of live socket opens, text frames and failures by kind. */
public final class ConnectionMetrics {
    public static final AtomicLong opens = new AtomicLong();
    public static final AtomicLong textFrames = new AtomicLong();
    /**
     * Eight failure buckets, each filled with its own counter by the static block below before any
     * record call can run.
     */
    public static final AtomicLong[] failures = new AtomicLong[8];

    static {
        for (int i = 0; i < failures.length; i++) {
            failures[i] = new AtomicLong();
        }
    }

    private ConnectionMetrics() {
    }

    public static void recordOpen() {
        opens.incrementAndGet();
    }

    public static void recordTextFrame() {
        textFrames.incrementAndGet();
    }

    public static void recordFailure(int kind) {
        // An out-of-range kind is clamped into the table, so kind -3 counts in bucket 0 and kind
        // 12 counts in bucket 7.
        failures[Math.max(0, Math.min(failures.length - 1, kind))].incrementAndGet();
    }
}
