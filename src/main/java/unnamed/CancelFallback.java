/*
 * Callback for a hedged pair of requests. Each time it gets the index of a finished request, it
 * passes that index to timer.reportElapsed, but only while active still returns true. kind is kept
 * alongside but accept does not read it.
 */
package unnamed;

import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

/**
 * Told which request of a hedged pair won (0 or 1); while the request is still wanted, reports the
 * other one if it has been running past the timer's threshold. kind 0 is the book request with
 * frames, 1 without.
 */
public final class CancelFallback implements IntConsumer {
    public final int kind;
    public final BooleanSupplier active;
    public final RequestTimer timer;

    public CancelFallback(BooleanSupplier active, RequestTimer timer, int kind) {
        this.kind = kind;
        this.active = active;
        this.timer = timer;
    }

    @Override
    public final void accept(int index) {
        // Once the caller no longer wants the result, completions that arrive late are dropped
        // without reaching the timer.
        if (active.getAsBoolean()) {
            timer.reportElapsed(index);
        }
    }
}
