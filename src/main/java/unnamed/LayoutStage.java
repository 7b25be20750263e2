/*
 * Runs as a JsonCallable job. It tags every source line with a positional id, bundles the page's
 * five JSON arrays for BitmapScaler.layout, and wraps that call's output as a PreparedPage.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.function.Consumer;

import org.json.JSONException;

/**
 * Lays the recognized lines out on the prepared page (kind 0): the page is restored from its quad
 * when one was read, and the lines become the page's paragraphs.
 */
public final class LayoutStage implements JsonCallable {
    public final Bitmap bitmap;
    public final PageResult result;
    public final Consumer progressListener;
    public final int kind;

    public LayoutStage(Bitmap bitmap, PageResult result, Consumer progressListener, int kind) {
        this.bitmap = bitmap;
        this.result = result;
        this.progressListener = progressListener;
        this.kind = kind;
    }

    @Override
    public final Object run() throws JSONException {
        // Assigns ids p0, p1, p2 and so on by index, replacing any existing id, so paragraph ids
        // always follow the order of sourceLines.
        for (int i = 0; i < result.sourceLines.length(); i++) {
            result.sourceLines.getJSONObject(i).put("id", "p" + i);
        }
        JsonArrayQuintet quintet = new JsonArrayQuintet(result.sourceLines, result.contentBox, result.annotations,
                result.quad, result.printRegions);
        // BitmapScaler.layout does the restoring and the layout; its result supplies the image,
        // paragraphs and print regions copied below.
        LayoutResult layout = BitmapScaler.layout(bitmap, quintet);
        // The final flag is true only when result.quad is non-null.
        return new PreparedPage(layout.image, layout.paragraphs, layout.printRegions, result.quad != null);
    }
}
