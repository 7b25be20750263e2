/*
 * Immutable bundle of store limits, with one shared DEFAULT instance.
 */
package unnamed;

/** Limits of the telemetry event store. */
public final class EventStoreConfig {
    /**
     * The defaults work out to 10 MiB of storage (10 × 1048576), 7 days of retention (7 × 86400000
     * ms) and 80 KiB per row blob (80 × 1024), with batches of 200 and a 10000 ms wait.
     */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(10485760L, 200, 10000, 604800000L, 81920);

    public final long maxStorageSizeInBytes;
    public final int batchSize;
    public final int criticalSectionEnterTimeoutMs;
    public final long retentionMs;
    public final int maxBlobByteSizePerRow;

    public EventStoreConfig(long maxStorageSizeInBytes, int batchSize, int criticalSectionEnterTimeoutMs, long retentionMs, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.batchSize = batchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.retentionMs = retentionMs;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }
}
