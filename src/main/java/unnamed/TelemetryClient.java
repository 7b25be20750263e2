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
        this.context = context.getApplicationContext();
        this.api = api;
        this.options = options;
        this.settings = settings;
    }
}
