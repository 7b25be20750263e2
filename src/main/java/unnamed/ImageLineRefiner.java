/*
 * Moves the left edge of OCR line boxes in to where dark strokes begin in the bitmap.
 * refineLineBoxes copies the response and the chosen row array, then counts ink pixels in each
 * pixel column of a margin-padded window around each line. It writes the first strongly inked
 * column back as the new left coordinate. luminance gives the brightness used in every ink test.
 * The input JSON is not modified, and the refined rows are always stored under printedSourceRows,
 * whichever key they were read from.
 */
package unnamed;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small OCR line-box tightener.
 *
 * <p>Boxes are normalized to 0..1000 as [top, left, bottom, right]. This pass looks
 * around each line box for consistent not background strokes and tightens the left edge.
 * The other edges stay as given.
 */
public abstract class ImageLineRefiner {

    public static JSONObject refineLineBoxes(Bitmap bitmap, JSONObject response) throws JSONException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        JSONObject result = new JSONObject(response.toString());
        if (width <= 0 || height <= 0 || (long) width * height > pixels.length) {
            return result;
        }

        JSONArray rows = response.optJSONArray("printedSourceRows");
        if (rows == null) {
            rows = response.optJSONArray("sourceRows");
        }
        if (rows == null) {
            // The keys are tried in this order; a response with none of the three throws
            // JSONException here.
            rows = response.getJSONArray("paragraphs");
        }

        JSONArray refinedRows = new JSONArray(rows.toString());
        for (int rowIndex = 0; rowIndex < refinedRows.length(); rowIndex++) {
            JSONObject row = refinedRows.getJSONObject(rowIndex);
            JSONArray box = row.optJSONArray("box");
            if (!"line".equals(row.optString("kind")) || box == null || box.length() != 4) {
                continue;
            }

            // box[2] minus box[0] is the vertical extent in 0..1000 units, so scaling by the
            // bitmap height gives the line's pixel height; for example, 100 to 130 on a
            // 1000-pixel-tall image is 30 px.
            double boxWidth = box.optDouble(2) - box.optDouble(0);
            double boxHeight = boxWidth * height / 1000.0;
            if (boxHeight < 3.0 || box.optDouble(3) <= box.optDouble(1)) {
                continue;
            }

            // For a 30 px line the margin is ceil(7.5) = 8, so rows 92 to 138 are scanned, clamped
            // to the bitmap.
            int margin = Math.max(2, (int) Math.ceil(boxHeight * 0.25));
            int top = Math.max(0, (int) Math.floor(box.optDouble(0) * height / 1000.0) - margin);
            int bottom = Math.min(height, (int) Math.ceil(box.optDouble(2) * height / 1000.0) + margin);
            int left = Math.max(0, (int) Math.floor(box.optDouble(1) * width / 1000.0) - margin);
            int right = Math.min(width, (int) Math.ceil(box.optDouble(3) * width / 1000.0) + margin);
            if (bottom <= top || right <= left) {
                continue;
            }

            int rowSpan = bottom - top;
            // A column counts as text when at least a twelfth of the scanned rows, and no fewer
            // than 2, are ink; 46 rows give 3.
            int minCount = Math.max(2, rowSpan / 12);
            int firstTextColumn = -1;
            int lastTextColumn = -1;
            int totalInkSamples = 0;
            for (int x = left; x < right; x++) {
                int count = 0;
                for (int y = top; y < bottom; y++) {
                    int index = x + y * width;
                    int luminance = luminance(pixels[index]);
                    if (luminance >= 180) {
                        continue;
                    }
                    // A pixel darker than 180 is ink when, at distance 3 or else 6, both
                    // horizontal or both vertical neighbours are at least 25 brighter, as on a
                    // thin stroke; the break counts each pixel only once.
                    for (int difference = 3; difference <= 6; difference += 3) {
                        if (x >= difference && x + difference < width
                            && luminance(pixels[index - difference]) - luminance >= 25
                            && luminance(pixels[index + difference]) - luminance >= 25
                            || y >= difference && y + difference < height
                            && luminance(pixels[index - difference * width]) - luminance >= 25
                            && luminance(pixels[index + difference * width]) - luminance >= 25) {
                            count++;
                            break;
                        }
                    }
                }
                totalInkSamples += count;
                if (count >= minCount) {
                    if (firstTextColumn < 0) {
                        firstTextColumn = x;
                    }
                    lastTextColumn = x;
                }
            }

            // The new edge is taken only when the inked run spans at least twice the line height
            // and the ink totals at least four samples per pixel of height, for example 60 columns
            // and 120 samples for a 30 px line.
            if (firstTextColumn >= 0
                && lastTextColumn - firstTextColumn >= boxHeight * 2.0
                && totalInkSamples >= boxHeight * 4.0) {
                // Converts the pixel column back to 0..1000 units, leaving the other three
                // coordinates as they were.
                box.put(1, 1000.0 * firstTextColumn / width);
            }
        }

        return result.put("printedSourceRows", refinedRows);
    }

    /**
     * Approximate perceptual brightness. Green is weighted highest.
     */
    public static int luminance(int color) {
        // The masks drop the alpha byte; the weights sum to 100, so white gives 255.
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        return (red * 30 + green * 59 + blue * 11) / 100;
    }
}
