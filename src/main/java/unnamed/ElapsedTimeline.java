/*
 * Uses elapsedRealtime, which keeps counting through deep sleep and ignores wall-clock changes, so
 * elapsedMs never jumps backwards.
 */
package unnamed;

import android.os.SystemClock;

/** Milliseconds since the timeline was created, on the monotonic clock. */
public final class ElapsedTimeline {
    public final long originMs = SystemClock.elapsedRealtime();

    public long elapsedMs() {
        return SystemClock.elapsedRealtime() - originMs;
    }
}
