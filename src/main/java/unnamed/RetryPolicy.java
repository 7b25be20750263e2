/*
 * Describes a retry decision: whether to retry, the backoff in milliseconds, and whether to finish
 * without failure. The constructor rejects any policy that both retries and completes without
 * failure.
 */
package unnamed;

public final class RetryPolicy {
    public static final RetryPolicy NO_RETRY = new RetryPolicy(false, 0L, false);
    public static final RetryPolicy RETRY_SHORT = new RetryPolicy(true, 500L, false);

    public static final RetryPolicy COMPLETE_WITHOUT_FAILURE;
    static {
        new RetryPolicy(true, 100L, false);

        COMPLETE_WITHOUT_FAILURE = new RetryPolicy(false, 0L, true);
    }
    public final long backoffMillis;
    public final boolean shouldRetry;
    public final boolean completeWithoutFailure;

    public RetryPolicy(boolean shouldRetry, long backoffMillis, boolean completeWithoutFailure) {
        this.shouldRetry = shouldRetry;
        this.backoffMillis = backoffMillis;
        // Only shouldRetry true combined with completeWithoutFailure true is rejected; every other
        // combination is accepted.
        if (completeWithoutFailure) {
            Preconditions2.checkArgument("shouldRetry must be false when completeWithoutFailure is set to true", !shouldRetry);
        }
        this.completeWithoutFailure = completeWithoutFailure;
    }
}
