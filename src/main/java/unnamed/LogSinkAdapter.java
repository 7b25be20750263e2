/*
 * Adapts the ProgressSink callback to a FileLogStore: elapsedMs is dropped and only the line is
 * written.
 */
package unnamed;

/** Hands the lines of an AsyncWriter to a FileLogStore. */
public final class LogSinkAdapter implements ProgressSink {
    public final FileLogStore store;
    public final int kind;

    public LogSinkAdapter(FileLogStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public boolean logLine(long elapsedMs, String line) {
        // The store's writeLine result is returned unchanged as the sink's result.
        return store.writeLine(line);
    }
}
