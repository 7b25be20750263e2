/*
 * Two static helpers compute sleep intervals while buffered audio drains; computeWaitMs adjusts
 * the sample rate for playback speed and delegates to computeDelay.
 */
package unnamed;

/**
 * Sleep steps while queued playback drains.
 */
public abstract class PacingCalculator {
    /**
     * How long to sleep before looking at the playback head again: the play time of the frames
     * still ahead, but at most a step that grows from 2 ms by 1 ms per 50 ms already waited, up
     * to 20 ms. Zero or less ends the wait: nothing is ahead any more, or maxWaitMs has passed.
     */
    public static long computeDelay(int sampleRate, long maxWaitMs, long framesAhead, long waitedMs) {
        if (framesAhead <= 0L || waitedMs >= maxWaitMs) {
            return 0L;
        }
        // Rounds up so a partial millisecond still waits: 100 frames at 48000 Hz gives (100000 +
        // 47999) / 48000 = 3 ms.
        long aheadMs = (framesAhead * 1000L + sampleRate - 1) / sampleRate;
        long step = Math.min(20L, 2L + waitedMs / 50L);
        // Example: waitedMs 120 gives step 2 + 2 = 4, so with 3 ms ahead and maxWaitMs 1000 the
        // delay is min(3, 4, 880) = 3.
        return Math.min(aheadMs, Math.min(step, maxWaitMs - waitedMs));
    }

    /**
     * computeDelay for a track playing at ratePermille of normal speed (1000 is normal), so frames
     * ahead drain faster when the rate is raised; the wait ends after at most 1000 ms.
     */
    public static long computeWaitMs(int sampleRate, int ratePermille, long framesAhead, long waitedMs) {
        // Example: 48000 Hz at 1500 permille counts as 72000 Hz; a rate of 0 or below is treated
        // as 1, and the result is at least 1, so computeDelay never divides by zero.
        long effectiveRate = Math.max(1L, (long) sampleRate * Math.max(1, ratePermille) / 1000L);
        return computeDelay((int) effectiveRate, 1000L, framesAhead, waitedMs);
    }
}
