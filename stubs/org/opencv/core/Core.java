// Stand-in for OpenCV's org.opencv.core.Core (obfuscated names kept): per-element array operations in plain Java.
package org.opencv.core;

import java.util.List;

import unnamed.Scalar4;

public class Core {
    /** absdiff(a, b, dst). */
    public static void a(Mat a, Mat b, Mat dst) {
        int cn = a.channels();
        // Neither absdiff nor divide checks that b matches a in size or type, where OpenCV throws
        // on a mismatch; here a smaller b fails with an index error instead.
        double[][] va = values(a), vb = values(b);
        dst.d(a.rows, a.cols, a.type);
        store(dst, va, vb, cn, (x, y) -> Math.abs(x - y));
    }

    /** countNonZero(single-channel mat). */
    public static int b(Mat m) {
        // Only channel 0 is counted and a multi-channel Mat is accepted, where OpenCV's
        // countNonZero requires a single-channel input.
        int n = 0;
        for (int r = 0; r < m.rows; r++)
            for (int c = 0; c < m.cols; c++)
                if (m.at(m.index(r, c, 0)) != 0) n++;
        return n;
    }

    /** divide(a, b, dst, scale): a * scale / b, 0 where b is 0. */
    public static void c(Mat a, Mat b, Mat dst, double scale) {
        int cn = a.channels();
        double[][] va = values(a), vb = values(b);
        dst.d(a.rows, a.cols, a.type);
        store(dst, va, vb, cn, (x, y) -> y == 0 ? 0 : x * scale / y);
    }

    /** max(src, scalar, dst). */
    public static void e(Mat src, Scalar4 s, Mat dst) {
        int cn = src.channels();
        double[][] va = values(src);
        dst.d(src.rows, src.cols, src.type);
        for (int r = 0; r < src.rows; r++)
            for (int c = 0; c < src.cols; c++)
                for (int ch = 0; ch < cn; ch++)
                    dst.set(dst.index(r, c, ch), Math.max(va[r][c * cn + ch], ch < 4 ? s.values[ch] : 0));
    }

    /** mean(src): the per-channel average. */
    public static Scalar4 f(Mat src) {
        int cn = src.channels();
        double[] sum = new double[4];
        for (int r = 0; r < src.rows; r++)
            for (int c = 0; c < src.cols; c++)
                for (int ch = 0; ch < Math.min(cn, 4); ch++) sum[ch] += src.at(src.index(r, c, ch));
        double n = Math.max(1, (double) src.rows * src.cols);
        return new Scalar4(sum[0] / n, sum[1] / n, sum[2] / n, sum[3] / n);
    }

    /** merge(channels, dst). */
    public static void g(List channels, Mat dst) {
        Mat first = (Mat) channels.get(0);
        int cn = channels.size();
        Mat out = new Mat();
        out.d(first.rows, first.cols, first.depth() + ((cn - 1) << 3));
        for (int ch = 0; ch < cn; ch++) {
            Mat m = (Mat) channels.get(ch);
            for (int r = 0; r < first.rows; r++)
                for (int c = 0; c < first.cols; c++) out.set(out.index(r, c, ch), m.at(m.index(r, c, 0)));
        }
        dst.share(out);
    }

    /** split(src, channels): channels is filled with one single-channel Mat per channel. */
    public static void h(List channels, Mat src) {
        int cn = src.channels();
        channels.clear();
        for (int ch = 0; ch < cn; ch++) {
            Mat m = new Mat();
            m.d(src.rows, src.cols, src.depth());
            for (int r = 0; r < src.rows; r++)
                for (int c = 0; c < src.cols; c++) m.set(m.index(r, c, 0), src.at(src.index(r, c, ch)));
            channels.add(m);
        }
    }

    interface Op {
        double apply(double x, double y);
    }

    /** The elements of m as rows of doubles, so dst may be one of the sources. */
    static double[][] values(Mat m) {
        int w = m.cols * m.channels();
        double[][] v = new double[m.rows][w];
        for (int r = 0; r < m.rows; r++)
            for (int i = 0; i < w; i++) v[r][i] = m.at(m.offset + r * m.step + i);
        return v;
    }

    private static void store(Mat dst, double[][] va, double[][] vb, int cn, Op op) {
        for (int r = 0; r < dst.rows; r++)
            for (int i = 0; i < dst.cols * cn; i++) dst.set(dst.offset + r * dst.step + i, op.apply(va[r][i], vb[r][i]));
    }
}
