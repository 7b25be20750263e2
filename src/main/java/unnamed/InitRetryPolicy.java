/*
 * Wraps a FixedIdResultPolicy in a TimeoutWrapper, both given the same timeout, and forwards to it
 * with one exception. For kind 0 and chunk state 2, it returns COMPLETE_WITHOUT_FAILURE without
 * asking the delegate. getTimeoutMillis always comes from the delegate.
 */
package unnamed;

/**
 * The retry policy of camera provider initialization: retries after a short delay until the
 * timeout, never after a failed configuration. Kind 0 (the default) also ends without failure
 * when the camera is unavailable; kind 1 keeps retrying then.
 */
public final class InitRetryPolicy implements TimerSource {
    public final int kind;
    public final TimerSource delegate;

    public InitRetryPolicy(long timeoutMillis, int kind) {
        this.kind = kind;
        this.delegate = new TimeoutWrapper(timeoutMillis, new FixedIdResultPolicy(timeoutMillis));
    }

    @Override
    public final RetryPolicy nextPolicy(InFlightChunk chunk) {
        if (kind == 0 && chunk.state == 2) {
            return RetryPolicy.COMPLETE_WITHOUT_FAILURE;
        }
        return delegate.nextPolicy(chunk);
    }

    @Override
    public final long getTimeoutMillis() {
        return delegate.getTimeoutMillis();
    }
}
