/*
 * Runs one of three request strategies against ApiClient2, picked by the constructor used: kind 0
 * sends every key, kind 1 sends a subset chosen by selectKeys, and kind 2 recovers from an earlier
 * failure. Kinds 0 and 1 write any thrown exception into sharedRef before rethrowing it, while
 * kind 2 reads errorRef as the earlier exception and sharedRef as the current key string, so what
 * each reference holds depends on the kind.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public final class ScriptTask implements RequestSender {
    public final int kind;
    public final ApiClient2 client;
    public final String[] keys;
    public final int count;
    public final long timeout;
    public final AtomicReference errorRef;
    public final RequestTimer timer;
    public final RequestExecutor executor;
    public final AtomicReference sharedRef;

    /**
     * Builds kind 2; its parameters come in a different order from the other two constructors, so
     * check positions when calling it.
     */
    public ScriptTask(ApiClient2 apiClient20, AtomicReference atomicReference0, RequestExecutor requestExecutor0, AtomicReference atomicReference1, int v, long v1, int v2, String[] arr_s, RequestTimer requestTimer0) {
        this.kind = 2;
        this.client = apiClient20;
        this.errorRef = atomicReference0;
        this.executor = requestExecutor0;
        this.sharedRef = atomicReference1;
        this.count = v;
        this.timeout = v1;
        this.keys = arr_s;
        this.timer = requestTimer0;
    }

    public ScriptTask(ApiClient2 apiClient20, String[] arr_s, int v, long v1, AtomicReference atomicReference0, RequestTimer requestTimer0, RequestExecutor requestExecutor0, int v2, AtomicReference atomicReference1) {
        this.kind = 1;
        this.client = apiClient20;
        this.keys = arr_s;
        this.count = v;
        this.timeout = v1;
        this.errorRef = atomicReference0;
        this.timer = requestTimer0;
        this.executor = requestExecutor0;
        this.sharedRef = atomicReference1;
    }

    public ScriptTask(ApiClient2 apiClient20, String[] arr_s, int v, long v1, AtomicReference atomicReference0, RequestTimer requestTimer0, RequestExecutor requestExecutor0, AtomicReference atomicReference1) {
        this.kind = 0;
        this.client = apiClient20;
        this.keys = arr_s;
        this.count = v;
        this.timeout = v1;
        this.errorRef = atomicReference0;
        this.timer = requestTimer0;
        this.executor = requestExecutor0;
        this.sharedRef = atomicReference1;
    }

    @Override
    public final Object call(CancellationSignal cancelToken0) {
        int v = this.kind;
        RequestExecutor requestExecutor1 = this.executor;
        String[] arr_s = this.keys;
        RequestTimer timer0 = this.timer;
        AtomicReference atomicReference0 = this.sharedRef;
        AtomicReference atomicReference4 = this.errorRef;
        switch(v) {
            case 0: {
                String[] arr_s1 = this.keys;
                ApiClient2 apiClient20 = this.client;
                try {
                    // Action code 1 and handler variant 1 set this path apart from kind 1, which
                    // sends code 2 with variant 0.
                    return apiClient20.runRequest(1, arr_s1, this.count, this.timeout, cancelToken0, new StringResultHandler(atomicReference4, timer0, requestExecutor1, 1), 1, null, true);
                }
                catch(Exception exception0) {
                    // The exception is stored before it is rethrown, so sharedRef keeps it even if
                    // the caller discards the throw.
                    atomicReference0.set(exception0);
                    throw exception0;
                }
            }
            case 1: {
                ApiClient2 apiClient21 = this.client;
                try {
                    // Keys are narrowed by selectKeys against count first; the same count also
                    // goes to runRequest.
                    String[] arr_s2 = apiClient21.selectKeys(arr_s, this.count);
                    return apiClient21.runRequest(2, arr_s2, this.count, this.timeout, cancelToken0, new StringResultHandler(atomicReference4, timer0, requestExecutor1, 0), 1, null, true);
                }
                catch(Exception exception1) {
                    atomicReference0.set(exception1);
                    throw exception1;
                }
            }
            default: {
                ApiClient2 apiClient22 = this.client;
                // A null here fails the FontLoadException check below and, in the fallback, adds
                // the TypedFilter(7) pass.
                Exception exception2 = (Exception)atomicReference4.get();
                long v1 = this.timeout;
                // When shouldRetry accepts the error, only the key in sharedRef is resent, wrapped
                // in a RetryRequest that carries the error.
                if(ApiClient2.shouldRetry(exception2, requestExecutor1)) {
                    return apiClient22.runRequest(2, new String[]{((String)atomicReference0.get())}, this.count, v1, cancelToken0, new RetryRequest(requestExecutor1, exception2, 1), 1, null, true);
                }
                if(exception2 instanceof FontLoadException) {
                    FontLoadException fontLoadException0 = (FontLoadException)exception2;
                    String s = (String)atomicReference0.get();
                    // Resends the same key only when the request's forKey result does not match
                    // it; the key failure is recorded with the timeout first, and the resend uses
                    // the bare executor as handler.
                    if(!fontLoadException0.request.forKey(s).matches(((String)atomicReference0.get()))) {
                        apiClient22.recordKeyFailure(fontLoadException0, (String)atomicReference0.get(), v1);
                        return apiClient22.runRequest(2, new String[]{((String)atomicReference0.get())}, this.count, v1, cancelToken0, requestExecutor1, 1, null, true);
                    }
                }
                // Otherwise drops keys through FailureMatcher against sharedRef, filters again
                // with TypedFilter when there was no error, narrows to count and sends with a
                // FallbackHandler.
                String[] arr_s3 = (String[])Arrays.stream(arr_s).filter(new FailureMatcher(atomicReference0, 3)).toArray(new StringArrayFactory(0));
                return apiClient22.runRequest(2, apiClient22.selectKeys(exception2 == null ? (String[])Arrays.stream(arr_s3).filter(new TypedFilter(7)).toArray(new StringArrayFactory(1)) : arr_s3, this.count), this.count, v1, cancelToken0, new FallbackHandler(atomicReference4, atomicReference0, timer0, requestExecutor1), 1, null, true);
            }
        }
    }
}
