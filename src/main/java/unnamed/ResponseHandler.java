/*
 * Routes a fetch through the shared RequestTimer. fetch records the requested model in lastKey,
 * then queries slot 1 with the stored executor, so any other holder of that AtomicReference can
 * see which model was tried last.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Fetches with one of the remaining models in the fallback slot of the timer, remembering the
 * model it used.
 */
public final class ResponseHandler implements RemoteSource {
    public final AtomicReference errorRef;
    public final AtomicReference currentKey;
    public final AtomicReference lastKey;
    public final RequestTimer timer;
    public final RequestExecutor executor;
    public final int kind;

    public ResponseHandler(AtomicReference errorRef, AtomicReference currentKey, AtomicReference lastKey, RequestTimer timer, RequestExecutor executor, int kind) {
        this.errorRef = errorRef;
        this.currentKey = currentKey;
        this.lastKey = lastKey;
        this.timer = timer;
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public final Object fetch(String model) {
        // Set before the query, so the model is recorded even if query throws.
        this.lastKey.set(model);
        return this.timer.query(1, model, this.executor);
    }
}
