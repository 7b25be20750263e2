/*
 * One class serves as five small callbacks chosen by kind: accept handles kinds 0 to 3 and run
 * handles kind 4, and calling the other method throws IllegalStateException. owner and target are
 * cast to a different type for each kind, so each kind works only with the objects it was built
 * with.
 */
package unnamed;

import android.util.Log;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.util.function.Consumer;

/**
 * Callback chosen by kind. Kind 0 reports an overflowing source pipeline of a travel session to
 * its control loop, where the turn fails if that pipeline is still the active one. Kind 1 receives
 * whether the history store could be opened. Kind 2 hands whether the history was cleared to its
 * consumer on the main thread; kind 3 passes a picked language on to its consumer. Kind 4 opens
 * the history store on its own executor and hands the outcome to a kind 1 callback.
 */
public final class ClearCallback implements Consumer, Runnable {
    public final Object owner;
    public final Object target;
    public final int kind;

    public ClearCallback(Object owner, Object target, int kind) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0: {
                LiveVoiceSession session = (LiveVoiceSession) owner;
                // target is a one-element holder; an empty slot means there is no source recorder,
                // and nothing is posted.
                UsageKey[] holder = (UsageKey[]) target;
                UsageKey recorder = holder[0];
                if (recorder != null) {
                    // The overflow is posted to the session instead of being handled here, as a
                    // WriteTask of kind 4 carrying the recorder's start value.
                    session.post(new WriteTask(session, holder, recorder.start, 4));
                }
                return;
            }
            case 1:
                // value must be a Boolean; null would fail when unboxed.
                if (!(Boolean) value) {
                    Log.w("TravelControl", "Travel history store unavailable");
                }
                return;
            case 2:
                // The clear result comes from the history writer; the settings row is updated on
                // the main thread.
                ((LiveInterpreterView) owner).post(() -> ((Consumer) target).accept(value));
                return;
            case 3:
                ((Consumer) target).accept(value);
                return;
            default:
                throw new IllegalStateException("Unknown callback kind " + kind);
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                TranscriptDatabase database = (TranscriptDatabase) owner;
                boolean opened;
                try {
                    // Opening the database is the whole check; any RuntimeException from it counts
                    // as an unavailable store.
                    database.getWritableDatabase();
                    opened = true;
                } catch (RuntimeException error) {
                    opened = false;
                }
                ((Consumer) target).accept(opened);
                return;
            }
            default:
                throw new IllegalStateException("Unknown callback kind " + kind);
        }
    }
}
