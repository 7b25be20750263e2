/*
 * Tracks text quads between two frames, each quad given as eight normalized coordinates, four x,y
 * pairs in 0..1. A quad whose padded box barely changed between the frames is cloned unchanged.
 * For each other quad, points are taken from the previous frame inside a mask over its padded box,
 * followed forward and then back with Video.a, and the points that survive the round trip are
 * passed to Calib3d.a. The first two rows of the resulting transform map the quad's corners. A
 * null result entry marks a quad that could not be tracked, and both frames must have matching
 * dimensions for any tracking to happen.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.opencv.android.Utils;
import org.opencv.calib3d.Calib3d;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.opencv.video.Video;

public abstract class ImageTrackingUtils {
    /**
     * Evaluated once at class load; when it is false, bitmapToScaledMat logs a failure and returns
     * null.
     */
    public static final boolean openCvLoaded = NativeLoader.load();

    /**
     * The returned Mat is not released here, so the caller owns it, while source and converted are
     * released in every case.
     */
    public static Mat bitmapToScaledMat(Bitmap bitmap) {
        if (!openCvLoaded) {
            AppLog.fail("无法加载文字跟踪组件");
            return null;
        }
        Mat source = new Mat();
        Mat converted = new Mat();
        Mat scaled = new Mat();
        try {
            Utils.bitmapToMat(bitmap, source);
            Imgproc.f(source, converted);
            // Downscale so that the width is at most 480
            double min = Math.min(1.0d, 480.0d / converted.c());
            Imgproc.m(converted, scaled, new Size2d(Math.round(converted.c() * min), Math.round(converted.n() * min)));
            return scaled;
        } finally {
            source.m();
            converted.m();
        }
    }

    /**
     * Returns exactly one entry per input quad, in order: a cloned quad, a tracked quad, or null.
     */
    public static ArrayList trackPoints(ArrayList quads, Mat previous, Mat current) {
        if (quads.isEmpty()) {
            return new ArrayList();
        }
        // Without a usable previous frame of the same size, every quad gets null.
        if (previous == null || previous.e() || previous.n() != current.n() || previous.c() != current.c()) {
            return new ArrayList(Collections.nCopies(quads.size(), null));
        }
        ArrayList points = new ArrayList();
        ArrayList pointEnds = new ArrayList();
        ArrayList stableFlags = new ArrayList();
        // A single mask is reused for every unstable quad. It is reset with an all-zero Scalar and
        // then given a 255 Scalar over that quad's box before points are taken from previous.
        Mat mask = Mat.t(previous.p(), CvTypes.MASK_TYPE);
        PointBuffer corners = new PointBuffer();
        try {
            for (int index = 0; index < quads.size(); index++) {
                float[] quad = (float[]) quads.get(index);
                boolean stable = isRegionStable(previous, current, quad);
                stableFlags.add(Boolean.valueOf(stable));
                if (stable) {
                    // pointEnds holds each quad's exclusive end index in the flat points list.
                    // Stable quads add no points, so quads with 5, 0 (stable) and 3 points give
                    // ends 5, 5 and 8.
                    pointEnds.add(Integer.valueOf(points.size()));
                } else {
                    mask.o(new Scalar4(0.0d, 0.0d, 0.0d, 0.0d));
                    float[] box = TextTracker.toBounds(quad);
                    // The box is scaled to pixels and padded by 4 on each side, clamped to the
                    // matrix; a left edge of 0.5 on a width of 480 gives 236.
                    Point2f topLeft = new Point2f(Math.max(0.0f, (box[0] * previous.c()) - 4.0f), Math.max(0.0f, (box[1] * previous.n()) - 4.0f));
                    Point2f bottomRight = new Point2f(Math.min(previous.c() - 1, (box[2] * previous.c()) + 4.0f), Math.min(previous.n() - 1, (box[3] * previous.n()) + 4.0f));
                    Imgproc.k(mask, topLeft, bottomRight, new Scalar4(255.0d, 255.0d, 255.0d, 255.0d));
                    Imgproc.i(previous, corners, mask);
                    points.addAll(Arrays.asList(corners.toArray()));
                    pointEnds.add(Integer.valueOf(points.size()));
                }
            }
        } finally {
            mask.m();
            corners.m();
        }
        // With no points at all, the two tracking passes are skipped: stable quads are cloned and
        // the rest become null.
        if (points.isEmpty()) {
            ArrayList results = new ArrayList();
            for (int index = 0; index < quads.size(); index++) {
                results.add(((Boolean) stableFlags.get(index)).booleanValue() ? (float[]) ((float[]) quads.get(index)).clone() : null);
            }
            return results;
        }
        PointMat startPoints = new PointMat();
        PointMat forwardPoints = new PointMat();
        PointMat backPoints = new PointMat();
        PointMat forwardStatus = new PointMat();
        PointMat backStatus = new PointMat();
        PointMat forwardErrors = new PointMat();
        PointMat backErrors = new PointMat();
        ArrayList results = new ArrayList();
        try {
            startPoints.fromList(points);
            // The second pass runs from current back to previous, starting at the forward results,
            // so each point gets a round trip.
            Video.a(previous, current, startPoints, forwardPoints, forwardStatus, forwardErrors, new Size2d(21.0d, 21.0d));
            Video.a(current, previous, forwardPoints, backPoints, backStatus, backErrors, new Size2d(21.0d, 21.0d));
            Point2f[] forward = forwardPoints.toPointArray();
            Point2f[] backward = backPoints.toPointArray();
            byte[] forwardFound = forwardStatus.toByteArray();
            byte[] backFound = backStatus.toByteArray();
            int count = forwardErrors.a(1, 5);
            // A negative count from a(1, 5) is treated as a malformed matrix and raises; a zero
            // count leaves errors empty without reading it.
            if (count < 0) {
                throw new RuntimeException("Native Mat has unexpected type or size: ".concat(forwardErrors.toString()));
            }
            float[] errors = new float[count];
            if (count != 0) {
                forwardErrors.i(errors);
            }
            int pointIndex = 0;
            // pointIndex walks the flat arrays alongside pointEnds, and resetting it to each
            // quad's end keeps it aligned after stable quads too.
            for (int index = 0; index < quads.size(); index++) {
                if (((Boolean) stableFlags.get(index)).booleanValue()) {
                    results.add((float[]) ((float[]) quads.get(index)).clone());
                    pointIndex = ((Integer) pointEnds.get(index)).intValue();
                } else {
                    ArrayList kept = new ArrayList();
                    ArrayList moved = new ArrayList();
                    while (pointIndex < ((Integer) pointEnds.get(index)).intValue()) {
                        // Both passes must report a nonzero status and the forward error must stay
                        // below 30. For example, a start at (100, 50) returning at (101, 51) is
                        // about 1.41 away and is kept.
                        if (forwardFound[pointIndex] != 0 && backFound[pointIndex] != 0 && errors[pointIndex] < 30.0f) {
                            // Forward-backward check: the point must track back to within 1.5 pixels
                            double dx = ((Point2f) points.get(pointIndex)).x - backward[pointIndex].x;
                            Point2f start = (Point2f) points.get(pointIndex);
                            if (Math.hypot(dx, start.y - backward[pointIndex].y) < 1.5d) {
                                // kept holds start points and moved holds their forward positions,
                                // paired by index as input to the fit.
                                kept.add((Point2f) points.get(pointIndex));
                                moved.add(forward[pointIndex]);
                            }
                        }
                        pointIndex++;
                    }
                    pointIndex = ((Integer) pointEnds.get(index)).intValue();
                    results.add(fitQuadFromHomography(kept, moved, (float[]) quads.get(index), previous.c(), previous.n()));
                }
            }
            return results;
        } finally {
            startPoints.m();
            forwardPoints.m();
            backPoints.m();
            forwardStatus.m();
            backStatus.m();
            forwardErrors.m();
            backErrors.m();
        }
    }

    /**
     * Returns null for fewer than 4 pairs, an empty transform, too few inliers, a scale outside
     * range, or any corner mapped outside the unit square.
     */
    public static float[] fitQuadFromHomography(ArrayList fromPoints, ArrayList toPoints, float[] quad, int width, int height) {
        if (fromPoints.size() < 4) {
            return null;
        }
        PointMat fromMat = new PointMat();
        PointMat toMat = new PointMat();
        Mat inliers = new Mat();
        Mat transform = null;
        try {
            fromMat.fromList(fromPoints);
            toMat.fromList(toPoints);
            transform = Calib3d.a(fromMat, toMat, inliers);
            // The value from Core.b(inliers) must reach at least 4 and 60 percent of the pairs: 10
            // pairs need 6, and 5 pairs need 4 since ceil(3.0) is raised to 4.
            if (transform.e() || Core.b(inliers) < Math.max(4.0d, Math.ceil(fromPoints.size() * 0.6d))) {
                return null;
            }
            double[] row0 = new double[3];
            double[] row1 = new double[3];
            transform.f(0, row0);
            transform.f(1, row1);
            // Reject transforms that change the scale too much
            double hypot = Math.hypot(row0[0], row1[0]);
            // Row entries 0.9 and 0.1 give about 0.906, which is accepted.
            if (hypot < 0.75d || hypot > 1.3d) {
                return null;
            }
            float[] mapped = new float[8];
            // Each corner is scaled to pixels, mapped as a·x + b·y + c using rows 0 and 1, then
            // divided back by width or height; the third row is never read.
            for (int xIndex = 0; xIndex < 8; xIndex += 2) {
                double x = quad[xIndex] * width;
                int yIndex = xIndex + 1;
                double y = height * quad[yIndex];
                double scaledX = row0[0] * x;
                mapped[xIndex] = (float) ((row0[1] * y + scaledX + row0[2]) / width);
                double shearedX = row1[0] * x;
                mapped[yIndex] = (float) ((row1[1] * y + shearedX + row1[2]) / height);
                if (!Float.isFinite(mapped[xIndex]) || !Float.isFinite(mapped[yIndex]) || mapped[xIndex] < 0.0f || mapped[xIndex] > 1.0f || mapped[yIndex] < 0.0f || mapped[yIndex] > 1.0f) {
                    return null;
                }
            }
            return mapped;
        } finally {
            fromMat.m();
            toMat.m();
            inliers.m();
            if (transform != null) {
                transform.m();
            }
        }
    }

    /**
     * Returns false for a missing or mismatched previous frame or an empty region; otherwise it
     * compares the padded box in both frames.
     */
    public static boolean isRegionStable(Mat previous, Mat current, float[] quad) {
        if (previous == null || previous.e() || previous.n() != current.n() || previous.c() != current.c()) {
            return false;
        }
        float[] box = TextTracker.toBounds(quad);
        // Left and top round down and right and bottom round up, each padded by 2 and clamped: a
        // box from 0.1 to 0.2 across 480 spans columns 46 to 98.
        int left = Math.max(0, ((int) (box[0] * previous.c())) - 2);
        int top = Math.max(0, ((int) (box[1] * previous.n())) - 2);
        int right = Math.min(previous.c(), ((int) Math.ceil(box[2] * previous.c())) + 2);
        int bottom = Math.min(previous.n(), ((int) Math.ceil(box[3] * previous.n())) + 2);
        if (right <= left || bottom <= top) {
            return false;
        }
        Mat previousRegion = previous.q(new Rect2i(left, top, right - left, bottom - top));
        Mat currentRegion = current.q(new Rect2i(left, top, right - left, bottom - top));
        Mat difference = new Mat();
        try {
            Core.a(previousRegion, currentRegion, difference);
            // Only values[0] of Core.f on the Core.a result is tested against 2.0.
            return Core.f(difference).values[0] < 2.0d;
        } finally {
            previousRegion.m();
            currentRegion.m();
            difference.m();
        }
    }
}
