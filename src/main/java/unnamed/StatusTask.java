/*
 * Maps a failed travel connection's code to a recovery step on the sender's LiveVoiceSession.
 * condition drops the task once its turn is stale.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * A failed travel connection, run on the control loop with the HTTP or close code it ended with.
 * 401 and 403 try the next key, 429 too for an exhausted quota; otherwise the turn reconnects and
 * replays its retained audio. When none of that is possible the turn fails with the matching
 * category, which keeps the original audio while capture continues.
 */
public final class StatusTask implements Runnable {
    public final int code;
    public final long turn;
    public final BoolCondition condition;
    public final SessionEventSender sender;

    public StatusTask(int code, long turn, BoolCondition condition, SessionEventSender sender) {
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
        if (code == 401 || code == 403) {
            // 401 rotates the key with reason authentication and 403 with reason permission. When
            // rotateKeyOnError returns false, an auth error is reported for this turn instead.
            if (!session.rotateKeyOnError(code == 401 ? "authentication" : "permission")) {
                session.reportError(turn, "Gemini AUTH KEY \u65e0\u6548\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5", "auth", "auth");
            }
        } else if (code == 429) {
            if (!session.rotateKeyOnError("quota-exhausted")) {
                session.reportError(turn, "Gemini \u989d\u5ea6\u5df2\u7528\u5b8c\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "quota", "quota");
            }
        } else if (!session.reconnect("network")) {
            session.reportError(turn, "\u7f51\u7edc\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", "connection", "network");
        }
    }
}
