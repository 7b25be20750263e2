/*
 * Immutable value: every field is final and set once in the constructor, so a message keeps the
 * version and limits it was created with.
 */
package unnamed;

/**
 * A telemetry event queued for batching with the configuration version and batch limits in force.
 */
public final class ReportMessage {
    public final TelemetryEvent event;
    public final int configVersion;
    /**
     * No range check is made here on the period or the size; zero or negative values are stored as
     * given.
     */
    public final long batchPeriodMillis;
    public final int maxBatchSize;

    public ReportMessage(TelemetryEvent event, int configVersion, long batchPeriodMillis, int maxBatchSize) {
        this.event = event;
        this.configVersion = configVersion;
        this.batchPeriodMillis = batchPeriodMillis;
        this.maxBatchSize = maxBatchSize;
    }
}
