/*
 * Immutable record of one network change, filled in once by the constructor and read through
 * public final fields; it has no logic, so callers decide how the flags combine.
 */
package unnamed;

/**
 * One network change as the controller handles it: its order (timestampMs counts events), whether
 * the network is usable, gone, a different default network, validated, and the state behind it.
 */
public final class NetworkSnapshot {
    public final long timestampMs;
    public final boolean usable;
    public final boolean unavailable;
    public final boolean defaultChanged;
    public final boolean validated;
    /**
     * Stored as given; the constructor does not check it for null.
     */
    public final NetworkReason session;

    public NetworkSnapshot(long timestampMs, boolean usable, boolean unavailable, boolean defaultChanged,
                           boolean validated, NetworkReason session) {
        this.timestampMs = timestampMs;
        this.usable = usable;
        this.unavailable = unavailable;
        this.defaultChanged = defaultChanged;
        this.validated = validated;
        this.session = session;
    }
}
