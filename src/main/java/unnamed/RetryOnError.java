/*
 * Predicate over an Exception, checked in a fixed order so a cancellation is refused before any
 * retry rule is consulted.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * Decides whether a failed first request of a hedged pair lets the second one start. A stop never
 * does; a transient API error does while the executor has retries left; other errors are judged
 * against the model held in lastModel. kind 0 is the book request with frames, 1 without.
 */
public final class RetryOnError implements Predicate {
    public final int kind;
    public final RequestExecutor executor;
    public final AtomicReference lastModel;

    public RetryOnError(RequestExecutor executor, AtomicReference lastModel, int kind) {
        this.kind = kind;
        this.executor = executor;
        this.lastModel = lastModel;
    }

    @Override
    public final boolean test(Object o) {
        Exception e = (Exception) o;
        if (e instanceof OperationCancelledException) {
            return false;
        }
        if (e instanceof ApiErrorException && ApiClient2.isTransient(e)) {
            // Only a transient ApiErrorException reaches this branch; the executor decides whether
            // retries remain.
            return ApiClient2.shouldRetry(e, executor);
        }
        // Everything else goes to a new FailureMatcher over lastModel, so the model it reads is
        // the one held when test runs.
        return new FailureMatcher(lastModel, 0).test(e);
    }
}
