/*
 * Picks a playback delay. It holds at 1000 ms until the lag is large enough, then moves the delay
 * toward a lag-dependent goal in small steps.
 */
package unnamed;

public final class RateAdjuster {
    public int currentDelayMs;
    public long lastAdjustTimeMs;
    public long cooldownEndMs;
    public boolean adjusting;

    public int computeDelay(long nowMs, long arrivalMs, long targetMs, boolean linkReady, boolean queueReady, boolean forceCooldown) {
        if (forceCooldown) cooldownEndMs = nowMs + 5000L;
        long lag = Math.max(0L, arrivalMs - targetMs);

        // Any blocker, an active cooldown, or a lag of 500 ms or less resets to 1000 and stops
        // adjusting. Together with the 1000 ms start threshold below, this gives hysteresis.
        if (!linkReady || !queueReady || nowMs < cooldownEndMs || lag <= 500L) {
            currentDelayMs = 1000;
            adjusting = false;
            lastAdjustTimeMs = nowMs;
            return 1000;
        }
        if (!adjusting && lag < 1000L) return 1000;
        adjusting = true;
        int goal = lag >= 4000L ? 1150 : lag >= 2000L ? 1120 : 1080;
        if (lastAdjustTimeMs < 0L || nowMs - lastAdjustTimeMs >= 500L) {
            // Each step is at most 20 ms and is taken at most once every 500 ms. For example, with
            // a 2500 ms lag the goal is 1120, so the delay goes from 1000 to 1020 and on, reaching
            // the goal after 6 steps, about 3 s.
            currentDelayMs += Math.max(-20, Math.min(20, goal - currentDelayMs));
            lastAdjustTimeMs = nowMs;
        }
        return currentDelayMs;
    }
}
