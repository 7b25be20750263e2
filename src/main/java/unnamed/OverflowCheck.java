/*
 * Built when an overflow happens but evaluated later, so it rechecks both conditions at that
 * moment: the session's playback must still be this exact holder, and the turn must still be
 * current.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.util.function.BooleanSupplier;

/**
 * True while an overflowed output pipeline is still the current turn's playback.
 */
public final class OverflowCheck implements BooleanSupplier {
    public final LiveVoiceSession session;
    public final Job holder;
    public final long turn;

    public OverflowCheck(LiveVoiceSession session, Job holder, long turn) {
        this.session = session;
        this.holder = holder;
        this.turn = turn;
    }

    @Override
    public boolean getAsBoolean() {
        // Identity comparison, so a new pipeline object for the same turn makes this false.
        return session.playback == holder && session.isCurrentSession(turn);
    }
}
