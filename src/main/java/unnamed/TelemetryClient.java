/*
 * Bundles a context, an API object, logging options and settings for telemetry logging. log never
 * sends anything: every call returns a new TaskResult that already failed with a StatusException.
 */
package unnamed;

import android.content.Context;

/** The telemetry logging client of Play services, for one library's logging options. */
public final class TelemetryClient {
    public static final Object API = "ClientTelemetry.API";

    public final Context context;
    public final Object api;
    public final LoggingOptions options;
    public final Object settings;

    public TelemetryClient(Context context, Object api, LoggingOptions options, Object settings) {
        // Keeps the application context rather than the caller's, so a short-lived Activity passed
        // in is not held by the client.
        this.context = context.getApplicationContext();
        this.api = api;
        this.options = options;
        this.settings = settings;
    }

    /** Sends a telemetry batch; Play services is not present here, so the send fails. */
    public final TaskResult log(LogBatch batch) {
        TaskResult result = new TaskResult();
        result.setException(new StatusException("Play services telemetry is unavailable"));
        return result;
    }
}
