/*
 * Gathers the fields of one event and turns them into a PreparedRequest. It refuses to build until
 * every required field is set.
 */
package unnamed;

import java.util.Map;

/** Collects the values of a telemetry event; body is the optional event code. */
public final class HttpRequestBuilder {
    public final int kind;
    public String logSource;
    public Integer body;
    public EncodedPayload payload;
    /**
     * -1 marks a time as unset, so a real value of -1 would count as missing.
     */
    public long timestampMs = -1L;
    public long uptimeMs = -1L;
    public Map<String, String> headers;

    public HttpRequestBuilder(int kind) {
        this.kind = kind;
    }

    /** Adds a metadata entry. */
    public HttpRequestBuilder put(String name, String value) {
        if (headers == null) {
            // The metadata map must be assigned before put is used; put never creates it.
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        headers.put(name, value);
        return this;
    }

    public PreparedRequest build() {
        // Every missing field is collected so that one exception names them all. With only
        // logSource set, the message reads "Missing required properties: encodedPayload
        // eventMillis uptimeMillis autoMetadata". body is never checked.
        String missing = "";
        if (logSource == null) {
            missing += " transportName";
        }
        if (payload == null) {
            missing += " encodedPayload";
        }
        if (timestampMs == -1L) {
            missing += " eventMillis";
        }
        if (uptimeMs == -1L) {
            missing += " uptimeMillis";
        }
        if (headers == null) {
            missing += " autoMetadata";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new PreparedRequest(logSource, body, payload, timestampMs, uptimeMs, headers);
    }
}
