/*
 * Consumer that writes one info line to the VisionTranslation log tag for each stage event it is
 * given. Kind 0 prefixes the line with image_, and any other kind with text_.
 */
package unnamed;

import android.util.Log;

import java.util.function.Consumer;

/** Logs the stage events of one vision request; kind 0 is an image request, 1 a text request. */
public final class ModelEndpoint implements Consumer {
    public final int kind;
    public final String model;

    public ModelEndpoint(int kind, String model) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public void accept(Object o) {
        // The argument must be a CacheKey3, or the cast throws ClassCastException. Its sessionId,
        // mode, timestamp, tag and level fields are printed under the stage, state, ms, error and
        // http labels.
        CacheKey3 event = (CacheKey3) o;
        Log.i("VisionTranslation", (kind == 0 ? "image" : "text") + "_stage model=" + model
                + " stage=" + event.sessionId + " state=" + event.mode + " ms=" + event.timestamp
                + " error=" + event.tag + " http=" + event.level);
    }
}
