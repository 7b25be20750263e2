/*
 * Forwards one result, success or error, to the wrapped callback. Then it shuts down the executor
 * in a finally block, so shutdown happens even when the delegate throws. shutdown lets tasks
 * already queued finish but rejects new ones, so this wrapper suits an executor used for a single
 * load.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownOnCompleteCallback extends LoadCallback {
    public final LoadCallback delegate;
    public final ThreadPoolExecutor executor;

    public ShutdownOnCompleteCallback(LoadCallback loadCallback, ThreadPoolExecutor threadPoolExecutor) {
        this.delegate = loadCallback;
        this.executor = threadPoolExecutor;
    }

    @Override
    public final void onError(Throwable th) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onError(th);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    public final void onNext(ApiClient2 value) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onNext(value);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }
}
