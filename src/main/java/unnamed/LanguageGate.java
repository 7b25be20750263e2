/*
 * observe receives the time of each Mandarin observation, and currentState polls the
 * elapsed-realtime clock. Both read the shared timestamps, so observe times must come from that
 * same clock. paused, pendingSinceMs and lastObservedMs hold all the state, with -1 meaning unset.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Pauses the interpretation while the speaker talks Mandarin. A first confident Mandarin
 * observation makes the gate pending (2); another one at least CONFIRM_MS later confirms it and
 * pauses (3). Once no Mandarin has been observed for RESUME_MS, the next look at the state resumes:
 * 4 after a pause, 5 after a pending state that was never confirmed. 1 means nothing changed.
 */
public final class LanguageGate {
    public static final long CONFIRM_MS = 1500L;
    public static final long RESUME_MS = 10000L;

    public boolean paused;
    public long pendingSinceMs = -1L;
    public long lastObservedMs = -1L;

    public int observe(long nowMs, String text) {
        // Every observation restarts the resume timer, even while paused.
        lastObservedMs = nowMs;
        if (paused) {
            return 1;
        }
        if (pendingSinceMs < 0L) {
            pendingSinceMs = nowMs;
            return 2;
        }
        // For example, pending since 1000 ms, an observation at 2000 ms returns 1 and one at 2500
        // ms confirms the pause.
        if (nowMs - pendingSinceMs >= CONFIRM_MS) {
            paused = true;
            pendingSinceMs = -1L;
            return 3;
        }
        return 1;
    }

    public int currentState() {
        if (lastObservedMs < 0L || SystemClock.elapsedRealtime() - lastObservedMs < RESUME_MS) {
            return 1;
        }
        // Clearing lastObservedMs makes the resume fire once; later polls return 1 until the next
        // observation.
        lastObservedMs = -1L;
        if (paused) {
            paused = false;
            return 4;
        }
        if (pendingSinceMs >= 0L) {
            pendingSinceMs = -1L;
            return 5;
        }
        return 1;
    }
}
