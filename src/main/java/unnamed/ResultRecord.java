/*
 * Immutable snapshot of a MetricEvent's seven fields, each cast to its declared type.
 */
package unnamed;

public final class ResultRecord {
    public final Long createdAt;
    public final InputFormat state;
    public final InputSource reason;
    public final Integer retryCount;
    public final Integer maxRetries;
    public final Integer priorityLevel;
    public final Integer bucketIndex;

    /**
     * Each cast throws ClassCastException if the event field holds another type; a null field
     * stays null.
     */
    public ResultRecord(MetricEvent metricEvent) {
        this.createdAt = (Long) metricEvent.createdAt;
        this.state = (InputFormat) metricEvent.state;
        this.reason = (InputSource) metricEvent.reason;
        this.retryCount = (Integer) metricEvent.retryCount;
        this.maxRetries = (Integer) metricEvent.maxRetries;
        this.priorityLevel = (Integer) metricEvent.priorityLevel;
        this.bucketIndex = (Integer) metricEvent.bucketIndex;
    }
}
