// Stand-in for OpenCV's org.opencv.video.Video (obfuscated names kept): pyramidal Lucas-Kanade optical flow in plain Java.
package org.opencv.video;

import org.opencv.core.Mat;

import unnamed.Size2d;

public class Video {
    static final int MAX_LEVEL = 3;

    /** A gray image level as floats. */
    static final class Level {
        final int w, h;
        final float[] v;

        Level(int w, int h, float[] v) {
            this.w = w;
            this.h = h;
            this.v = v;
        }

        float at(int x, int y) {
            x = x < 0 ? 0 : Math.min(x, w - 1);
            y = y < 0 ? 0 : Math.min(y, h - 1);
            return v[y * w + x];
        }

        /** Bilinear sample. */
        float sample(double x, double y) {
            int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y);
            float fx = (float) (x - x0), fy = (float) (y - y0);
            return (1 - fy) * ((1 - fx) * at(x0, y0) + fx * at(x0 + 1, y0)) + fy * ((1 - fx) * at(x0, y0 + 1) + fx * at(x0 + 1, y0 + 1));
        }

        /** pyrDown: 5-tap binomial blur, then every second pixel. */
        Level down() {
            int nw = (w + 1) / 2, nh = (h + 1) / 2;
            float[] k = {1 / 16f, 4 / 16f, 6 / 16f, 4 / 16f, 1 / 16f};
            float[] tmp = new float[nw * h];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < nw; x++) {
                    float s = 0;
                    for (int i = -2; i <= 2; i++) s += k[i + 2] * v[y * w + reflect(2 * x + i, w)];
                    tmp[y * nw + x] = s;
                }
            float[] out = new float[nw * nh];
            for (int y = 0; y < nh; y++)
                for (int x = 0; x < nw; x++) {
                    float s = 0;
                    for (int i = -2; i <= 2; i++) s += k[i + 2] * tmp[reflect(2 * y + i, h) * nw + x];
                    out[y * nw + x] = s;
                }
            return new Level(nw, nh, out);
        }
    }

    static int reflect(int i, int n) {
        if (n == 1) return 0;
        while (i < 0 || i >= n) i = i < 0 ? -i : 2 * n - 2 - i;
        return i;
    }

    static Level[] pyramid(Mat m, int winW, int winH) {
        int w = m.c(), h = m.n();
        float[] v = new float[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) v[y * w + x] = (float) m.at(m.index(y, x, 0));
        Level[] levels = new Level[MAX_LEVEL + 1];
        levels[0] = new Level(w, h, v);
        int n = 1;
        while (n <= MAX_LEVEL && levels[n - 1].w / 2 >= winW && levels[n - 1].h / 2 >= winH) {
            levels[n] = levels[n - 1].down();
            n++;
        }
        Level[] used = new Level[n];
        System.arraycopy(levels, 0, used, 0, n);
        return used;
    }

    /**
     * calcOpticalFlowPyrLK(prev, next, prevPts, nextPts, status, err, winSize, 3): nextPts gets two
     * floats per point, status one byte (1 = found), err the mean absolute patch difference.
     */
    public static void a(Mat prev, Mat next, Mat prevPts, Mat nextPts, Mat status, Mat err, Size2d winSize) {
        int winW = (int) winSize.width, winH = (int) winSize.height;
        int hw = (winW - 1) / 2, hh = (winH - 1) / 2;
        Level[] a = pyramid(prev, winW, winH), b = pyramid(next, winW, winH);
        int levels = Math.min(a.length, b.length);
        int n = prevPts.n() * prevPts.c();
        nextPts.d(n, 1, 13);
        status.d(n, 1, 0);
        err.d(n, 1, 5);
        for (int i = 0; i < n; i++) {
            double px = prevPts.at(prevPts.index(i, 0, 0)), py = prevPts.at(prevPts.index(i, 0, 1));
            double gx = 0, gy = 0;
            boolean ok = true;
            double error = 0;
            for (int l = levels - 1; l >= 0 && ok; l--) {
                Level I = a[l], J = b[l];
                double scale = 1.0 / (1 << l);
                double x = px * scale, y = py * scale;
                if (x < -hw || y < -hh || x >= I.w + hw || y >= I.h + hh) {
                    ok = l > 0;
                    if (!ok) break;
                    gx *= 2;
                    gy *= 2;
                    continue;
                }
                int area = winW * winH;
                float[] iv = new float[area], ix = new float[area], iy = new float[area];
                double gxx = 0, gxy = 0, gyy = 0;
                for (int wy = -hh, k = 0; wy <= hh; wy++)
                    for (int wx = -hw; wx <= hw; wx++, k++) {
                        double sx = x + wx, sy = y + wy;
                        iv[k] = I.sample(sx, sy);
                        // Gradients are central differences of bilinear samples, while OpenCV
                        // takes Scharr derivatives of each pyramid level and interpolates the
                        // window with fixed-point weights, so tracked positions and err can differ
                        // slightly.
                        ix[k] = (I.sample(sx + 1, sy) - I.sample(sx - 1, sy)) / 2;
                        iy[k] = (I.sample(sx, sy + 1) - I.sample(sx, sy - 1)) / 2;
                        gxx += ix[k] * ix[k];
                        gxy += ix[k] * iy[k];
                        gyy += iy[k] * iy[k];
                    }
                double det = gxx * gyy - gxy * gxy;
                double minEig = ((gxx + gyy) / 2 - Math.sqrt((gxx - gyy) * (gxx - gyy) / 4 + gxy * gxy)) / area;
                if (minEig < 1e-4 || Math.abs(det) < 1e-12) {
                    ok = false;
                    break;
                }
                double dx = 0, dy = 0;
                for (int it = 0; it < 30; it++) {
                    double bx = 0, by = 0;
                    for (int wy = -hh, k = 0; wy <= hh; wy++)
                        for (int wx = -hw; wx <= hw; wx++, k++) {
                            double diff = J.sample(x + gx + dx + wx, y + gy + dy + wy) - iv[k];
                            bx += diff * ix[k];
                            by += diff * iy[k];
                        }
                    double sx = -(gyy * bx - gxy * by) / det, sy = -(gxx * by - gxy * bx) / det;
                    dx += sx;
                    dy += sy;
                    if (sx * sx + sy * sy <= 0.01 * 0.01) break;
                }
                if (l > 0) {
                    gx = 2 * (gx + dx);
                    gy = 2 * (gy + dy);
                } else {
                    gx += dx;
                    gy += dy;
                    double nx = x + gx, ny = y + gy;
                    if (nx < -hw || ny < -hh || nx >= I.w + hw || ny >= I.h + hh) {
                        ok = false;
                        break;
                    }
                    double sum = 0;
                    for (int wy = -hh, k = 0; wy <= hh; wy++)
                        for (int wx = -hw; wx <= hw; wx++, k++) sum += Math.abs(J.sample(nx + wx, ny + wy) - iv[k]);
                    error = sum / area;
                }
            }
            nextPts.set(nextPts.index(i, 0, 0), px + gx);
            nextPts.set(nextPts.index(i, 0, 1), py + gy);
            status.set(status.index(i, 0, 0), ok ? 1 : 0);
            err.set(err.index(i, 0, 0), ok ? error : 0);
        }
    }
}
