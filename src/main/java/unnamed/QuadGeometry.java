/*
 * Computes a rotated box's four corners and the upright rectangle around them. cornerPoints feeds
 * a TextBox into corners, which turns the width along the angle and the height at a right angle to
 * it, then rounds each corner to whole pixels. boundingRect takes the minimum and maximum of any
 * point list.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Corner points and bounds of rotated boxes.
 */
public final class QuadGeometry {
    /** Corners clockwise from the box's top-left, rotated by its angle about that corner. */
    public static List cornerPoints(TextBox box) {
        return corners(box.left, box.top, box.width, box.height, box.angle);
    }

    public static List corners(int left, int top, int width, int height, float angle) {
        // angle is in degrees. With y growing downward, a positive angle turns the box clockwise
        // on screen.
        double radians = Math.toRadians(angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        ArrayList points = new ArrayList(4);
        points.add(new Point(left, top));
        // For example, left 0, top 0, width 10, height 4 and angle 90 give cos 0 and sin 1. The
        // corners come out as (0,0), (0,10), (-4,10) and (-4,0), and boundingRect of those is (-4,
        // 0, 0, 10).
        points.add(new Point((int) Math.round(left + width * cos), (int) Math.round(top + width * sin)));
        points.add(new Point((int) Math.round(left + width * cos - height * sin), (int) Math.round(top + width * sin + height * cos)));
        points.add(new Point((int) Math.round(left - height * sin), (int) Math.round(top + height * cos)));
        return points;
    }

    /** The smallest upright rectangle holding all the points. */
    public static Rect boundingRect(List points) {
        // The starting extremes are replaced by the first point. An empty list returns them
        // unchanged, giving a Rect whose left is past its right.
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (Object item : points) {
            Point point = (Point) item;
            left = Math.min(left, point.x);
            top = Math.min(top, point.y);
            right = Math.max(right, point.x);
            bottom = Math.max(bottom, point.y);
        }
        return new Rect(left, top, right, bottom);
    }
}
