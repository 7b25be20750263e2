/*
 * Exposes okio AsyncTimeout's timeout and deadline through short methods that return this for
 * chaining. f checks for interruption and a passed deadline without waiting.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import okio.AsyncTimeout;

/**
 * A time limit on an operation: a timeout for each wait and a deadline for the whole. okio's
 * AsyncTimeout keeps both, so a Timeout that is entered also gets okio's watchdog.
 */
public class Timeout extends AsyncTimeout {
    /** A timeout with neither a timeout nor a deadline. */
    public static final Timeout d = new NoOpTimeout();

    /** Clears the timeout. */
    public Timeout a() {
        clearTimeout();
        return this;
    }

    /** Clears the deadline. */
    public Timeout b() {
        clearDeadline();
        return this;
    }

    /** The deadline, in System.nanoTime() terms. */
    public long c() {
        return deadlineNanoTime();
    }

    /** Sets the deadline, in System.nanoTime() terms. */
    public Timeout d(long deadlineNanoTime) {
        deadlineNanoTime(deadlineNanoTime);
        return this;
    }

    public boolean e() {
        return hasDeadline();
    }

    /** Throws when the deadline has passed or the thread was interrupted. */
    public void f() throws InterruptedIOException {
        // Interruption is checked first, so an interrupted thread gets "interrupted" even when the
        // deadline has also passed.
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }
        // A Timeout without a deadline never throws here. Comparing the difference with zero stays
        // correct if nanoTime wraps. Example: deadline 1000 and now 1200 give -200, so the
        // deadline has passed.
        if (e() && c() - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }

    public Timeout g(long timeout, TimeUnit unit) {
        // okio treats 0 as no timeout, which h then reports as 0, and rejects a negative value.
        timeout(timeout, unit);
        return this;
    }

    /** The timeout, in nanoseconds; 0 for none. */
    public long h() {
        return timeoutNanos();
    }
}
