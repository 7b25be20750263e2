/*
 * Holds the pacing state for region shots; cancel and recordShot are the two ways a shot ends, and
 * each sets when the next may fire.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * Paces region shots of the live street view: frames with text since the last scene change, when
 * the next shot is allowed, the shots of the last minute, and whether the last one helped.
 */
public final class BackoffState {
    public final ArrayDeque shotTimes = new ArrayDeque();
    public int failures;
    public long lastChangeMs;
    public long nextAllowedMs;
    public boolean shotFired;
    public boolean armed;
    public int attempts;

    /** A shot whose result was dropped: none is in flight, and the next may follow within 1.2 s. */
    public final void cancel(long now) {
        shotFired = false;
        // Only ever brings the next slot forward: the minimum keeps an earlier allowance and never
        // lengthens a wait already set.
        nextAllowedMs = Math.min(nextAllowedMs, now + 1200L);
    }

    public final void cancelPending(long now) {
        cancel(now);
    }

    /** A shot that gave nothing: the wait before the next doubles from 2 s up to 15 s. */
    public final void recordShot(long now) {
        shotFired = false;
        armed = false;
        // attempts stops at 4, so the waits run 2000, 4000, 8000, then 16000 capped to 15000 ms.
        attempts = Math.min(4, attempts + 1);
        nextAllowedMs = now + Math.min(15000L, 2000L << (attempts - 1));
    }
}
