/*
 * Pairs a version number with its list of entries, both fixed at construction.
 */
package unnamed;

import java.util.List;

/**
 * A batch of telemetry method invocations sent together.
 */
public final class LogBatch {
    public final int version;
    public final List entries;

    public LogBatch(int version, List entries) {
        this.version = version;
        this.entries = entries;
    }
}
