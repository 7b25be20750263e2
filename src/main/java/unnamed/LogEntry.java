/*
 * Holds either a timed log line or one upload batch, and the constructor used decides which; the
 * fields of the other shape get placeholder values, so readers must know which shape they hold.
 */
package unnamed;

import java.util.Set;

/**
 * A log line kept in memory with its time, or one upload batch: the archive part (header), the
 * active part (body) and the keys of the records it carries.
 */
public final class LogEntry {
    public final long timeMs;
    public final String line;
    public final String header;
    public final String body;
    public final Set<String> keys;

    /**
     * A line entry has empty header and body and an immutable empty key set, never null.
     */
    public LogEntry(long timeMs, String line) {
        this.timeMs = timeMs;
        this.line = line;
        this.header = "";
        this.body = "";
        this.keys = java.util.Collections.emptySet();
    }

    /**
     * A batch entry has timeMs 0 and a null line; keys is stored by reference, not copied.
     */
    public LogEntry(String header, String body, Set<String> keys) {
        this.timeMs = 0L;
        this.line = null;
        this.header = header;
        this.body = body;
        this.keys = keys;
    }
}
