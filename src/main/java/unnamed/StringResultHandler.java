/*
 * RemoteSource that stores each fetched string in the shared holder, then returns the
 * RequestTimer's query(0, string, callback) result.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class StringResultHandler implements RemoteSource {
    public final int kind;

    public final AtomicReference holder;
    public final RequestTimer parser;
    public final RequestExecutor callback;

    public StringResultHandler(AtomicReference atomicReference, RequestTimer requestTimer, RequestExecutor requestExecutor, int i) {
        this.kind = i;
        this.holder = atomicReference;
        this.parser = requestTimer;
        this.callback = requestExecutor;
    }

    @Override
    public final Object fetch(String str) {
        int i = this.kind;
        RequestExecutor requestExecutor = this.callback;
        RequestTimer requestTimer = this.parser;
        AtomicReference atomicReference = this.holder;
        // Both branches run identical code, so kind does not change the result; the holder is set
        // before query runs, even if query then throws.
        switch (i) {
            case 0: {
                atomicReference.set(str);
                return requestTimer.query(0, str, requestExecutor);
            }
            default: {
                atomicReference.set(str);
                return requestTimer.query(0, str, requestExecutor);
            }
        }
    }
}
