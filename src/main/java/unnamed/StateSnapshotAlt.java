/*
 * Mutable flags and a base delay for full-capture control; it has no behavior of its own.
 */
package unnamed;

/** Whether the live street view may take a full capture, and whether an empty scene already asked for one. */
public final class StateSnapshotAlt {
    public boolean enabled;
    public boolean active;
    public boolean triggered;
    public long baseDelayMs;
}
