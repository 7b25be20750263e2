/*
 * Geometry helpers. boundingRect takes the axis-aligned bounds of a point list, optionally maps
 * them through a matrix and rounds them to an integer Rect. extractGeometry picks the box from
 * whichever ContentMessage case is set, and toCornerPoints turns a box and its angle into four
 * corner points.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Arrays;
import java.util.List;

public abstract class GeometryUtils {
    public static Rect boundingRect(List<Point> points, Matrix matrix) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (Point point : points) {
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
        }
        // An empty list leaves the sentinels in place, giving left Integer.MAX_VALUE and right
        // Integer.MIN_VALUE.
        RectF rect = new RectF(minX, minY, maxX, maxY);
        if (matrix != null) {
            // mapRect replaces rect with the axis-aligned bounds of the transformed rectangle.
            matrix.mapRect(rect);
        }
        Rect bounds = new Rect();
        rect.round(bounds);
        return bounds;
    }

    public static LayoutBoxMessage extractGeometry(ContentMessage msg) {
        // Payload is checked first, then settings; otherwise getDetail is used, which gives the
        // default instance when case 2 isn't set.
        if (msg.hasPayload()) return msg.getPayload().getMeasurement();
        if (msg.hasSettings()) return msg.getSettings().getUnknownFields();
        return msg.getDetail();
    }

    public static List<Point> toCornerPoints(LayoutBoxMessage b) {
        Point[] p = new Point[4];
        // getConfidence is used as an angle in degrees.
        double sin = Math.sin(Math.toRadians(b.getConfidence()));
        double cos = Math.cos(Math.toRadians(b.getConfidence()));
        p[0] = new Point(b.getTop(), b.getRight());
        // With angle 0, top 10, right 20, bottom 5 and order 3, the corners are (10,20), (15,20),
        // (15,23) and (10,23); the int casts truncate toward zero.
        p[1] =
                new Point(
                        (int) (b.getTop() + b.getBottom() * cos),
                        (int) (b.getRight() + b.getBottom() * sin));
        p[2] =
                new Point(
                        (int) (p[1].x - b.getOrder() * sin), (int) (p[1].y + b.getOrder() * cos));
        // The fourth corner is p0 + p2 − p1, which closes the parallelogram.
        p[3] = new Point(p[0].x + p[2].x - p[1].x, p[0].y + p[2].y - p[1].y);
        return Arrays.asList(p);
    }
}
