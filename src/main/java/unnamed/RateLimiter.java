package unnamed;

/**
 * In-memory tracker that decides whether another attempt for a model is allowed within a fixed
 * time window.
 */
public final class RateLimiter {
    public final long windowMillis;
    public final int maxAttempts;

    public long windowStart = -1;
    public int attemptCount;
    public long windowEnd;
    public boolean limited;
    // Last model passed to tryAcquire.
    public ModelNames model;

    public RateLimiter() {
        this(3 * 60 * 1000L);
    }

    public RateLimiter(long windowMillis) {

        this.maxAttempts = 2;
        this.windowMillis = windowMillis;
    }

    /**
     * @return the last model passed to {@link #tryAcquire}, or the default model if there is none.
     */
    public synchronized ModelNames currentModel() {
        return model != null
                ? model
                : ModelNames.fromName("gemini-3.5-live-translate-preview");
    }

    /**
     * Check if a call should be allowed based on the model's rate limit.
     *
     * @return the {@link FlagValuePair} of the wait duration in milliseconds and whether the call
     *     should be allowed or rejected locally (boolean).
     */
    public synchronized FlagValuePair tryAcquire(ModelNames model, long nowMillis) {
        this.model = model;
        if (!limited && !model.isNonRetryable()) {
            if (windowStart < 0L) {
                windowStart = nowMillis;
            }

            long durationMillis = Math.max(1000L, model.retryDelayMillis);
            if (nowMillis >= this.windowStart
                    && (this.attemptCount < this.maxAttempts)
                    && (nowMillis - this.windowStart) <= this.windowMillis
                    && durationMillis <= this.windowMillis - (nowMillis - this.windowStart)) {
                // 允许并更新状态
                this.attemptCount++;
                this.windowEnd = ModelNames.addMillis(nowMillis, durationMillis);
                return new FlagValuePair(durationMillis, true);
            } else {
                // 拒绝并更新状态
                this.limited = true;
                return new FlagValuePair(durationMillis, false);
            }
        }
        this.limited = true;
        return new FlagValuePair(0L, false);
    }

    /**
     * Milliseconds left until the end of the current wait, never negative.
     */
    public synchronized long remainingMillis(long nowMillis) {
        return Math.max(0L, windowEnd - nowMillis);
    }

    public synchronized void reset() {
        windowStart = -1L;
        windowEnd = 0L;
        attemptCount = 0;
        limited = false;
        model = null;
    }
}
