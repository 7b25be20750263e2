/*
 * Records a global generation and one slot counter. isCurrent holds only while
 * HttpSupport.generation still equals globalVersion and the counter at index still equals
 * slotVersion.
 */
package unnamed;

public final class VersionStamp {
    public final long globalVersion;
    public final int index;
    public final long slotVersion;

    public VersionStamp(long globalVersion, long slotVersion, int index) {
        this.index = index;
        this.globalVersion = globalVersion;
        this.slotVersion = slotVersion;
    }

    public final boolean isCurrent() {
        long currentVersion = HttpSupport.generation.get();
        if (globalVersion == currentVersion) {
            // The slot counter is read only after the global generation has matched.
            long slotVersion = HttpSupport.counters.get(index);
            return this.slotVersion == slotVersion;
        }
        return false;
    }
}
