/*
 * Converts between lists of Point2f and an OpenCV matrix, and reads the matrix back either as
 * points or as raw bytes.
 */
package unnamed;

import java.util.List;

import org.opencv.core.Mat;

/** A column of points (two floats each), bytes or floats. */
public final class PointMat extends Mat {
    public final void fromList(List points) {
        // x and y are interleaved, so point i fills slots 2i and 2i+1; an empty list gives an
        // empty buffer.
        float[] buff = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            Point2f p = (Point2f) points.get(i);
            buff[i * 2] = p.x;
            buff[i * 2 + 1] = p.y;
        }
        d(points.size(), 1, 13);
        k(buff);
    }

    public final Point2f[] toPointArray() {
        int n = a(2, 5);
        // Follows the same negative-count and zero rules as PointBuffer.toArray, with the floats
        // kept as read.
        if (n < 0) throw new RuntimeException("Native Mat has unexpected type or size: " + toString());
        float[] buff = new float[n * 2];
        if (n != 0) i(buff);
        Point2f[] points = new Point2f[n];
        for (int i = 0; i < n; i++) points[i] = new Point2f(buff[i * 2], buff[i * 2 + 1]);
        return points;
    }

    public final byte[] toByteArray() {
        // Returns n bytes; when n is 0 it returns a zero-length array without reading.
        int n = a(1, 0);
        if (n < 0) throw new RuntimeException("Native Mat has unexpected type or size: " + toString());
        byte[] buff = new byte[n];
        if (n != 0) h(buff);
        return buff;
    }
}
