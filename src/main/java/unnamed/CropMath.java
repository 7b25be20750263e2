/*
 * Chooses a square crop rectangle, as float[4] {left, top, right, bottom}, for a detected frame.
 * selectBounds rejects an invalid frame first. It then prefers the bounding square of a traced
 * contour when contours are allowed and the trace passes the shape checks. Otherwise it falls back
 * to a copy of the nominal rectangle if that is nearly square and inside the frame, and returns
 * null if neither fits.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class CropMath {

    /**
     * Matches two comma-separated pairs joined by a colon, such as " 10, 20 : 110,120 ", capturing
     * four numbers of 1 to 6 digits.
     */
    public static final Pattern COORDINATE_PATTERN =
        Pattern.compile("\\s*(\\d{1,6})\\s*,\\s*(\\d{1,6})\\s*:\\s*(\\d{1,6})\\s*,\\s*(\\d{1,6})\\s*");

    public static float[] selectBounds(float[] detected, float[] nominal, float[] contour,
        boolean hardwareCandidate, boolean contourEnabled) {
        if (!isValidRect(detected)) {
            return null;
        }
        // A hardware candidate, or contour mode being off, skips the contour entirely.
        float[] validatedContour = hardwareCandidate || !contourEnabled
            ? null
            : bestContourSquare(contour, detected);
        if (validatedContour != null) {
            return validatedContour;
        }
        if (isSquareWithin(nominal, detected)) {
            // Cloned so the caller can change the result without altering nominal.
            return nominal.clone();
        }
        return null;
    }

    public static boolean isSquareWithin(float[] rect, float[] frameBounds) {
        if (!isValidRect(rect)) {
            return false;
        }
        float width = rect[2] - rect[0];
        float height = rect[3] - rect[1];
        if (width < 4f || height < 4f) {
            return false;
        }
        // The sides may differ by 10% of the shorter side, but never by less than 1: 100 by 108
        // passes (tolerance 10), while 100 by 112 fails.
        float tolerance = Math.max(1f, Math.min(width, height) * 0.10f);
        // The 0.5 slack absorbs float rounding at the frame edges.
        return Math.abs(width - height) <= tolerance
            && rect[0] >= frameBounds[0] - 0.5f
            && rect[1] >= frameBounds[1] - 0.5f
            && rect[2] <= frameBounds[2] + 0.5f
            && rect[3] <= frameBounds[3] + 0.5f;
    }

    /**
     * Requires exactly four finite values with strictly positive width and height; null, other
     * lengths, NaN and infinities all fail.
     */
    public static boolean isValidRect(float[] rect) {
        if (rect == null || rect.length != 4) {
            return false;
        }
        for (float value : rect) {
            if (!Float.isFinite(value)) {
                return false;
            }
        }
        return rect[2] > rect[0] && rect[3] > rect[1];
    }

    /**
     * Returns the bounding square of a closed, ordered (progress, x, y) contour when it lies
     * inside the frame and stays close to an ellipse; otherwise null.
     */
    private static float[] bestContourSquare(float[] contour, float[] frameBounds) {
        // At least eight (progress, x, y) triples are needed.
        if (contour == null || contour.length < 24 || contour.length % 3 != 0) {
            return null;
        }
        float left = Float.POSITIVE_INFINITY;
        float top = Float.POSITIVE_INFINITY;
        float right = Float.NEGATIVE_INFINITY;
        float bottom = Float.NEGATIVE_INFINITY;

        for (int index = 0; index < contour.length; index += 3) {
            float progress = contour[index];
            float x = contour[index + 1];
            float y = contour[index + 2];
            if (!Float.isFinite(progress)
                || !Float.isFinite(x)
                || !Float.isFinite(y)
                || progress < 0f
                || progress > 1f) {
                return null;
            }
            if (index > 0) {
                float previousProgress = contour[index - 3];
                // Progress may not decrease, and a repeated progress value is allowed only for an
                // exact repeat of the previous point.
                if (progress < previousProgress
                    || (progress == previousProgress
                        && (x != contour[index - 2] || y != contour[index - 1]))) {
                    return null;
                }
            }
            left = Math.min(left, x);
            top = Math.min(top, y);
            right = Math.max(right, x);
            bottom = Math.max(bottom, y);
        }
        int last = contour.length - 3;
        // The trace must run from progress 0 to progress 1 and end within 0.5 units of where it
        // started.
        if (contour[0] != 0f
            || contour[last] != 1f
            || Math.hypot(contour[1] - contour[last + 1], contour[2] - contour[last + 2]) > 0.5) {
            return null;
        }
        float[] candidate = new float[] { left, top, right, bottom };
        if (!isSquareWithin(candidate, frameBounds)) {
            return null;
        }

        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;
        float radiusX = (right - left) / 2f;
        float radiusY = (bottom - top) / 2f;
        // Each point's distance from the center, scaled by the box's half-widths, must lie within
        // 0.06 of 1; with radius 40, a point 36 from the center on the x axis scores 0.9 and
        // fails. isSquareWithin has already ensured the radii are nonzero.
        for (int index = 0; index < contour.length; index += 3) {
            double normalizedRadius = Math.hypot(
                (contour[index + 1] - centerX) / radiusX,
                (contour[index + 2] - centerY) / radiusY);
            if (Math.abs(normalizedRadius - 1.0) > 0.06) {
                return null;
            }
        }
        return candidate;
    }
}
