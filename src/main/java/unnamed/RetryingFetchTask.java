/*
 * One retry step of a keyed request. Based on the error stored in errorRef, it either retries the
 * current key, records a key failure and retries that key, or moves on to the other keys, always
 * under the same deadline. currentKey and lastKey are shared references that are also passed to
 * the ResponseHandler, so both this step and the next one read and update the same key state.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public final class RetryingFetchTask implements RequestSender {
    public final ApiClient2 client;
    public final AtomicReference errorRef;
    public final RequestExecutor executor;
    public final long deadline;
    public final AtomicReference lastKey;
    public final AtomicReference currentKey;
    public final int requestType;
    public final String[] keys;
    public final RequestTimer timer;

    public RetryingFetchTask(ApiClient2 client, AtomicReference errorRef, RequestExecutor executor, long deadline, AtomicReference lastKey, AtomicReference currentKey, int requestType, String[] keys, RequestTimer timer) {
        this.client = client;
        this.errorRef = errorRef;
        this.executor = executor;
        this.deadline = deadline;
        this.lastKey = lastKey;
        this.currentKey = currentKey;
        this.requestType = requestType;
        this.keys = keys;
        this.timer = timer;
    }

    @Override
    public final Object call(CancellationSignal cancellationSignal) {
        ApiClient2 client = this.client;
        Exception error = (Exception) this.errorRef.get();
        // When ApiClient2 judges the error retryable, the current key is tried again on its own in
        // mode 1, with the error wrapped in a RetryRequest.
        if (ApiClient2.shouldRetry(error, this.executor)) {
            // less than two seconds left: give up with the original error
            if (this.deadline - SystemClock.elapsedRealtime() < 2000L) {
                // Lets the original checked exception escape a method that declares none; with a
                // deadline of 10000 and a current time of 8500, only 1500 ms remain and this
                // branch fires.
                throw sneakyThrow(error);
            }
            // Marks the current key as the last one attempted before the retry starts.
            this.lastKey.set((String) this.currentKey.get());
            return client.runRequest(1, new String[]{(String) this.currentKey.get()}, this.requestType, this.deadline, cancellationSignal, new RetryRequest(this.executor, error, 0), 1, null, true);
        }
        if (error instanceof FontLoadException) {
            FontLoadException loadException = (FontLoadException) error;
            String key = (String) this.currentKey.get();
            // A FontLoadException whose field for the current key does not match that key is
            // charged to the key, which is then retried in mode 2.
            if (!loadException.request.findField(key).matches((String) this.currentKey.get())) {
                client.recordKeyFailure(loadException, (String) this.currentKey.get(), this.deadline);
                return client.runRequest(1, new String[]{(String) this.currentKey.get()}, this.requestType, this.deadline, cancellationSignal, this.executor, 2, null, true);
            }
        }
        // Keeps the keys that FailureMatcher(currentKey, 2) accepts; these become the next
        // candidates.
        String[] remaining = (String[]) Arrays.stream(this.keys).filter(new FailureMatcher(this.currentKey, 2)).toArray(new StringArrayFactory(5));
        String[] fallback;
        if (error == null) {
            // With no error, the fallback list is narrowed further by TypedFilter(7); with an
            // error, the fallback is the same as the remaining list.
            fallback = (String[]) Arrays.stream(remaining).filter(new TypedFilter(7)).toArray(new StringArrayFactory(7));
        } else {
            fallback = remaining;
        }
        // ResponseHandler is handed errorRef, both key references, the timer and the executor,
        // which is the same state this step reads.
        return client.runRequest(1, remaining, this.requestType, this.deadline, cancellationSignal, new ResponseHandler(this.errorRef, this.currentKey, this.lastKey, this.timer, this.executor, 2), 2, fallback, true);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the throwable passes through as it is. T is
        // inferred as RuntimeException at the call site, and the return type lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
