/*
 * Mutable holder for three flags and a last update time in milliseconds.
 */
package unnamed;

public final class StateSnapshot {
    public boolean enabled;
    public boolean muted;
    public boolean pending;
    public long lastUpdateMs;
}
