/*
 * Turns a LanguageTag's box fields into corner points and an enclosing Rect; QuadGeometry does
 * both computations.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * Corner points and bounds of a line's rotated box.
 */
public final class TextUtils22 {
    public static List cornerPoints(LanguageTag box) {
        return QuadGeometry.corners(box.left, box.top, box.width, box.height, box.region);
    }

    public static Rect boundingRect(List points) {
        return QuadGeometry.boundingRect(points);
    }
}
