/*
 * Callback told of a key failure during a list load, which decides between counting another
 * attempt and aborting the load.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Told of a key failure during a list load: rotation to the next key goes on only while the load
 * is still wanted; otherwise the failure is rethrown.
 */
public final class FailureAction implements ResultCallback2 {
    public final ListLoader loader;
    public final BooleanSupplier condition;
    public final AtomicInteger attempts;
    public final long duration;
    public final String key;
    public final int mode;

    public FailureAction(ListLoader loader, BooleanSupplier condition, AtomicInteger attempts, long duration, String key, int mode) {
        this.loader = loader;
        this.condition = condition;
        this.attempts = attempts;
        this.duration = duration;
        this.key = key;
        this.mode = mode;
    }

    @Override
    public final void onCompleted(ApiErrorException status) {
        // When the condition says the load is no longer wanted, the status is thrown out of
        // onCompleted without being declared, and the attempt count is left unchanged.
        if (!condition.getAsBoolean()) {
            throw sneakyThrow(status);
        }
        // Counting the failure lets the loader's rotation move on to the next key.
        attempts.incrementAndGet();
    }

    // Rethrows the failure without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any Throwable, checked or not, escapes
        // unchanged. The RuntimeException return type lets a caller write throw sneakyThrow(...)
        // so the compiler sees the method ending.
        throw (T) thrown;
    }
}
