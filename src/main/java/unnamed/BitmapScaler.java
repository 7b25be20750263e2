/*
 * Holds two static image steps built on Android Matrix mapping. matchRetake places a close-up
 * photo onto a page by image matching and paints it into the marked region. layout warps a page
 * quad flat and carries the recognized boxes along with it. Boxes travel as 0..1 fractions: they
 * are scaled to pixels, mapped through the matrix and scaled back, and the inputs are copied
 * rather than changed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BitmapScaler {
    private BitmapScaler() {
    }

    /**
     * Finds where a close-up retake photo lies on the page and pastes it, mapped back onto the
     * page, over the marked region of a copy of the page. The whole photo is matched, so the lines
     * around the region, which the retake is asked to show, place it even where the page is
     * unreadable. The page keeps its place, so the result has offsets 0. Throws when the photo is
     * not found on the page or does not cover the region.
     */
    public static CropRegion matchRetake(Bitmap page, Bitmap photo, JSONObject region) {
        // area, from MatrixUtils.regionWithMargin, bounds what gets painted; the box check below
        // reads the box fractions directly.
        Rect area = MatrixUtils.regionWithMargin(page, region);
        Rect whole = new Rect(0, 0, photo.getWidth(), photo.getHeight());
        // Coarse at 128 px, where lines of print stay apart; refined up to the page's own pixels.
        MatrixUtils.Placement placement = MatrixUtils.locate(photo, whole, page, 0.3F, 1.2F, 128,
                Math.max(page.getWidth(), page.getHeight()));
        if (placement == null || placement.score < 0.45F) {
            throw new IllegalStateException("Retake is not found on the page");
        }
        // Maps photo pixels into page pixels, so the photo's extent can be tested and the photo
        // drawn in place.
        Matrix photoToPage = MatrixUtils.toMatrix(placement, whole);
        RectF shown = new RectF(whole);
        photoToPage.mapRect(shown);
        JSONArray box = region.optJSONArray("box");
        // Box fractions are scaled to page pixels: [0.1, 0.2, 0.5, 0.4] on a 1000x2000 page is the
        // rectangle 100, 400, 500, 800, which must lie wholly inside the mapped photo.
        if (!shown.contains((float) box.optDouble(0) * page.getWidth(), (float) box.optDouble(1) * page.getHeight(),
                (float) box.optDouble(2) * page.getWidth(), (float) box.optDouble(3) * page.getHeight())) {
            throw new IllegalStateException("Retake does not show the marked region");
        }
        Bitmap merged = page.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(merged);
        canvas.save();
        // Clipping to area limits the paste to the region and its margin, so the rest of the page
        // keeps its own pixels even where the photo covers it.
        canvas.clipRect(area);
        canvas.drawBitmap(photo, photoToPage, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
        return new CropRegion(merged, 0, 0);
    }

    /**
     * Lays recognized lines out on a page. The quintet holds the lines (segments, each with a 0..1
     * "box"), their content box (timings), annotations (voices), the page quad (texts: four [x, y]
     * fractions from top-left clockwise, or null) and the print regions (markers). With a quad the
     * page is warped flat to a rectangle and every box is carried into it; without one the page and
     * the boxes stay as they are.
     */
    public static LayoutResult layout(Bitmap bitmap, JsonArrayQuintet quintet) {
        try {
            JSONArray quad = quintet.texts;
            JSONArray markers = quintet.markers != null ? quintet.markers : new JSONArray();
            // Without a four-point quad nothing is warped, but the page is still copied and the
            // arrays are reparsed from their text, so the result shares no mutable state with the
            // input.
            if (quad == null || quad.length() != 4) {
                return new LayoutResult(bitmap.copy(Bitmap.Config.ARGB_8888, false),
                        new JSONArray(quintet.segments.toString()), new JSONArray(markers.toString()));
            }
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            float[] src = new float[8];
            for (int i = 0; i < 4; i++) {
                src[i * 2] = (float) quad.getJSONArray(i).getDouble(0) * w;
                src[i * 2 + 1] = (float) quad.getJSONArray(i).getDouble(1) * h;
            }
            // Output size averages opposite edges: corners (0,0), (100,0), (110,200), (0,210) give
            // width (100 + 110.45) / 2 ≈ 105 and height (210 + 200.25) / 2 ≈ 205. Math.max keeps a
            // collapsed quad at 1 px or more, so createBitmap succeeds.
            int outW = Math.max(1, Math.round((distance(src, 0, 1) + distance(src, 3, 2)) / 2.0F));
            int outH = Math.max(1, Math.round((distance(src, 0, 3) + distance(src, 1, 2)) / 2.0F));
            // Target corners follow the quad's clockwise order from top-left, so each source
            // corner lands on the matching corner of the rectangle.
            float[] dst = {0.0F, 0.0F, outW, 0.0F, outW, outH, 0.0F, outH};
            Matrix matrix = new Matrix();
            matrix.setPolyToPoly(src, 0, dst, 0, 4);
            Bitmap flat = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
            new Canvas(flat).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            return new LayoutResult(flat, mapBoxes(quintet.segments, matrix, w, h, outW, outH),
                    mapBoxes(markers, matrix, w, h, outW, outH));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad page layout", e);
        }
    }

    private static float distance(float[] points, int a, int b) {
        // a and b are corner numbers; corner n sits at points[2n] and points[2n+1].
        return (float) Math.hypot(points[a * 2] - points[b * 2], points[a * 2 + 1] - points[b * 2 + 1]);
    }

    /** Copies items, replacing each "box" by the bounds of its corners carried through the matrix. */
    private static JSONArray mapBoxes(JSONArray items, Matrix matrix, float w, float h, int outW, int outH) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            // Each item is copied through its text, so replacing its box never changes the
            // caller's JSON.
            JSONObject item = new JSONObject(items.getJSONObject(i).toString());
            JSONArray box = item.optJSONArray("box");
            // Items with no box, or with a box of other than four numbers, are copied unchanged.
            if (box != null && box.length() == 4) {
                float x0 = (float) box.getDouble(0) * w;
                float y0 = (float) box.getDouble(1) * h;
                float x1 = (float) box.getDouble(2) * w;
                float y1 = (float) box.getDouble(3) * h;
                // All four corners are mapped because a perspective matrix turns a rectangle into
                // a general quad; the new box is that quad's bounding rectangle.
                float[] pts = {x0, y0, x1, y0, x1, y1, x0, y1};
                matrix.mapPoints(pts);
                float minX = Math.min(Math.min(pts[0], pts[2]), Math.min(pts[4], pts[6]));
                float maxX = Math.max(Math.max(pts[0], pts[2]), Math.max(pts[4], pts[6]));
                float minY = Math.min(Math.min(pts[1], pts[3]), Math.min(pts[5], pts[7]));
                float maxY = Math.max(Math.max(pts[1], pts[3]), Math.max(pts[5], pts[7]));
                // Dividing by the output size turns pixels back into fractions, clamped to 0..1
                // because a mapped corner can fall outside the flattened page.
                item.put("box", new JSONArray()
                        .put(Math.max(0.0, Math.min(1.0, minX / outW)))
                        .put(Math.max(0.0, Math.min(1.0, minY / outH)))
                        .put(Math.max(0.0, Math.min(1.0, maxX / outW)))
                        .put(Math.max(0.0, Math.min(1.0, maxY / outH))));
            }
            result.put(item);
        }
        return result;
    }
}
