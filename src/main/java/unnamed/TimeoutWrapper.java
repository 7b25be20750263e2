/*
 * Wraps another TimerSource and limits its retries by a fixed timeout. nextPolicy swaps the
 * delegate's policy for RetryPolicy.NO_RETRY once the elapsed time plus the next backoff would
 * reach the timeout. A timeout of 0 disables the limit, and negative timeouts are rejected.
 */
package unnamed;

public final class TimeoutWrapper implements TimerSource {
    public final long timeoutMillis;
    public final TimerSource delegate;

    public TimeoutWrapper(long timeoutMillis, TimerSource timerSource) {
        Preconditions2.checkArgument("Timeout must be non-negative.", timeoutMillis >= 0);
        this.timeoutMillis = timeoutMillis;
        this.delegate = timerSource;
    }

    @Override // unnamed.TimerSource
    public final RetryPolicy nextPolicy(InFlightChunk inFlightChunk) {
        RetryPolicy policy = delegate.nextPolicy(inFlightChunk);
        long timeout = this.timeoutMillis;
        // stop retrying once waiting for the next backoff would exceed the timeout
        return (timeout <= 0 || inFlightChunk.elapsedMillis < timeout - policy.backoffMillis) ? policy : RetryPolicy.NO_RETRY;
    }

    @Override // unnamed.TimerSource
    public final long getTimeoutMillis() {
        return this.timeoutMillis;
    }
}
