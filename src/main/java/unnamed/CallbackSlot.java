/*
 * A Consumer whose two kinds both post work onto the session rather than running it on the
 * caller's thread.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.util.function.Consumer;

/**
 * How the travel view reaches its session, always on the session's own thread. Kind 0 takes a
 * newly picked target language; kind 1 takes work to run there (replays, resets).
 */
public final class CallbackSlot implements Consumer {
    public final LiveVoiceSession session;
    public final int kind;

    public CallbackSlot(LiveVoiceSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        if (kind == 0) {
            // Kind 0 must be given a String and wraps it in an InterpreterRunnable. Any other kind
            // must be given a Runnable, or the cast throws.
            session.post(new InterpreterRunnable(session, (String) value, 1));
        } else {
            session.post((Runnable) value);
        }
    }
}
