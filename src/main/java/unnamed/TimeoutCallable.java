/*
 * Callable that fails the given promise with a TimeoutException naming the future and the timeout
 * in milliseconds, returning the result of setException.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

public final class TimeoutCallable implements Callable {
    public final CompletionCallback promise;
    public final CaptureSequence future;
    public final long timeoutMs;

    public TimeoutCallable(CompletionCallback promise, CaptureSequence future, long timeoutMs) {
        this.promise = promise;
        this.future = future;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public final Object call() {
        return this.promise.setException(new TimeoutException("Future[" + this.future + "] is not done within " + this.timeoutMs + " ms."));
    }
}
