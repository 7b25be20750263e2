/*
 * Forwards each line it is given to the owner's stallWatchdog queue under handle 1.
 */
package unnamed;

import java.util.function.Consumer;

/**
 * Queues a travel diagnostics line on the session's log writer, which was begun with handle 1.
 */
public final class LogLineConsumer implements Consumer {
    public final SpeechDiagnostics owner;
    public final int kind;

    public LogLineConsumer(SpeechDiagnostics owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void accept(Object line) {
        // The raw Consumer hands over Object, so a non-String line throws ClassCastException
        // before anything is queued.
        owner.stallWatchdog.enqueue(1L, (String) line);
    }
}
