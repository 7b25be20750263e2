/*
 * Turns a model's JSON response into regions whose boxes are already converted to left, top, right
 * and bottom fractions; parse builds them through the plain constructor.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One translated region of a street picture: its source text, the Chinese translation and its box
 * in frame fractions. The model gives boxes as [ymin, xmin, ymax, xmax] in 0..1000.
 */
public final class RefinementParser {
    public final String text;
    public final String translation;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public RefinementParser(String text, String translation, float left, float top, float right, float bottom) {
        this.text = text;
        this.translation = translation;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The usable regions of a response, in order; regions without source text or a valid box are left out. */
    public static ArrayList<RefinementParser> parse(JSONObject response) {
        ArrayList<RefinementParser> out = new ArrayList<>();
        // A null response, or one without a regions array, yields an empty list, never null.
        JSONArray regions = response == null ? null : response.optJSONArray("regions");
        for (int i = 0; regions != null && i < regions.length(); i++) {
            JSONObject region = regions.optJSONObject(i);
            if (region == null || region.optString("source").trim().isEmpty()) {
                continue;
            }
            double[] box;
            try {
                // An IOException from parseBox marks the box as invalid, and only that region is
                // skipped.
                box = JsonHelper.parseBox(region.optJSONArray("box"));
            } catch (IOException invalid) {
                continue;
            }
            // The order switches from y-first to x-first: box [100, 200, 300, 400] becomes left
            // 0.2, top 0.1, right 0.4, bottom 0.3. A missing zh gives an empty translation, and
            // the source text is kept untrimmed.
            out.add(new RefinementParser(region.optString("source"), region.optString("zh"),
                    (float) (box[1] / 1000.0), (float) (box[0] / 1000.0), (float) (box[3] / 1000.0), (float) (box[2] / 1000.0)));
        }
        return out;
    }
}
