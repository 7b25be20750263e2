/*
 * When run, it asks the session whether turn is still the current one and only then posts that
 * turn's transcript, so a post that runs after a newer turn has begun does nothing.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * Runs on the main thread when a turn has started: the still empty transcript of the new turn
 * replaces what the screen shows.
 */
public final class TurnStartedPost implements Runnable {
    public final LiveVoiceSession session;
    public final long turn;
    public final String turnKey;
    public final VoiceState direction;

    public TurnStartedPost(LiveVoiceSession session, long turn, String turnKey, VoiceState direction) {
        this.session = session;
        this.turn = turn;
        this.turnKey = turnKey;
        this.direction = direction;
    }

    @Override
    public void run() {
        if (session.isCurrentSession(turn)) {
            session.postTranscript(turn);
        }
    }
}
