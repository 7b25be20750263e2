/*
 * Static helper over a counter the caller owns.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Numbers the attempts of one request, starting at 1. */
public final class RetryCounter {
    private RetryCounter() {
    }

    /** The number of the next attempt; with peek, the current number without counting one. */
    public static int nextAttempt(AtomicInteger counter, boolean peek) {
        // From 0, a counting call returns 1 and leaves 1; a peek then returns 1 and changes
        // nothing.
        return peek ? counter.get() : counter.incrementAndGet();
    }
}
