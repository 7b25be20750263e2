/*
 * Runs a turn's delivered work only after a staleness check, and turns any delivery failure into a
 * playback error for the turn.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * Receives what a turn's output pipeline delivers on the control loop and runs the event tasks
 * in order. Anything from a stale turn or connection is dropped and counted as a stale callback.
 */
public final class PlaybackListener implements StateListener {
    public final LiveVoiceSession session;
    public final long turn;
    public final long generation;
    public final long captureStart;
    public final BoolCondition check;

    public PlaybackListener(LiveVoiceSession session, long turn, long generation, long captureStart, BoolCondition check) {
        this.session = session;
        this.turn = turn;
        this.generation = generation;
        this.captureStart = captureStart;
        this.check = check;
    }

    @Override
    public void onStateChanged(Object value) {
        // check is evaluated for each value. When it fails, the value is dropped without being
        // run, and the stale count goes up only if a session log exists.
        if (!check.getAsBoolean()) {
            SpeechDiagnostics log = session.sessionLog;
            if (log != null) {
                log.onStaleCallback();
            }
            return;
        }
        ((Runnable) value).run();
    }

    @Override
    public void onError(Throwable error) {
        // The thrown error is not passed on; only the turn and fixed message, category and code
        // strings are reported.
        session.reportError(turn, "\u58f0\u97f3\u8bbe\u5907\u4e0d\u53ef\u7528\uff0c\u8bf7\u91cd\u8bd5", "playback", "pipeline");
    }
}
