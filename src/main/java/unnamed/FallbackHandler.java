/*
 * A RemoteSource that records which model it was asked for, then runs the query through the
 * timer's second slot, index 1.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Fetches with a fallback model in the second slot of the timer, remembering the model it used.
 */
public final class FallbackHandler implements RemoteSource {
    public final AtomicReference errorRef;
    public final AtomicReference usedKey;
    public final RequestTimer timer;
    public final RequestExecutor executor;

    public FallbackHandler(AtomicReference errorRef, AtomicReference usedKey, RequestTimer timer, RequestExecutor executor) {
        this.errorRef = errorRef;
        this.usedKey = usedKey;
        this.timer = timer;
        this.executor = executor;
    }

    @Override
    public final Object fetch(String model) {
        // Set before the query, so the model stays recorded even when the query throws.
        this.usedKey.set(model);
        return this.timer.query(1, model, this.executor);
    }
}
