/*
 * run ignores kind and returns whatever JsonLayouts.toBitmap makes of page; its IOException or
 * JSONException reaches the caller unchanged.
 */
package unnamed;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kind 1: draws a translated book page to a bitmap.
 */
public final class RenderTask implements JsonCallable {
    public final int kind;
    public final JSONObject page;

    public RenderTask(int kind, JSONObject page) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final Object run() throws IOException, JSONException {
        return JsonLayouts.toBitmap(page);
    }
}
