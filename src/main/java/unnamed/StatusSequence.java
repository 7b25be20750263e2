/*
 * A mutable pair of counters, both starting at zero, with no checks of its own.
 */
package unnamed;

/**
 * Session and sequence number of the last status delivered.
 */
public final class StatusSequence {
    public long lastSession;
    public long lastSequence;
}
