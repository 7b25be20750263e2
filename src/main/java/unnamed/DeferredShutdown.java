/*
 * Works as the completion callback of an audio-engine release. It ignores the result and error and
 * posts the stored action to the session's control loop. The action runs only if the session's
 * current id still equals the turn captured when this object was built.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.util.function.BiConsumer;

/**
 * Runs a close's callback on the control loop once the audio engine has been released, unless a
 * new turn has started meanwhile.
 */
public final class DeferredShutdown implements BiConsumer {
    public final LiveVoiceSession session;
    public final long turn;
    public final Runnable action;

    public DeferredShutdown(LiveVoiceSession session, long turn, Runnable action) {
        this.session = session;
        this.turn = turn;
        this.action = action;
    }

    @Override
    public void accept(Object result, Object error) {
        // Posting moves the action onto the control loop whatever thread completes the release.
        session.controlLoop.post(() -> {
            // A new turn changes sessionId, so a stale close callback is skipped rather than run
            // against the newer turn.
            if (session.sessionId.get() == turn) {
                LiveVoiceSession.runSafely(action);
            }
        });
    }
}
