/*
 * accept ignores both result and error, so closedFuture completes with null whether cycling
 * succeeded or failed; kind is never consulted.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.util.function.BiConsumer;

/**
 * Kind 1: once the history writer has been cycled, the travel session counts as closed.
 */
public final class ReopenCallback implements BiConsumer {
    public final int kind;
    public final LiveVoiceSession session;

    public ReopenCallback(int kind, LiveVoiceSession session) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public void accept(Object result, Object error) {
        session.closedFuture.complete(null);
    }
}
