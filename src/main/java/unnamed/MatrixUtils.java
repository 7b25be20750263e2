/*
 * Finds where a reference page, or one region of it, sits in a camera frame, and where a bright
 * page lies in a frame. luminance reduces a bitmap region to a small grey grid, gradient turns it
 * into edge strength, and correlate scores one scaled, shifted template. locate searches a coarse
 * grid, then finer ones, carrying results between grids in bitmap pixels. align and alignToRegion
 * turn a good enough result into a Matrix; findPageQuad thresholds a grey grid and returns the
 * corners of the largest bright blob.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.ArrayDeque;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MatrixUtils {
    /** The bitmap itself when its longer side is at most maxSide, else a filtered, scaled copy. */
    public static Bitmap scaleToMaxSide(Bitmap bitmap, int maxSide) {
        // Example: 4000x3000 with maxSide 1000 gives scale 0.25 and a 1000x750 copy; an image
        // already within the limit is returned itself, not copied.
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longer;
        // Math.max(1, …) keeps thin images at least one pixel; e.g. 4000x1 would otherwise round
        // to 0 rows. The true flag asks for filtered scaling.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** A grey or gradient image sampled from a bitmap region, with the factors from bitmap pixels to its pixels. */
    public static final class Plane {
        public final int width;
        public final int height;
        /**
         * Row-major, width*height values, indexed y*width+x.
         */
        public final float[] values;
        /**
         * Plane cells per bitmap pixel: bitmap x maps to (x-left)*scaleX, and y likewise with
         * scaleY and top.
         */
        public final float scaleX;
        public final float scaleY;
        public final int left;
        public final int top;

        public Plane(int width, int height, float[] values, float scaleX, float scaleY, int left, int top) {
            this.width = width;
            this.height = height;
            this.values = values;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.left = left;
            this.top = top;
        }
    }

    /** Best placement of a template in an image: image = scale * template + (dx, dy), and its correlation. */
    public static final class Placement {
        /**
         * Plane cells inside locate's passes, bitmap pixels once locate returns; score is -1..1,
         * and -1 also means no valid overlap.
         */
        public final float scale;
        public final float dx;
        public final float dy;
        public final float score;

        public Placement(float scale, float dx, float dy, float score) {
            this.scale = scale;
            this.dx = dx;
            this.dy = dy;
            this.score = score;
        }
    }

    /** Mean brightness of the area around each cell of a grid laid over the region, longer side longSide. */
    public static Plane luminance(Bitmap bitmap, Rect region, int longSide) {
        // A null region means the whole bitmap.
        Rect r = region != null ? region : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // k shrinks the longer side to longSide; e.g. an 800x600 region with longSide 40 gives k
        // 0.05 and a 40x30 grid, each cell 20x20 pixels.
        float k = (float) longSide / Math.max(r.width(), r.height());
        // w and h come from one factor k, so scaleX and scaleY differ only by rounding; each side
        // is at least 2 cells.
        int w = Math.max(2, Math.round(r.width() * k));
        int h = Math.max(2, Math.round(r.height() * k));
        float[] values = new float[w * h];
        int[] pixels = new int[r.width() * r.height()];
        // The region is read into one array and must lie inside the bitmap.
        bitmap.getPixels(pixels, 0, r.width(), r.left, r.top, r.width(), r.height());
        float stepX = (float) r.width() / w;
        float stepY = (float) r.height() / h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float sum = 0.0F;
                // Four samples per cell smooth out print and sensor noise.
                for (int sy = 0; sy < 2; sy++) {
                    for (int sx = 0; sx < 2; sx++) {
                        // Samples sit a quarter and three quarters across the cell, e.g. pixels 5
                        // and 15 of a 20-pixel cell; min stops rounding from stepping past the
                        // last column.
                        int px = Math.min(r.width() - 1, (int) ((x + 0.25F + sx * 0.5F) * stepX));
                        int py = Math.min(r.height() - 1, (int) ((y + 0.25F + sy * 0.5F) * stepY));
                        int c = pixels[py * r.width() + px];
                        // Rec. 601 luma weights on the red, green and blue bytes; alpha is
                        // ignored.
                        sum += ((c >> 16) & 0xFF) * 0.299F + ((c >> 8) & 0xFF) * 0.587F + (c & 0xFF) * 0.114F;
                    }
                }
                values[y * w + x] = sum / 4.0F;
            }
        }
        return new Plane(w, h, values, (float) w / r.width(), (float) h / r.height(), r.left, r.top);
    }

    /** Gradient magnitude of a plane, so matching ignores overall lighting. */
    public static Plane gradient(Plane plane) {
        int w = plane.width;
        int h = plane.height;
        float[] v = plane.values;
        float[] g = new float[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Central differences, clamped at the borders so edge cells take a one-sided step;
                // e.g. a row 10, 20, 40 gives gx 30 at the middle cell.
                float gx = v[y * w + Math.min(w - 1, x + 1)] - v[y * w + Math.max(0, x - 1)];
                float gy = v[Math.min(h - 1, y + 1) * w + x] - v[Math.max(0, y - 1) * w + x];
                // The sum of absolute differences, not the Euclidean length.
                g[y * w + x] = Math.abs(gx) + Math.abs(gy);
            }
        }
        // Scale factors and origin are kept, so cells map back to the bitmap as before.
        return new Plane(w, h, g, plane.scaleX, plane.scaleY, plane.left, plane.top);
    }

    /**
     * Zero-mean normalized correlation of the template scaled by scale and moved by (dx, dy) over
     * the image, on the overlap; -1 when less than 60% of the scaled template overlaps.
     */
    public static float correlate(Plane template, Plane image, float scale, int dx, int dy) {
        // Scaled template size in image cells; e.g. a 40x30 template at scale 0.5 covers 20x15.
        int sw = Math.round(template.width * scale);
        int sh = Math.round(template.height * scale);
        // The overlap of the placed template with the image; e.g. dx -5 with width 20 gives
        // columns 0..15, so 15 of the 20 columns overlap.
        int x0 = Math.max(0, dx);
        int y0 = Math.max(0, dy);
        int x1 = Math.min(image.width, dx + sw);
        int y1 = Math.min(image.height, dy + sh);
        int n = (x1 - x0) * (y1 - y0);
        // With dy 0, that example overlaps 15x15 = 225 cells against 0.6*300 = 180 needed, so it
        // is scored; the first two tests catch placements with no overlap at all.
        if (x1 <= x0 || y1 <= y0 || n < 0.6F * sw * sh) {
            return -1.0F;
        }
        double st = 0, si = 0, stt = 0, sii = 0, sti = 0;
        for (int y = y0; y < y1; y++) {
            // Each image cell reads the template cell it falls back onto by dividing by scale
            // (rounded down, clamped), so the template is resampled and the image is not.
            int ty = Math.min(template.height - 1, (int) ((y - dy) / scale));
            for (int x = x0; x < x1; x++) {
                int tx = Math.min(template.width - 1, (int) ((x - dx) / scale));
                double t = template.values[ty * template.width + tx];
                double i = image.values[y * image.width + x];
                st += t;
                si += i;
                stt += t * t;
                sii += i * i;
                sti += t * i;
            }
        }
        // vt, vi and the covariance term are each n times a variance, so n cancels in the ratio,
        // which lies in -1..1.
        double vt = stt - st * st / n;
        double vi = sii - si * si / n;
        // A flat area on either side has no defined correlation and scores -1, so it never beats a
        // real match.
        if (vt <= 1e-6 || vi <= 1e-6) {
            return -1.0F;
        }
        return (float) ((sti - st * si / n) / Math.sqrt(vt * vi));
    }

    /**
     * Searches scale and shift of the template region of source inside target: a coarse pass at
     * 40 px, then a finer pass at 96 px around the coarse best. Scales run over minFill..maxFill of
     * the target's size.
     */
    public static Placement locate(Bitmap source, Rect sourceRegion, Bitmap target, float minFill, float maxFill) {
        return locate(source, sourceRegion, target, minFill, maxFill, 40, 96);
    }

    /**
     * Like locate, with the coarse pass at coarseSide px and finer passes, each twice as fine (the
     * first at 96 px at least) with half the scale step, up to finestSide px.
     */
    public static Placement locate(Bitmap source, Rect sourceRegion, Bitmap target, float minFill, float maxFill,
                                   int coarseSide, int finestSide) {
        Placement best = null;
        Plane t = gradient(luminance(source, sourceRegion, coarseSide));
        Plane i = gradient(luminance(target, null, coarseSide));
        // fit is the largest scale at which the whole template fits the image; e.g. a 40x30
        // template in a 40x22 image gives min(1, 0.73) = 0.73.
        float fit = Math.min((float) i.width / t.width, (float) i.height / t.height);
        // Fill steps by 0.05, and the 1e-3 slack keeps maxFill itself despite float drift, so
        // 0.5..1.3 tries 17 scales.
        for (float fill = minFill; fill <= maxFill + 1e-3F; fill += 0.05F) {
            float scale = fit * fill;
            int sw = Math.round(t.width * scale);
            int sh = Math.round(t.height * scale);
            // Shifts let up to a third of the scaled template hang past any edge; correlate then
            // drops placements that cover under 60%.
            for (int dy = -sh / 3; dy <= i.height - 2 * sh / 3; dy++) {
                for (int dx = -sw / 3; dx <= i.width - 2 * sw / 3; dx++) {
                    float score = correlate(t, i, scale, dx, dy);
                    if (best == null || score > best.score) {
                        best = new Placement(scale, dx, dy, score);
                    }
                }
            }
        }
        // best stays null only when no scale or shift was tried, e.g. when minFill is above
        // maxFill.
        if (best == null) {
            return null;
        }
        // Each placement is carried to the next planes through bitmap pixels:
        // target = S * (source - regionOrigin) + D.
        Placement found = new Placement(best.scale * t.scaleX / i.scaleX, best.dx / i.scaleX, best.dy / i.scaleY,
                best.score);
        // The relative scale step of the first fine pass: ±2 steps give ±4%, and the step halves
        // on each later pass.
        float scaleStep = 0.02F;
        // side starts at the larger of 96 and twice coarseSide, then doubles, capped at
        // finestSide; e.g. 40 and 400 give 96, 192, 384, 400, while 40 and 96 give one pass.
        for (int side = Math.max(96, coarseSide * 2); ; side = Math.min(finestSide, side * 2), scaleStep /= 2) {
            Plane tf = gradient(luminance(source, sourceRegion, side));
            Plane fi = gradient(luminance(target, null, side));
            // Bitmap units back to this pass's cells: scale0 = S * fi.scaleX / tf.scaleX, and
            // shifts are multiplied by fi.scale; e.g. D 75 px at 0.096 becomes 7 cells.
            float scale0 = found.scale * fi.scaleX / tf.scaleX;
            int dx0 = Math.round(found.dx * fi.scaleX);
            int dy0 = Math.round(found.dy * fi.scaleY);
            Placement fine = null;
            // 5 scales times 7x7 shifts make 245 correlations per pass, in a ±3 cell window around
            // the carried placement.
            for (int step = -2; step <= 2; step++) {
                float scale = scale0 * (1.0F + step * scaleStep);
                for (int dy = dy0 - 3; dy <= dy0 + 3; dy++) {
                    for (int dx = dx0 - 3; dx <= dx0 + 3; dx++) {
                        float score = correlate(tf, fi, scale, dx, dy);
                        if (fine == null || score > fine.score) {
                            fine = new Placement(scale, dx, dy, score);
                        }
                    }
                }
            }
            // Back to bitmap pixels, as after the coarse pass: a template cell is
            // tf.scaleX*(source-origin) and an image cell fi.scaleX*target, so scale 0.8 with 0.05
            // and 0.04 gives S 1.0.
            found = new Placement(fine.scale * tf.scaleX / fi.scaleX, fine.dx / fi.scaleX, fine.dy / fi.scaleY,
                    fine.score);
            // A finestSide below 96 still gets one pass at 96 before returning.
            if (side >= finestSide) {
                return found;
            }
        }
    }

    /** Matrix from source bitmap pixels to target bitmap pixels for a placement of the source region. */
    public static Matrix toMatrix(Placement placement, Rect sourceRegion) {
        Matrix matrix = new Matrix();
        // Android post operations apply after earlier ones, giving target = S * (source - origin)
        // + D, the form locate returns.
        matrix.setTranslate(-sourceRegion.left, -sourceRegion.top);
        matrix.postScale(placement.scale, placement.scale);
        matrix.postTranslate(placement.dx, placement.dy);
        return matrix;
    }

    /**
     * Where the reference page appears in the frame, as a matrix from reference pixels to frame
     * pixels; null when the frame does not show it.
     */
    public static Matrix align(Bitmap reference, Bitmap frame) {
        Rect whole = new Rect(0, 0, reference.getWidth(), reference.getHeight());
        // The whole reference is the template; fills up to 1.3 let the page appear larger than the
        // frame, partly cut off.
        Placement placement = locate(reference, whole, frame, 0.5F, 1.3F);
        // A missing placement or a correlation below 0.45 counts as the page not being shown.
        return placement == null || placement.score < 0.45F ? null : toMatrix(placement, whole);
    }

    /** The part of the page around a region box (0..1 fractions), with the margin asked for at retakes. */
    public static Rect regionWithMargin(Bitmap page, JSONObject region) {
        // box holds left, top, right and bottom as page fractions, with margins of 0.08 of the
        // width and 0.05 of the height; e.g. a left of 0.30 on a 1000 px page starts near 220. A
        // missing box makes optJSONArray return null.
        JSONArray box = region.optJSONArray("box");
        int left = Math.max(0, (int) ((box.optDouble(0) - 0.08) * page.getWidth()));
        int top = Math.max(0, (int) ((box.optDouble(1) - 0.05) * page.getHeight()));
        // Left and top round down and right and bottom round up, so the margins never shrink
        // inward; all four are clamped to the page.
        int right = Math.min(page.getWidth(), (int) Math.ceil((box.optDouble(2) + 0.08) * page.getWidth()));
        int bottom = Math.min(page.getHeight(), (int) Math.ceil((box.optDouble(3) + 0.05) * page.getHeight()));
        // Width and height stay at least 1 pixel, even for a box at the page edge or an inverted
        // box.
        return new Rect(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    /** Like align, for a close-up frame of one marked region of the reference page. */
    public static Matrix alignToRegion(Bitmap reference, Bitmap frame, JSONObject region) {
        Rect area = regionWithMargin(reference, region);
        // A close-up shows the region larger, so fills run 0.4..1.2 of the fit; the 0.45 floor is
        // the same as align's.
        Placement placement = locate(reference, area, frame, 0.4F, 1.2F);
        return placement == null || placement.score < 0.45F ? null : toMatrix(placement, area);
    }

    /**
     * Corners of the bright page in a frame as fractions of its size (top-left, top-right,
     * bottom-right, bottom-left); null when no page-sized bright area stands out from the
     * background.
     */
    public static float[] findPageQuad(Bitmap frame) {
        // A 64-cell long side keeps the search small; e.g. a 4:3 frame gives a 64x48 grid of 3072
        // cells.
        Plane plane = luminance(frame, null, 64);
        int w = plane.width;
        int h = plane.height;
        float[] v = plane.values;
        // Otsu's threshold splits paper from background.
        int[] histogram = new int[256];
        for (float value : v) {
            // min keeps a float sum that lands just above 255 in the last bin.
            histogram[Math.min(255, (int) value)]++;
        }
        long total = v.length;
        double sumAll = 0;
        for (int idx = 0; idx < 256; idx++) {
            sumAll += (double) idx * histogram[idx];
        }
        double sumBack = 0;
        long weightBack = 0;
        double bestVariance = -1;
        int threshold = 128;
        // Cells with value at or below idx form the dark class; every split is tried, and the one
        // with the largest between-class variance is kept.
        for (int idx = 0; idx < 256; idx++) {
            weightBack += histogram[idx];
            // Splits with an empty class are skipped; if every cell falls in one bin, no split
            // qualifies and threshold stays 128.
            if (weightBack == 0 || weightBack == total) {
                continue;
            }
            sumBack += (double) idx * histogram[idx];
            double meanBack = sumBack / weightBack;
            double meanFore = (sumAll - sumBack) / (total - weightBack);
            // wB * wF * (meanB - meanF)² is the between-class variance times total², which selects
            // the same split.
            double variance = (double) weightBack * (total - weightBack) * (meanBack - meanFore) * (meanBack - meanFore);
            if (variance > bestVariance) {
                bestVariance = variance;
                threshold = idx;
            }
        }
        // The largest 4-connected bright component is taken as the page.
        int[] label = new int[w * h];
        int bestLabel = 0;
        int bestSize = 0;
        int next = 0;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < v.length; start++) {
            // Only cells brighter than the threshold start or join a component; label 0 means dark
            // or not yet visited.
            if (label[start] != 0 || v[start] <= threshold) {
                continue;
            }
            next++;
            int size = 0;
            // Cells are labelled when queued, not when polled, so no cell is queued twice.
            label[start] = next;
            queue.add(start);
            while (!queue.isEmpty()) {
                int p = queue.poll();
                size++;
                int x = p % w;
                int y = p / w;
                // -1 marks a neighbour off the grid, so index steps never wrap to the other end of
                // a row.
                int[] neighbours = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int q : neighbours) {
                    if (q >= 0 && label[q] == 0 && v[q] > threshold) {
                        label[q] = next;
                        queue.add(q);
                    }
                }
            }
            // Strictly greater keeps the earlier component when sizes tie.
            if (size > bestSize) {
                bestSize = size;
                bestLabel = next;
            }
        }
        // The page must cover at least 20% of the cells, e.g. 615 of 3072.
        if (bestSize < 0.2F * v.length) {
            return null;
        }
        int tl = -1, tr = -1, br = -1, bl = -1;
        for (int p = 0; p < v.length; p++) {
            if (label[p] != bestLabel) {
                continue;
            }
            int x = p % w;
            int y = p / w;
            // Top-left minimises x+y and bottom-right maximises it; top-right maximises x-y and
            // bottom-left minimises it. Ties keep the first cell in row order.
            if (tl < 0 || x + y < tl % w + tl / w) tl = p;
            if (br < 0 || x + y > br % w + br / w) br = p;
            if (tr < 0 || x - y > tr % w - tr / w) tr = p;
            if (bl < 0 || x - y < bl % w - bl / w) bl = p;
        }
        int[] corners = {tl, tr, br, bl};
        float[] quad = new float[8];
        for (int idx = 0; idx < 4; idx++) {
            // Cell centres as fractions, e.g. column 0 of 64 gives 0.5/64 ≈ 0.0078.
            quad[idx * 2] = (corners[idx] % w + 0.5F) / w;
            quad[idx * 2 + 1] = (corners[idx] / w + 0.5F) / h;
        }
        return quad;
    }
}
