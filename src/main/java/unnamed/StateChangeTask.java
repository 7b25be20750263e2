/*
 * Applies one connection state change to the LiveVoiceSession held by the sender. condition is
 * checked first, so work queued for an old turn is dropped. The session and diagnostics are read
 * from the sender when the task runs, not when it is built.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * A connection state change of a travel turn, run on the control loop. Code 1: the connection is
 * set up, so queued audio starts flowing and a pending end of input can be committed. Code 2: the
 * model was interrupted. Code 0: it resumed. Nothing happens for a stale turn.
 */
public final class StateChangeTask implements Runnable {
    public final int code;
    public final long turn;
    public final BoolCondition condition;
    public final SessionEventSender sender;

    public StateChangeTask(int code, long turn, BoolCondition condition, SessionEventSender sender) {
        this.code = code;
        this.turn = turn;
        this.condition = condition;
        this.sender = sender;
    }

    @Override
    public void run() {
        if (!condition.getAsBoolean()) {
            return;
        }
        LiveVoiceSession session = sender.session;
        SpeechDiagnostics diagnostics = sender.repository;
        switch (code) {
            case 1:
                // The ready flags are set and logged before the flush and end commit below run.
                session.sessionReady = true;
                session.retrying = false;
                diagnostics.onConnectionState("ready", "none", session.networkType());
                // No listening or speaking status is posted once an end of input was requested.
                // Which of the two texts is posted depends on whether the sender's settings is
                // LISTEN.
                if (!session.endpoint.endRequested) {
                    session.postStatus(turn, sender.settings == VoiceState.LISTEN
                            ? "\u6b63\u5728\u542c \u00b7 \u539f\u58f0\u5f55\u97f3\u4e2d\uff0c\u5b57\u5e55\u5b9e\u65f6\u663e\u793a"
                            : "\u6b63\u5728\u8bf4 \u00b7 \u539f\u58f0\u5f55\u97f3\u4e2d\uff0c\u5b57\u5e55\u5b9e\u65f6\u663e\u793a", false);
                }
                session.scheduleFlush(turn);
                session.commitEndIfReady(turn);
                return;
            case 2:
                diagnostics.logEvent("AUDIO", "phase=interrupted");
                return;
            // Covers code 0 and every other value; all of them are logged as resumed.
            default:
                diagnostics.logEvent("AUDIO", "phase=resumed");
                return;
        }
    }
}
