package unnamed;

import android.os.SystemClock;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * The model finished a response of a travel turn, run on the control loop: the live translation
 * becomes the base for the next response, the wait since input was committed is noted and the
 * transcript is shown again.
 */
public final class SessionEndTask implements Runnable {
    public final SessionEventSender sender;
    public final BoolCondition condition;
    public final SpeechDiagnostics diagnostics;
    public final long turn;
    public final VoiceState direction;

    public SessionEndTask(SessionEventSender sender, BoolCondition condition, SpeechDiagnostics diagnostics, long turn,
            VoiceState direction) {
        this.sender = sender;
        this.condition = condition;
        this.diagnostics = diagnostics;
        this.turn = turn;
        this.direction = direction;
    }

    @Override
    public void run() {
        if (!condition.getAsBoolean()) {
            return;
        }
        LiveVoiceSession session = sender.session;
        if (!session.liveTranslation.isEmpty()) {
            session.translationText = session.translationBase + session.liveTranslation;
            session.translationBase = session.translationText;
            session.liveTranslation = "";
        }
        session.lastResponseId = null;
        TurnProgress progress = session.progress;
        if (progress.committed) {
            progress.waitedMs = SystemClock.elapsedRealtime() - progress.committedAtMs;
        }
        diagnostics.event("turn_complete");
        session.postTranscript(turn);
    }
}
