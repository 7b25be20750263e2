/*
 * Computes the area of a quad and checks whether a quad is valid; isValid relies on area.
 */
package unnamed;

/** Quads are four (x, y) corners in frame fractions, vec[0..7]. */
public abstract class BoxMath {
    /** Shoelace area of the quad, never negative. */
    public static double area(float[] quad) {
        double twice = 0;
        for (int i = 0; i < 8; i += 2) {
            // j wraps to 0 after the last corner to close the polygon; the unit square gives twice
            // = 0 + 1 + 1 + 0 = 2, so area 1.
            int j = (i + 2) % 8;
            twice += (double) quad[i] * quad[j + 1] - (double) quad[j] * quad[i + 1];
        }
        // abs removes the sign, which depends on the winding direction.
        return Math.abs(twice) / 2.0;
    }

    /** Eight finite coordinates inside 0..1 that enclose some area. */
    public static boolean isValid(float[] quad) {
        if (quad == null || quad.length != 8) {
            return false;
        }
        for (float v : quad) {
            // A NaN or infinite coordinate fails isFinite before the range test.
            if (!Float.isFinite(v) || v < 0.0f || v > 1.0f) {
                return false;
            }
        }
        return area(quad) > 0.0;
    }
}
