// Stand-in for OpenCV's org.opencv.core.Mat (obfuscated member names kept): pixel data in a plain Java array.
package org.opencv.core;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import unnamed.Rect2i;
import unnamed.Scalar4;
import unnamed.Size2d;

public class Mat {
    private static final HashMap<Long, WeakReference<Mat>> REGISTRY = new HashMap<>();
    private static long nextAddr = 1;

    public final long nativeObj;
    int rows, cols, type;
    /** byte[] for 8U/8S, short[] for 16U/16S, int[] for 32S, float[] for 32F, double[] for 64F. */
    Object data;
    /** Index of element (0, 0) in data, and elements per row in data. */
    int offset, step;

    public Mat() {
        synchronized (REGISTRY) {
            nativeObj = nextAddr++;
            REGISTRY.put(nativeObj, new WeakReference<>(this));
        }
    }

    /** Wraps the data of the Mat registered under addr. */
    public Mat(long addr) {
        // An address resolves only to a Mat made by this class and still reachable through the
        // registry, and any other value throws, while OpenCV wraps whatever non-zero native
        // pointer it is given.
        this();
        Mat src;
        synchronized (REGISTRY) {
            WeakReference<Mat> ref = REGISTRY.get(addr);
            src = ref == null ? null : ref.get();
        }
        if (src == null) throw new UnsupportedOperationException("Native object address is NULL");
        share(src);
    }

    void share(Mat src) {
        rows = src.rows;
        cols = src.cols;
        type = src.type;
        data = src.data;
        offset = src.offset;
        step = src.step;
    }

    public static int depthOf(int type) {
        return type & 7;
    }

    public static int channelsOf(int type) {
        return (type >> 3) + 1;
    }

    public final int depth() {
        return depthOf(type);
    }

    public final int channels() {
        return channelsOf(type);
    }

    /** create(rows, cols, type): keeps the data when the shape already matches. */
    public final void d(int rows, int cols, int type) {
        if (data != null && this.rows == rows && this.cols == cols && this.type == type) return;
        this.rows = rows;
        this.cols = cols;
        this.type = type;
        int n = rows * cols * channelsOf(type);
        switch (depthOf(type)) {
            case 0: case 1: data = new byte[n]; break;
            case 2: case 3: data = new short[n]; break;
            case 4: data = new int[n]; break;
            case 5: data = new float[n]; break;
            // Depth 7, which is CV_16F in OpenCV, falls to double storage here, and at and set
            // also treat it as double, where OpenCV keeps half-precision floats.
            default: data = new double[n]; break;
        }
        offset = 0;
        step = cols * channelsOf(type);
    }

    /** zeros(size, type). */
    public static Mat t(Size2d size, int type) {
        Mat m = new Mat();
        m.d((int) size.height, (int) size.width, type);
        return m;
    }

    /** release(). */
    public final void m() {
        rows = 0;
        cols = 0;
        data = null;
        offset = 0;
        step = 0;
    }

    /** cols(). */
    public final int c() {
        return cols;
    }

    /** rows(). */
    public final int n() {
        return rows;
    }

    /** empty(). */
    public final boolean e() {
        return data == null || rows * cols == 0;
    }

    /** type(). */
    public final int s() {
        return type;
    }

    /** size(). */
    public final Size2d p() {
        return new Size2d(cols, rows);
    }

    /** Index in data of channel ch of pixel (r, c). */
    public final int index(int r, int c, int ch) {
        return offset + r * step + c * channels() + ch;
    }

    /** Reads one element as a double. */
    public final double at(int idx) {
        switch (depth()) {
            case 0: return ((byte[]) data)[idx] & 0xff;
            case 1: return ((byte[]) data)[idx];
            case 2: return ((short[]) data)[idx] & 0xffff;
            case 3: return ((short[]) data)[idx];
            case 4: return ((int[]) data)[idx];
            case 5: return ((float[]) data)[idx];
            default: return ((double[]) data)[idx];
        }
    }

    /** Writes one element, rounding and saturating to the depth as OpenCV does. */
    public final void set(int idx, double v) {
        switch (depth()) {
            case 0: ((byte[]) data)[idx] = (byte) sat(v, 0, 255); break;
            case 1: ((byte[]) data)[idx] = (byte) sat(v, -128, 127); break;
            case 2: ((short[]) data)[idx] = (short) sat(v, 0, 65535); break;
            case 3: ((short[]) data)[idx] = (short) sat(v, -32768, 32767); break;
            case 4: ((int[]) data)[idx] = (int) sat(v, Integer.MIN_VALUE, Integer.MAX_VALUE); break;
            case 5: ((float[]) data)[idx] = (float) v; break;
            default: ((double[]) data)[idx] = v; break;
        }
    }

    private static long sat(double v, long lo, long hi) {
        if (Double.isNaN(v)) return 0;
        long r = Math.round(Math.rint(v));
        return r < lo ? lo : Math.min(r, hi);
    }

    /** Copies elements from (row, col) onwards, row by row, into or out of buf. */
    private int copy(int row, int col, Object buf, int len, boolean put) {
        int rowLen = cols * channels();
        int pos = col * channels(), n = 0;
        for (int r = row; r < rows && n < len; r++, pos = 0) {
            int count = Math.min(rowLen - pos, len - n);
            int at = offset + r * step + pos;
            if (put) System.arraycopy(buf, n, data, at, count);
            else System.arraycopy(data, at, buf, n, count);
            n += count;
        }
        return n;
    }

    private void checkDepth(int... depths) {
        for (int d : depths) if (depth() == d) return;
        throw new UnsupportedOperationException("Mat data type is not compatible: " + type);
    }

    /** get(row, 0, int[]). */
    public final int g(int row, int[] buf) {
        checkDepth(4);
        return copy(row, 0, buf, buf.length, false);
    }

    /** get(0, 0, byte[]). */
    public final int h(byte[] buf) {
        checkDepth(0, 1);
        return copy(0, 0, buf, buf.length, false);
    }

    /** get(row, 0, double[]). */
    public final int f(int row, double[] buf) {
        checkDepth(6);
        return copy(row, 0, buf, buf.length, false);
    }

    /** get(0, 0, float[]). */
    public final int i(float[] buf) {
        checkDepth(5);
        return copy(0, 0, buf, buf.length, false);
    }

    /** put(0, 0, float[]). */
    public final int k(float[] buf) {
        checkDepth(5);
        return copy(0, 0, buf, buf.length, true);
    }

    /** setTo(scalar). */
    public final void o(Scalar4 s) {
        int cn = channels();
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++)
                for (int ch = 0; ch < cn; ch++) set(index(r, c, ch), ch < 4 ? s.values[ch] : 0);
    }

    /** submat(rect): a view sharing this Mat's data. */
    public final Mat q(Rect2i rect) {
        if (rect.x < 0 || rect.y < 0 || rect.width < 0 || rect.height < 0 || rect.x + rect.width > cols || rect.y + rect.height > rows)
            throw new IllegalArgumentException("roi out of range");
        Mat m = new Mat();
        m.share(this);
        m.rows = rect.height;
        m.cols = rect.width;
        m.offset = index(rect.y, rect.x, 0);
        return m;
    }

    /** checkVector(elemChannels, depth): element count of a continuous vector, else -1. */
    public final int a(int elemChannels, int depth) {
        if (data == null || depth() != depth || step != cols * channels()) return -1;
        int cn = channels();
        if ((cols == 1 || rows == 1) && cn == elemChannels) return rows * cols;
        if (cn == 1 && cols == elemChannels) return rows;
        return -1;
    }

    @Override
    public Mat clone() {
        Mat m = new Mat();
        if (data == null) return m;
        m.d(rows, cols, type);
        for (int r = 0; r < rows; r++) System.arraycopy(data, offset + r * step, m.data, r * m.step, m.step);
        return m;
    }

    @Override
    public String toString() {
        // The text gives the depth as a number, e.g. CV_0C1 for an 8-bit single-channel Mat, and
        // leaves out the continuity, submat and address fields that OpenCV's string has.
        return "Mat [ " + rows + "*" + cols + "*CV_" + depth() + "C" + channels() + " ]";
    }
}
