// Stand-in for OpenCV's org.opencv.imgproc.Imgproc (obfuscated names kept): the image filters the app calls, in plain Java.
package org.opencv.imgproc;

import java.util.ArrayList;

import org.opencv.core.Mat;

import unnamed.Point2f;
import unnamed.Scalar4;
import unnamed.Size2d;

public class Imgproc {
    /** BORDER_REFLECT_101 index. */
    static int reflect(int i, int n) {
        if (n == 1) return 0;
        while (i < 0 || i >= n) i = i < 0 ? -i : 2 * n - 2 - i;
        return i;
    }

    /** GaussianBlur(src, dst, ksize, sigma): separable, reflect-101 border; a 0 ksize comes from sigma. */
    public static void b(Mat src, Mat dst, Size2d ksize, double sigma) {
        int kw = (int) ksize.width, kh = (int) ksize.height;
        int fromSigma = (int) Math.round(sigma * (src.depth() == 0 ? 3 : 4) * 2 + 1) | 1;
        double[] kx = gaussian(kw > 0 ? kw : fromSigma, sigma);
        double[] ky = gaussian(kh > 0 ? kh : fromSigma, sigma);
        int rows = src.n(), cols = src.c(), cn = src.channels();
        Mat out = new Mat();
        out.d(rows, cols, src.s());
        double[] line = new double[Math.max(rows, cols)];
        double[] tmp = new double[rows * cols];
        for (int ch = 0; ch < cn; ch++) {
            int rx = kx.length / 2, ry = ky.length / 2;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) line[c] = src.at(src.index(r, c, ch));
                for (int c = 0; c < cols; c++) {
                    double s = 0;
                    // Sums are kept in doubles and rounded once on store, where OpenCV blurs 8-bit
                    // images in fixed point, so single pixels can differ by one level.
                    for (int k = 0; k < kx.length; k++) s += kx[k] * line[reflect(c + k - rx, cols)];
                    tmp[r * cols + c] = s;
                }
            }
            for (int c = 0; c < cols; c++) {
                for (int r = 0; r < rows; r++) line[r] = tmp[r * cols + c];
                for (int r = 0; r < rows; r++) {
                    double s = 0;
                    for (int k = 0; k < ky.length; k++) s += ky[k] * line[reflect(r + k - ry, rows)];
                    out.set(out.index(r, c, ch), s);
                }
            }
        }
        dst.d(rows, cols, src.s());
        copyInto(out, dst);
    }

    static double[] gaussian(int n, double sigma) {
        // With sigma 0 the kernel always comes from this formula, while OpenCV's getGaussianKernel
        // uses fixed tables for sizes 1, 3, 5 and 7; for size 3 OpenCV gives 0.25, 0.5, 0.25, but
        // here sigma is 0.8 and the weights come out near 0.24, 0.52, 0.24.
        if (sigma <= 0) sigma = ((n - 1) * 0.5 - 1) * 0.3 + 0.8;
        double[] k = new double[n];
        double sum = 0;
        for (int i = 0; i < n; i++) {
            double x = i - (n - 1) * 0.5;
            k[i] = Math.exp(-x * x / (2 * sigma * sigma));
            sum += k[i];
        }
        for (int i = 0; i < n; i++) k[i] /= sum;
        return k;
    }

    static void copyInto(Mat from, Mat to) {
        int cn = from.channels();
        for (int r = 0; r < from.n(); r++)
            for (int c = 0; c < from.c(); c++)
                for (int ch = 0; ch < cn; ch++) to.set(to.index(r, c, ch), from.at(from.index(r, c, ch)));
    }

    /**
     * connectedComponentsWithStats(image, labels, stats, centroids) with 8-connectivity: labels are
     * given in raster order of each component's first pixel; stats rows are left, top, width, height, area.
     */
    public static int e(Mat image, Mat labels, Mat stats, Mat centroids) {
        int rows = image.n(), cols = image.c();
        int[] lbl = new int[rows * cols];
        int[] stack = new int[rows * cols];
        ArrayList<long[]> acc = new ArrayList<>();
        acc.add(new long[]{cols, rows, -1, -1, 0, 0, 0});
        int n = 1;
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) {
                int p = r * cols + c;
                if (lbl[p] != 0 || image.at(image.index(r, c, 0)) == 0) continue;
                long[] a = {c, r, c, r, 0, 0, 0};
                int sp = 0;
                stack[sp++] = p;
                lbl[p] = n;
                while (sp > 0) {
                    int q = stack[--sp];
                    int y = q / cols, x = q % cols;
                    a[0] = Math.min(a[0], x);
                    a[1] = Math.min(a[1], y);
                    a[2] = Math.max(a[2], x);
                    a[3] = Math.max(a[3], y);
                    a[4]++;
                    a[5] += x;
                    a[6] += y;
                    for (int dy = -1; dy <= 1; dy++)
                        for (int dx = -1; dx <= 1; dx++) {
                            int yy = y + dy, xx = x + dx;
                            if (yy < 0 || yy >= rows || xx < 0 || xx >= cols) continue;
                            int o = yy * cols + xx;
                            if (lbl[o] == 0 && image.at(image.index(yy, xx, 0)) != 0) {
                                lbl[o] = n;
                                stack[sp++] = o;
                            }
                        }
                }
                acc.add(a);
                n++;
            }
        long[] bg = acc.get(0);
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++)
                if (lbl[r * cols + c] == 0) {
                    bg[0] = Math.min(bg[0], c);
                    bg[1] = Math.min(bg[1], r);
                    bg[2] = Math.max(bg[2], c);
                    bg[3] = Math.max(bg[3], r);
                    bg[4]++;
                    bg[5] += c;
                    bg[6] += r;
                }
        labels.d(rows, cols, 4);
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) labels.set(labels.index(r, c, 0), lbl[r * cols + c]);
        stats.d(n, 5, 4);
        centroids.d(n, 2, 6);
        for (int i = 0; i < n; i++) {
            long[] a = acc.get(i);
            boolean none = a[4] == 0;
            stats.set(stats.index(i, 0, 0), none ? 0 : a[0]);
            stats.set(stats.index(i, 1, 0), none ? 0 : a[1]);
            stats.set(stats.index(i, 2, 0), none ? 0 : a[2] - a[0] + 1);
            stats.set(stats.index(i, 3, 0), none ? 0 : a[3] - a[1] + 1);
            stats.set(stats.index(i, 4, 0), a[4]);
            centroids.set(centroids.index(i, 0, 0), none ? Double.NaN : (double) a[5] / a[4]);
            centroids.set(centroids.index(i, 1, 0), none ? Double.NaN : (double) a[6] / a[4]);
        }
        return n;
    }

    /** cvtColor(src, dst, COLOR_RGBA2GRAY) (RGB and gray input too), with OpenCV's fixed-point weights. */
    public static void f(Mat src, Mat dst) {
        int rows = src.n(), cols = src.c(), cn = src.channels();
        Mat out = new Mat();
        out.d(rows, cols, src.depth());
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) {
                double v;
                // A source with fewer than three channels is copied from channel 0, where OpenCV's
                // cvtColor rejects a 1- or 2-channel source for an RGB(A)-to-gray conversion.
                if (cn < 3) {
                    v = src.at(src.index(r, c, 0));
                } else {
                    double R = src.at(src.index(r, c, 0)), G = src.at(src.index(r, c, 1)), B = src.at(src.index(r, c, 2));
                    v = src.depth() == 0 ? ((int) R * 4899 + (int) G * 9617 + (int) B * 1868 + (1 << 13)) >> 14 : 0.299 * R + 0.587 * G + 0.114 * B;
                }
                out.set(out.index(r, c, 0), v);
            }
        dst.d(rows, cols, out.s());
        copyInto(out, dst);
    }

    /** getStructuringElement(MORPH_RECT, size). */
    public static Mat h(Size2d size) {
        Mat k = new Mat();
        k.d((int) size.height, (int) size.width, 0);
        for (int r = 0; r < k.n(); r++)
            for (int c = 0; c < k.c(); c++) k.set(k.index(r, c, 0), 1);
        return k;
    }

    /**
     * goodFeaturesToTrack(image, corners, 50, 0.01, 3.0, mask): Shi-Tomasi corners (3x3 block,
     * 3x3 Sobel), strongest first, at local maxima inside the mask, at least 3 px apart.
     */
    public static void i(Mat image, Mat corners, Mat mask) {
        final int maxCorners = 50;
        final double quality = 0.01, minDistance = 3.0;
        int rows = image.n(), cols = image.c();
        float[] gx = new float[rows * cols], gy = new float[rows * cols];
        sobel(image, gx, gy);
        float[] eig = new float[rows * cols];
        float max = 0;
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) {
                double a = 0, b = 0, d = 0;
                for (int dy = -1; dy <= 1; dy++)
                    for (int dx = -1; dx <= 1; dx++) {
                        int p = reflect(r + dy, rows) * cols + reflect(c + dx, cols);
                        a += gx[p] * gx[p];
                        b += gx[p] * gy[p];
                        d += gy[p] * gy[p];
                    }
                float v = (float) ((a + d) / 2 - Math.sqrt((a - d) * (a - d) / 4 + b * b));
                eig[r * cols + c] = v;
                if (masked(mask, r, c) && v > max) max = v;
            }
        float thresh = (float) (max * quality);
        ArrayList<int[]> cand = new ArrayList<>();
        for (int r = 1; r < rows - 1; r++)
            for (int c = 1; c < cols - 1; c++) {
                float v = eig[r * cols + c];
                if (v <= thresh || v <= 0 || !masked(mask, r, c)) continue;
                boolean peak = true;
                for (int dy = -1; dy <= 1 && peak; dy++)
                    for (int dx = -1; dx <= 1; dx++)
                        if (eig[(r + dy) * cols + c + dx] > v) {
                            peak = false;
                            break;
                        }
                if (peak) cand.add(new int[]{c, r});
            }
        cand.sort((p, q) -> Float.compare(eig[q[1] * cols + q[0]], eig[p[1] * cols + p[0]]));
        ArrayList<int[]> kept = new ArrayList<>();
        for (int[] p : cand) {
            boolean far = true;
            for (int[] q : kept)
                if ((p[0] - q[0]) * (p[0] - q[0]) + (p[1] - q[1]) * (p[1] - q[1]) < minDistance * minDistance) {
                    far = false;
                    break;
                }
            if (far) kept.add(p);
            if (kept.size() == maxCorners) break;
        }
        corners.d(kept.size(), 1, 12);
        for (int j = 0; j < kept.size(); j++) {
            corners.set(corners.index(j, 0, 0), kept.get(j)[0]);
            corners.set(corners.index(j, 0, 1), kept.get(j)[1]);
        }
    }

    static boolean masked(Mat mask, int r, int c) {
        return mask == null || mask.e() || mask.at(mask.index(r, c, 0)) != 0;
    }

    /** 3x3 Sobel derivatives of the first channel, reflect-101 border. */
    public static void sobel(Mat image, float[] gx, float[] gy) {
        int rows = image.n(), cols = image.c();
        float[] v = new float[rows * cols];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) v[r * cols + c] = (float) image.at(image.index(r, c, 0));
        for (int r = 0; r < rows; r++) {
            int u = reflect(r - 1, rows) * cols, m = r * cols, d = reflect(r + 1, rows) * cols;
            for (int c = 0; c < cols; c++) {
                int l = reflect(c - 1, cols), rt = reflect(c + 1, cols);
                gx[m + c] = (v[u + rt] - v[u + l]) + 2 * (v[m + rt] - v[m + l]) + (v[d + rt] - v[d + l]);
                gy[m + c] = (v[d + l] - v[u + l]) + 2 * (v[d + c] - v[u + c]) + (v[d + rt] - v[u + rt]);
            }
        }
    }

    /** morphologyEx(src, dst, MORPH_CLOSE, kernel): dilate then erode, the border ignored. */
    public static void j(Mat src, Mat dst, Mat kernel) {
        Mat dilated = morph(src, kernel, true);
        Mat closed = morph(dilated, kernel, false);
        dst.d(src.n(), src.c(), src.s());
        copyInto(closed, dst);
    }

    static Mat morph(Mat src, Mat kernel, boolean dilate) {
        int rows = src.n(), cols = src.c(), cn = src.channels();
        int kh = kernel.n(), kw = kernel.c(), ay = kh / 2, ax = kw / 2;
        ArrayList<int[]> offs = new ArrayList<>();
        for (int i = 0; i < kh; i++)
            for (int j = 0; j < kw; j++)
                if (kernel.at(kernel.index(i, j, 0)) != 0) offs.add(new int[]{j - ax, i - ay});
        Mat out = new Mat();
        out.d(rows, cols, src.s());
        for (int ch = 0; ch < cn; ch++)
            for (int r = 0; r < rows; r++)
                for (int c = 0; c < cols; c++) {
                    double best = dilate ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
                    for (int[] o : offs) {
                        int y = r + o[1], x = c + o[0];
                        if (y < 0 || y >= rows || x < 0 || x >= cols) continue;
                        double v = src.at(src.index(y, x, ch));
                        best = dilate ? Math.max(best, v) : Math.min(best, v);
                    }
                    out.set(out.index(r, c, ch), Double.isInfinite(best) ? src.at(src.index(r, c, ch)) : best);
                }
        return out;
    }

    /** rectangle(img, pt1, pt2, color, FILLED). */
    public static void k(Mat img, Point2f p1, Point2f p2, Scalar4 color) {
        int x0 = Math.max(0, Math.min((int) p1.x, (int) p2.x)), x1 = Math.min(img.c() - 1, Math.max((int) p1.x, (int) p2.x));
        int y0 = Math.max(0, Math.min((int) p1.y, (int) p2.y)), y1 = Math.min(img.n() - 1, Math.max((int) p1.y, (int) p2.y));
        int cn = img.channels();
        for (int r = y0; r <= y1; r++)
            for (int c = x0; c <= x1; c++)
                for (int ch = 0; ch < cn; ch++) img.set(img.index(r, c, ch), ch < 4 ? color.values[ch] : 0);
    }

    /** remap(src, dst, mapX, mapY, INTER_LINEAR, BORDER_CONSTANT, border). */
    public static void l(Mat src, Mat dst, Mat mapX, Mat mapY, Scalar4 border) {
        int rows = mapX.n(), cols = mapX.c(), cn = src.channels(), sh = src.n(), sw = src.c();
        Mat out = new Mat();
        out.d(rows, cols, src.s());
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) {
                double sx = mapX.at(mapX.index(r, c, 0)), sy = mapY.at(mapY.index(r, c, 0));
                int x0 = (int) Math.floor(sx), y0 = (int) Math.floor(sy);
                double fx = sx - x0, fy = sy - y0;
                for (int ch = 0; ch < cn; ch++) {
                    double bv = ch < 4 ? border.values[ch] : 0, v = 0;
                    for (int t = 0; t < 4; t++) {
                        int x = x0 + (t & 1), y = y0 + (t >> 1);
                        double w = ((t & 1) == 1 ? fx : 1 - fx) * ((t >> 1) == 1 ? fy : 1 - fy);
                        // Exact fractional weights are used, where OpenCV's INTER_LINEAR remap
                        // quantizes map coordinates to 1/32 pixel and uses fixed-point weights, so
                        // results can differ slightly.
                        v += w * (x < 0 || y < 0 || x >= sw || y >= sh ? bv : src.at(src.index(y, x, ch)));
                    }
                    out.set(out.index(r, c, ch), v);
                }
            }
        dst.d(rows, cols, src.s());
        copyInto(out, dst);
    }

    /** resize(src, dst, dsize) with INTER_LINEAR and pixel-centre alignment. */
    public static void m(Mat src, Mat dst, Size2d dsize) {
        int dw = (int) dsize.width, dh = (int) dsize.height, sw = src.c(), sh = src.n(), cn = src.channels();
        Mat out = new Mat();
        out.d(dh, dw, src.s());
        double scx = (double) sw / dw, scy = (double) sh / dh;
        for (int r = 0; r < dh; r++) {
            double sy = (r + 0.5) * scy - 0.5;
            int y0 = (int) Math.floor(sy);
            double fy = sy - y0;
            if (y0 < 0) { y0 = 0; fy = 0; }
            if (y0 >= sh - 1) { y0 = sh - 1; fy = 0; }
            int y1 = Math.min(y0 + 1, sh - 1);
            for (int c = 0; c < dw; c++) {
                double sx = (c + 0.5) * scx - 0.5;
                int x0 = (int) Math.floor(sx);
                double fx = sx - x0;
                if (x0 < 0) { x0 = 0; fx = 0; }
                if (x0 >= sw - 1) { x0 = sw - 1; fx = 0; }
                int x1 = Math.min(x0 + 1, sw - 1);
                for (int ch = 0; ch < cn; ch++) {
                    // Weights stay in doubles, where OpenCV resizes 8-bit images with fixed-point
                    // coefficients, so a pixel can differ by one level.
                    double v = (1 - fy) * ((1 - fx) * src.at(src.index(y0, x0, ch)) + fx * src.at(src.index(y0, x1, ch)))
                            + fy * ((1 - fx) * src.at(src.index(y1, x0, ch)) + fx * src.at(src.index(y1, x1, ch)));
                    out.set(out.index(r, c, ch), v);
                }
            }
        }
        dst.d(dh, dw, src.s());
        copyInto(out, dst);
    }

    /** threshold(src, dst, 0, 255, THRESH_BINARY_INV | THRESH_OTSU) on 8-bit gray; returns Otsu's level. */
    public static double n(Mat src, Mat dst) {
        int rows = src.n(), cols = src.c();
        int[] hist = new int[256];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) hist[(int) src.at(src.index(r, c, 0))]++;
        double total = Math.max(1, (double) rows * cols), mu = 0;
        for (int i = 0; i < 256; i++) mu += i * (double) hist[i];
        mu /= total;
        double mu1 = 0, q1 = 0, maxSigma = 0, level = 0;
        for (int i = 0; i < 256; i++) {
            double p = hist[i] / total;
            mu1 *= q1;
            q1 += p;
            double q2 = 1.0 - q1;
            if (Math.min(q1, q2) < 1.1920929e-7 || Math.max(q1, q2) > 1.0 - 1.1920929e-7) continue;
            mu1 = (mu1 + i * p) / q1;
            double mu2 = (mu - q1 * mu1) / q2;
            double sigma = q1 * q2 * (mu1 - mu2) * (mu1 - mu2);
            if (sigma > maxSigma) {
                maxSigma = sigma;
                level = i;
            }
        }
        Mat out = new Mat();
        out.d(rows, cols, src.s());
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) out.set(out.index(r, c, 0), src.at(src.index(r, c, 0)) > level ? 0 : 255);
        dst.d(rows, cols, src.s());
        copyInto(out, dst);
        return level;
    }
}
