/*
 * Reads an OpenCV matrix of int pairs into Point2f objects, converting each int to a float.
 */
package unnamed;

import org.opencv.core.Mat;

/** A column of integer points (two ints each). */
public final class PointBuffer extends Mat {
    public final Point2f[] toArray() {
        int n = a(2, 4);
        // A negative count is treated as a bad type or size and throws. A count of zero returns an
        // empty array without reading.
        if (n < 0) throw new RuntimeException("Native Mat has unexpected type or size: " + toString());
        int[] buff = new int[n * 2];
        if (n != 0) g(0, buff);
        Point2f[] points = new Point2f[n];
        for (int i = 0; i < n; i++) points[i] = new Point2f(buff[i * 2], buff[i * 2 + 1]);
        return points;
    }
}
