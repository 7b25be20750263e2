/*
 * Chooses a retry policy from a chunk's state: state 1 gets no retry, and any other state gets a
 * short retry. getTimeoutMillis returns the sessionId given to the constructor.
 */
package unnamed;

/**
 * 按数据块状态选择重试策略，并返回固定的会话 ID。
 */
public final class FixedIdResultPolicy implements TimerSource {
    public final long sessionId;

    public FixedIdResultPolicy(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public final RetryPolicy nextPolicy(InFlightChunk InFlightRetry) {
        if (InFlightRetry.state == 1) {
            return RetryPolicy.NO_RETRY;
        } else {
            return RetryPolicy.RETRY_SHORT;
        }
    }

    @Override
    public final long getTimeoutMillis() {
        return sessionId;
    }

}
