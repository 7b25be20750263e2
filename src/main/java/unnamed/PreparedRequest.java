/*
 * Holds one event's values as final fields and turns them back into an HttpRequestBuilder through
 * toBuilder, so a changed event is made by building a new one rather than by editing this one.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A telemetry event ready to be stored and sent: the log source it belongs to, an optional event
 * code, the encoded payload, wall and uptime clock readings, and string metadata (headers).
 */
public final class PreparedRequest {
    public final String logSource;
    public final Integer code;
    public final EncodedPayload payload;
    public final long timestampMs;
    public final long uptimeMs;
    public final Map<String, String> headers;

    public PreparedRequest(String logSource, Integer code, EncodedPayload payload, long timestampMs, long uptimeMs, Map<String, String> headers) {
        this.logSource = logSource;
        this.code = code;
        this.payload = payload;
        this.timestampMs = timestampMs;
        this.uptimeMs = uptimeMs;
        this.headers = headers;
    }

    /** A builder holding this event's values, with its own copy of the metadata. */
    public HttpRequestBuilder toBuilder() {
        HttpRequestBuilder builder = new HttpRequestBuilder(2);
        builder.logSource = logSource;
        builder.body = code;
        builder.payload = payload;
        builder.timestampMs = timestampMs;
        builder.uptimeMs = uptimeMs;
        // A fresh HashMap, so headers changed through the builder leave this event's map as it
        // was.
        builder.headers = new HashMap<>(headers);
        return builder;
    }
}
