/*
 * Holds eight untyped public fields and no behavior; each is an Object, so code that reads one
 * must cast it to whatever was stored.
 */
package unnamed;

/**
 * One class for two roles: the fields a ResultRecord is built from, and the telemetry uploader
 * whose store holds the events waiting for upload.
 */
public final class MetricEvent {
    public Object createdAt;
    public Object state;
    public Object reason;
    public Object retryCount;
    public Object maxRetries;
    public Object priorityLevel;
    public Object bucketIndex;
    public Object store;
}
