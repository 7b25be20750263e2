/*
 * Checks whether queued output is still current, for either a CloudAudioPlayer or a
 * LiveVoiceSession; kind picks which one is checked.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.util.function.BooleanSupplier;

/**
 * True while the turn is current and the connection generation has not moved on, so output from
 * an older connection is dropped.
 */
public final class BoolCondition implements BooleanSupplier {
    /**
     * Typed as Object so one class can serve both owners; getAsBoolean casts it by kind, and a
     * kind that does not match the constructor used fails the cast.
     */
    public final Object session;
    public final long turn;
    public final long generation;
    public final int kind;

    public BoolCondition(LiveVoiceSession session, long turn, long generation, int kind) {
        this.session = session;
        this.turn = turn;
        this.generation = generation;
        this.kind = kind;
    }

    /**
     * The player form stores the worker id in turn; getAsBoolean takes the player path only when
     * kind is 0.
     */
    public BoolCondition(CloudAudioPlayer player, long worker, long generation, int kind) {
        this.session = player;
        this.turn = worker;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public boolean getAsBoolean() {
        if (kind == 0) {
            CloudAudioPlayer player = (CloudAudioPlayer) session;
            return player.isCurrentWorker(turn) && CloudAudioPlayer.sameGeneration(generation, player.generation.get());
        }
        LiveVoiceSession session = (LiveVoiceSession) this.session;
        // Any nonzero kind takes this path; here generation is compared with ==, while the player
        // path uses CloudAudioPlayer.sameGeneration.
        return session.isCurrentSession(turn) && session.connectionGeneration == generation;
    }
}
