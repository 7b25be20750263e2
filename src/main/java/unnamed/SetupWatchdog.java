/*
 * One delayed check per posting. run compares the stored generation with the session's current one
 * and reads its first-output flags, and logs a warning only when nothing has arrived yet.
 */
package unnamed;

import android.util.Log;

/**
 * Posted when a Live session's setup completes: 5 s (kind 0) and 10 s (kind 1) later it logs
 * when the same generation is still running and the model has sent neither audio nor text.
 */
public final class SetupWatchdog implements Runnable {
    public final LiveSession session;
    public final long generation;
    public final int kind;

    public SetupWatchdog(LiveSession session, long generation, int kind) {
        this.session = session;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A newer generation, or any audio or text from the model, means there is nothing to
        // report.
        if (!session.isCurrent(generation) || session.firstAudioSeen || session.firstTextSeen) {
            return;
        }
        // The delay in the log comes from kind, not from a measurement: kind 0 reports 5000 and
        // any other kind reports 10000.
        Log.w("GEMINI_LIVE", "SETUP_NO_OUTPUT afterMs=" + (kind == 0 ? 5000L : 10000L));
    }
}
