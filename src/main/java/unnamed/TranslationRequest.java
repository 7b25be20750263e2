/*
 * Sends one prompt through the vision client held by a ServiceHolder, with a fixed schema,
 * deadline and progress listener; translate is the single entry point, and it reads the client's
 * current epoch before each call.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One text-only book translation request: the prompt goes to the vision client of client with the
 * page's translation schema, before the deadline.
 */
public final class TranslationRequest {
    public final ServiceHolder client;
    public final long deadlineMillis;
    public final JSONObject schema;
    public final Consumer progressListener;

    public TranslationRequest(ServiceHolder client, long deadlineMillis, JSONObject schema, Consumer progressListener) {
        this.client = client;
        this.deadlineMillis = deadlineMillis;
        this.schema = schema;
        this.progressListener = progressListener;
    }

    public final JSONObject translate(String prompt) throws IOException, JSONException {
        // Fails with ClassCastException when client.target holds another type.
        GeminiVisionClient vision = (GeminiVisionClient) client.target;
        long requestEpoch;
        // Reading epoch while holding the client's monitor sees the latest value that other
        // threads set under the same monitor.
        synchronized (vision) {
            requestEpoch = vision.epoch;
        }
        return vision.executeRequest(new ArrayList(), true, progressListener, requestEpoch, prompt, true, deadlineMillis,
                schema, new TaskConsumer(4));
    }
}
