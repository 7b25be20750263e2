/*
 * Check that runs when a connection timer fires. It reports an error only while the turn is still
 * current, no newer connection generation has started and the session is not ready. Otherwise it
 * does nothing, so stale timers need not be cancelled.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * Fails a travel turn whose connection is still not ready when the timer fires: kind 0 after the
 * first connect, kind 1 after a reconnect. A later turn or connection makes it do nothing.
 */
public final class TimeoutTask implements Runnable {
    public final LiveVoiceSession session;
    public final long turn;
    public final long generation;
    public final int kind;

    public TimeoutTask(LiveVoiceSession session, long turn, long generation, int kind) {
        this.session = session;
        this.turn = turn;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (session.isCurrentSession(turn) && session.connectionGeneration == generation && !session.sessionReady) {
            // The category is connection; the code is connect_timeout for kind 0 and
            // reconnect_timeout for every other kind.
            session.reportError(turn, "\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", "connection",
                    kind == 0 ? "connect_timeout" : "reconnect_timeout");
        }
    }
}
