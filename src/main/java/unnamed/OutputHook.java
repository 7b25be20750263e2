/*
 * Counts each rejected output entry under its own lock, then posts a WriteTask to the session
 * carrying an OverflowCheck for this turn's pipeline. Whether the turn is actually failed is
 * decided later by that check when the task runs, not here, so an overflow from a pipeline that
 * has since been replaced only costs one queued task.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.util.function.Consumer;

/**
 * Overflow hook of a travel turn's output pipeline. A refused entry is counted, and the turn's
 * control loop is asked (WriteTask kind 5) to fail the turn if that pipeline is still the one
 * playing for the current turn.
 */
public final class OutputHook implements Consumer {
    public final LiveVoiceSession session;
    public final Job holder;
    public final long turn;
    public final int kind;
    public int droppedEntries;

    public OutputHook(LiveVoiceSession session, Job holder, long turn, int kind) {
        this.session = session;
        this.holder = holder;
        this.turn = turn;
        this.kind = kind;
    }

    @Override
    public void accept(Object entry) {
        // Synchronized so concurrent calls to accept do not lose counts.
        synchronized (this) {
            droppedEntries++;
        }
        // One task is posted per dropped entry; the check reuses this hook's holder and turn, so
        // it passes only while that same pipeline plays.
        session.post(new WriteTask(session, new OverflowCheck(session, holder, turn), turn, kind));
    }
}
