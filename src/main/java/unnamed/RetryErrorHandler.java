/*
 * Decides, when a request fails with an ApiErrorException, whether to swallow the error so a retry
 * can follow, or to rethrow it. It throws if the task was cancelled, once two attempts are
 * reached, when under one second remains before the deadline, or when the rate ledger cannot grant
 * quota at once.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public final class RetryErrorHandler implements ResultCallback2 {
    public final ListLoader source;
    public final TimedCondition task;
    public final AtomicInteger attempts;
    public final long deadline;
    public final String name;
    public final int requestCode;

    public RetryErrorHandler(ListLoader source, TimedCondition task, AtomicInteger attempts, long deadline, String name, int requestCode) {
        this.source = source;
        this.task = task;
        this.attempts = attempts;
        this.deadline = deadline;
        this.name = name;
        this.requestCode = requestCode;
    }

    @Override
    public final void onCompleted(ApiErrorException error) {
        try {
            GeminiVisionClient.checkNotCancelled(this.task);
            // attempts is only read here, never incremented; a value of 2 or more ends retrying.
            if (this.attempts.get() >= 2) {
                throw error;
            } else {
                long now = SystemClock.elapsedRealtime();
                long deadline = this.deadline;
                // Swallow the error only if time remains and quota is available for a retry.
                if (deadline - now >= 1000L) {
                    RateLimitLedger quotaStore = GeminiVisionClient.quotaStore(this.source.client.appContext);
                    int quota = ModelLimits.addBonusQuota(this.requestCode, this.name);
                    long currentTime = System.currentTimeMillis();
                    // tryAcquire takes wall-clock time; only a zero wait means the quota was
                    // granted and the error is swallowed.
                    long waitMillis = quotaStore.tryAcquire(quota, currentTime, this.name);
                    if (waitMillis == 0L) {
                        return;
                    }
                }

                throw error;
            }
        } catch (Throwable thrown) {
            // Any throwable, including the rethrown error and a cancellation, escapes unchanged
            // and undeclared through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
