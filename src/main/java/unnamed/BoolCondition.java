package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.util.function.BooleanSupplier;

/**
 * True while the turn is current and the connection generation has not moved on, so output from
 * an older connection is dropped.
 */
public final class BoolCondition implements BooleanSupplier {
    public final LiveVoiceSession session;
    public final long turn;
    public final long generation;
    public final int kind;

    public BoolCondition(LiveVoiceSession session, long turn, long generation, int kind) {
        this.session = session;
        this.turn = turn;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public boolean getAsBoolean() {
        return session.isCurrentSession(turn) && session.connectionGeneration == generation;
    }
}
