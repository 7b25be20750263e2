/*
 * Immutable holder: both fields are set once in the constructor and never reassigned.
 */
package unnamed;

/**
 * One telemetry event to upload: its payload and priority.
 */
public final class UploadRequest {
    public final Object payload;
    public final JobPriority priority;

    public UploadRequest(Object payload, JobPriority priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
