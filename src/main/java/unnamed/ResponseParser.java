/*
 * Reads the whole reader into a string in 4096-char chunks and parses it as a JSON object. It
 * returns a status-200 TransportResponse carrying nextRequestWaitMillis.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a telemetry upload response: how long to wait before the next upload.
 */
public abstract class ResponseParser {
    public static TransportResponse parse(BufferedReader reader) throws IOException {
        StringBuilder body = new StringBuilder();
        char[] chunk = new char[4096];
        for (int read; (read = reader.read(chunk)) != -1; ) {
            body.append(chunk, 0, read);
        }
        try {
            JSONObject json = new JSONObject(body.toString());
            if (!json.has("nextRequestWaitMillis")) {
                throw new IOException("Response is missing nextRequestWaitMillis field.");
            }
            Object value = json.get("nextRequestWaitMillis");
            // The wait may arrive as a string or a number: "3000" and 3000 both give 3000.
            long waitMillis = value instanceof String ? Long.parseLong((String) value) : json.getLong("nextRequestWaitMillis");
            return new TransportResponse(200, null, waitMillis);
        } catch (JSONException | NumberFormatException e) {
            throw new IOException("Malformed upload response", e);
        }
    }
}
