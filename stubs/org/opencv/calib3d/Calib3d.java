// Stand-in for OpenCV's org.opencv.calib3d.Calib3d (obfuscated names kept): RANSAC similarity fit in plain Java.
package org.opencv.calib3d;

import java.util.Random;

import org.opencv.core.Mat;

public class Calib3d {
    /**
     * estimateAffinePartial2D(from, to, inliers): rotation, uniform scale and shift fitted by RANSAC
     * (3 px threshold, confidence 0.99, at most 2000 rounds), refined by least squares on the
     * inliers. Returns a 2x3 double Mat, or an empty Mat when no fit is found; inliers gets 1 per kept pair.
     */
    public static Mat a(Mat from, Mat to, Mat inliers) {
        int n = from.n() * from.c();
        double[] fx = new double[n], fy = new double[n], tx = new double[n], ty = new double[n];
        for (int i = 0; i < n; i++) {
            fx[i] = from.at(from.index(i, 0, 0));
            fy[i] = from.at(from.index(i, 0, 1));
            tx[i] = to.at(to.index(i, 0, 0));
            ty[i] = to.at(to.index(i, 0, 1));
        }
        inliers.d(n, 1, 0);
        Mat result = new Mat();
        if (n < 2) return result;
        // The fixed seed makes each call repeat its samples, but Java's Random does not follow
        // OpenCV's generator, so on noisy data the inliers can differ from OpenCV's.
        Random random = new Random(-1);
        double threshold = 3.0;
        double[] best = null;
        int bestCount = 0;
        int iterations = 2000;
        for (int it = 0; it < iterations; it++) {
            int i = random.nextInt(n), j = random.nextInt(n);
            if (i == j) continue;
            double[] model = fit(fx, fy, tx, ty, new int[]{i, j});
            if (model == null) continue;
            int count = 0;
            for (int k = 0; k < n; k++) if (error(model, fx[k], fy[k], tx[k], ty[k]) < threshold * threshold) count++;
            if (count > bestCount) {
                bestCount = count;
                best = model;
                double ratio = (double) count / n;
                double denom = Math.log(1 - ratio * ratio);
                if (denom < 0) iterations = Math.min(iterations, (int) Math.ceil(Math.log(1 - 0.99) / denom));
            }
        }
        if (best == null) return result;
        // OpenCV refines with Levenberg-Marquardt on the inliers. Here each of up to 10 rounds
        // refits the closed-form least squares to the current inliers and keeps the new fit only
        // while its inlier count does not drop.
        for (int round = 0; round < 10; round++) {
            int[] kept = new int[bestCount];
            int c = 0;
            for (int k = 0; k < n; k++) if (error(best, fx[k], fy[k], tx[k], ty[k]) < threshold * threshold) kept[c++] = k;
            if (c < 2) break;
            int[] idx = new int[c];
            System.arraycopy(kept, 0, idx, 0, c);
            double[] refined = fit(fx, fy, tx, ty, idx);
            if (refined == null) break;
            int count = 0;
            for (int k = 0; k < n; k++) if (error(refined, fx[k], fy[k], tx[k], ty[k]) < threshold * threshold) count++;
            if (count < bestCount) break;
            best = refined;
            bestCount = count;
        }
        for (int k = 0; k < n; k++) inliers.set(inliers.index(k, 0, 0), error(best, fx[k], fy[k], tx[k], ty[k]) < threshold * threshold ? 1 : 0);
        result.d(2, 3, 6);
        double[] m = {best[0], -best[1], best[2], best[1], best[0], best[3]};
        for (int k = 0; k < 6; k++) result.set(result.index(k / 3, k % 3, 0), m[k]);
        return result;
    }

    static double error(double[] m, double x, double y, double u, double v) {
        double ex = m[0] * x - m[1] * y + m[2] - u, ey = m[1] * x + m[0] * y + m[3] - v;
        return ex * ex + ey * ey;
    }

    /** Least-squares a, b, tx, ty for u = a x - b y + tx, v = b x + a y + ty over the given pairs. */
    static double[] fit(double[] fx, double[] fy, double[] tx, double[] ty, int[] idx) {
        double mx = 0, my = 0, mu = 0, mv = 0;
        for (int k : idx) {
            mx += fx[k];
            my += fy[k];
            mu += tx[k];
            mv += ty[k];
        }
        int n = idx.length;
        mx /= n;
        my /= n;
        mu /= n;
        mv /= n;
        double sxx = 0, sa = 0, sb = 0;
        for (int k : idx) {
            double x = fx[k] - mx, y = fy[k] - my, u = tx[k] - mu, v = ty[k] - mv;
            sxx += x * x + y * y;
            sa += x * u + y * v;
            sb += x * v - y * u;
        }
        if (sxx < 1e-12) return null;
        double a = sa / sxx, b = sb / sxx;
        return new double[]{a, b, mu - (a * mx - b * my), mv - (b * mx + a * my)};
    }
}
