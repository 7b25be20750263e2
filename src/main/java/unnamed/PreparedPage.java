/*
 * Immutable result of page layout passed on as one value; the bitmap and JSON arrays are stored by
 * reference as passed.
 */
package unnamed;

import android.graphics.Bitmap;

import org.json.JSONArray;

/**
 * A book page after layout: its bitmap, its recognized paragraphs, the print regions to keep and
 * whether the whole paper was restored from its quad.
 */
public final class PreparedPage {
    public final Bitmap bitmap;
    public final JSONArray paragraphs;
    public final JSONArray printRegions;
    public final boolean originalRestored;

    public PreparedPage(Bitmap bitmap, JSONArray paragraphs, JSONArray printRegions, boolean originalRestored) {
        this.bitmap = bitmap;
        this.paragraphs = paragraphs;
        this.printRegions = printRegions;
        this.originalRestored = originalRestored;
    }
}
