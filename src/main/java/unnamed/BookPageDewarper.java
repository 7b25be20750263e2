/*
 * Straightens a photographed, curved book page. processBookPage scales the input and hands it to
 * dewarpPage, which samples wide, flat labelled ink regions strip by strip, fits a cubic to each
 * with fitPolynomial, and keeps only well-fitting, well-spaced, non-crossing curves.
 * computeArcLength turns their slopes and spacing into a cumulative length that picks a source
 * column for each output column, while rows are interpolated between curves to fill the remap
 * tables. With too few usable curves an unchanged ARGB_8888 copy is returned.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public abstract class BookPageDewarper {
    // 三次多项式拟合
    public static double[] fitPolynomial(ArrayList pts) {
        // 用最基础的最小二乘法
        double[][] M = new double[4][5];
        for(Object o : pts) {
            double[] p = (double[]) o;
            for(int i = 0; i < 4; i++) {
                // Normal equations: M[i][j] sums x^(i+j) and M[i][4] sums y·x^i. The point (0.5,
                // 10) adds 0.125 to M[1][2] and 5 to M[1][4].
                for(int j = 0; j < 4; j++) M[i][j] += Math.pow(p[0], i + j);
                M[i][4] += p[1] * Math.pow(p[0], i);
            }
        }
        // Gauss-Jordan with partial pivoting: each pass leaves a 1 on the diagonal and zeros
        // elsewhere in column i.
        for(int i = 0; i < 4; i++) {
            int p = i;
            for(int j = i + 1; j < 4; j++) if(Math.abs(M[j][i]) > Math.abs(M[p][i])) p = j;
            double[] t = M[i];
            M[i] = M[p];
            M[p] = t;
            if(Math.abs(M[i][i]) < 1e-8) return null; // 矩阵接近奇异
            double piv = M[i][i];
            // Starting at column i is enough, since the earlier columns of this row are already
            // zero.
            for(int j = i; j <= 4; j++) M[i][j] /= piv;
            for(int j = 0; j < 4; j++) {
                if(j != i) {
                    double f = M[j][i];
                    for(int k = i; k <= 4; k++) M[j][k] -= f * M[i][k];
                }
            }
        }
        double[] co = new double[4];
        for(int i = 0; i < 4; i++) co[i] = M[i][4];
        return co;
    }

    // 计算弧长 s(x)
    public static double[] computeArcLength(ArrayList curves, int width) {
        double[] incs = new double[width];
        boolean conf = true;
        for(int i = 0; i < width; i++) {
            double t = i / (width - 1.0);
            double[] vals1 = new double[curves.size() - 1];
            double[] vals2 = new double[curves.size()];
            for(int j = 0; j < curves.size(); j++) {
                double[] b = ((PolyCurve) curves.get(j)).coefficients;
                double dv = 0;
                // Horner on the derivative gives 3b3·t² + 2b2·t + b1 for four coefficients.
                // Dividing by width - 1 turns it into rise per pixel column.
                for(int k = b.length - 1; k > 0; k--) dv = dv * t + k * b[k];
                vals2[j] = dv / (width - 1.0);
                if(j > 0) {
                    // Gap to the curve above at t, relative to their midY gap. A value of 1.2
                    // means the lines spread 20% wider here.
                    double s = (((PolyCurve) curves.get(j)).valueAt(t) - ((PolyCurve) curves.get(j - 1)).valueAt(t)) / (((PolyCurve) curves.get(j)).midY - ((PolyCurve) curves.get(j - 1)).midY);
                    vals1[j - 1] = s;
                }
            }
            Arrays.sort(vals1);
            Arrays.sort(vals2);
            double med1 = vals1[vals1.length / 2], med2 = vals2[vals2.length / 2];
            // 检查数据是否可信
            if(med1 < 0.65 || med1 > 1.55 || Math.abs(med2) > 0.65) conf = false;
            // Example: slope 0.3 and ratio 1.0 give sqrt(1.09) ≈ 1.044.
            incs[i] = Math.sqrt(1 + med2 * med2) / med1;
        }
        double[] arc = new double[width];
        for(int i = 1; i < width; i++) {
            // One untrusted column makes every step 1, so arc becomes 0, 1, 2, ... and columns map
            // uniformly. Otherwise each step averages neighbouring columns.
            double inc1 = conf ? (incs[i - 1] + incs[i]) / 2 : 1.0;
            arc[i] = arc[i - 1] + inc1;
        }
        return arc;
    }

    public static Bitmap processBookPage(Bitmap input) {
        if(NativeLoader.isLoaded()) {
            // 降低图片尺寸
            Bitmap scaled = MatrixUtils.scaleToMaxSide(input, 2200);
            try {
                // 页面处理
                return dewarpPage(scaled);
            } finally {
                // dewarpPage only returns new bitmaps, so recycling scaled never frees the result.
                if(scaled != input) {
                    // input不能轻易被回收，所以只能在scaled不等于input时回收。
                    scaled.recycle();
                }
            }
        }
        AppLog.log("无法加载书页处理组件");
        return null;
    }

    // 页面处理
    public static Bitmap dewarpPage(Bitmap bitmap) {
        // 杂项变量
        int x, y, label, w, h;
        int wi = bitmap.getWidth(), he = bitmap.getHeight();
        Mat gray = new Mat();
        Mat blurred = new Mat();
        Mat shadow = new Mat();
        Mat binary = new Mat();
        Mat clean = new Mat();
        Mat lblMat = new Mat();
        Mat stats = new Mat();
        Mat cents = new Mat();
        Mat mx = new Mat();
        Mat my = new Mat();
        Mat dest = new Mat();
        // 大的扁平结构元素用来连接文字
        Mat kernel = Imgproc.h(new Size2d(Math.max(15, wi / 30), 1.0));
        try {
            // 重光处理
            Utils.a(bitmap, gray);
            Imgproc.f(gray, blurred);
            Imgproc.b(blurred, shadow, new Size2d(0.0, 0.0), wi / 25.0);
            Core.e(shadow, new Scalar4(), shadow);
            Core.c(blurred, shadow, blurred, 245.0);
            // 二值化 + 形态学连接
            Imgproc.n(blurred, binary);
            Imgproc.j(binary, clean, kernel);
            // 组件
            int n = Imgproc.e(clean, lblMat, stats, cents);
            // 获取标签图和二值化图数据，用于在连通组件上采样候选点
            int[] lbl = new int[wi * he];
            lblMat.g(0, lbl);
            byte[] bin = new byte[wi * he];
            binary.h(bin);
            // 候选曲线
            ArrayList<PolyCurve> cand = new ArrayList<>();
            for(label = 1; label < n; label++) {
                int[] stat = new int[5];
                stats.g(label, stat);
                x = stat[0];
                y = stat[1];
                w = stat[2];
                h = stat[3];
                // 筛选大型组件
                if(w < 0.45 * wi || h > 0.18 * he || h < 7) continue;
                // sample vertical ink profile
                ArrayList<double[]> cpts = new ArrayList<>();
                // Strips are at least 12 pixels wide, for example 50 for a 1400-pixel page. The
                // filter above keeps regions at least 45% of the width wide, at most 18% of the
                // height, and at least 7 pixels tall.
                int step = Math.max(12, wi / 28);
                for(int sx = x; sx < x + w; sx += step) {
                    int[] vp = new int[h];
                    int ink = 0;
                    for(int sy = y; sy < y + h; sy++)
                        for(int cx = sx; cx < Math.min(x + w, sx + step); cx++) {
                            int idx = sy * wi + cx;
                            // Counts only this label's set pixels, ignoring other regions inside
                            // the bounding box.
                            if(lbl[idx] == label && bin[idx] != 0) {
                                vp[sy - y]++;
                                ink++;
                            }
                        }
                    if(ink >= 12) {
                        int cumulative = 0, midY = 0;
                        for(int sy = 0; sy < h; sy++) {
                            cumulative += vp[sy];
                            // First row with 85% of the strip's ink at or above it, which lies
                            // near the bottom of the ink. With 100 ink pixels the threshold is 85.
                            if(cumulative >= ink * 0.85) {
                                midY = sy;
                                break;
                            }
                        }
                        // x is the strip centre divided by wi - 1; for example, sx = 0, step = 50
                        // and wi = 1001 give 0.025. y stays in pixels.
                        cpts.add(new double[]{(sx + Math.min(step, x + w - sx) / 2.0) / (wi - 1), y + midY});
                    }
                }
                // 样本太少就舍弃
                if(cpts.size() < 5) continue;
                // fit polynomial
                double[] co = fitPolynomial(cpts);
                if(co == null) continue;
                // 曲线在中点 0.5 处的值
                double med = 0;
                for(int i = co.length - 1; i >= 0; i--) med = med * 0.5 + co[i];
                PolyCurve curve = new PolyCurve(med, co);
                // 残差:如果拟合太差，就舍弃
                double es = 0;
                for(double[] p : cpts) es += Math.pow(curve.valueAt(p[0]) - p[1], 2);
                // RMS residual in pixels. The limit is the larger of 3 and 0.3% of height, which
                // is 6 at height 2000.
                es = Math.sqrt(es / cpts.size());
                if(es > Math.max(3, 0.003 * he)) continue;
                // 曲率：过于弯曲的曲线舍弃
                double slopeCenter = Math.abs(curve.valueAt(0) - med);
                double slopeEdge = Math.abs(curve.valueAt(1) - med);
                if(slopeCenter > 0.12 * he || slopeEdge > 0.12 * he) continue;
                cand.add(curve);
            }
            // 必须有用于映射的有效曲线
            if(cand.size() < 5) {
                return bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            cand.sort(Comparator.comparingDouble(o -> o.midY));
            // 去掉与上一条曲线过于接近的曲线
            for(int j = cand.size() - 1; j > 0; j--) {
                PolyCurve c1 = cand.get(j);
                PolyCurve c2 = cand.get(j - 1);
                if(c1.midY - c2.midY < he * 0.004) cand.remove(j);
            }
            if(cand.size() < 5) {
                return bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            // 每个采样位置上曲线必须自上而下严格递增，且不能到达底部
            boolean ordered = true;
            check:
            for(int sy = 0; sy <= 32; sy++) {
                double prev = 0;
                for(PolyCurve c : cand) {
                    double py = c.valueAt(sy / 32.0);
                    if(py <= prev + 1.0) {
                        ordered = false;
                        break check;
                    }
                    prev = py;
                    if(prev >= he - 2) {
                        ordered = false;
                        break check;
                    }
                }
            }
            if(!ordered) {
                return bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            double[] xLen = computeArcLength(cand, wi);
            // Rounded total length plus one, clamped to 160..2200; for example, 1050.4 gives 1051.
            int outW = Math.min(2200, Math.max(160, (int) Math.round(xLen[wi - 1]) + 1)), seg = 0;
            float[] mapX = new float[outW];
            double maxLen = xLen[xLen.length - 1];
            for(int i = 0; i < outW; i++) {
                double s = (i * maxLen) / Math.max(1, outW - 1);
                while(seg < xLen.length - 2 && s > xLen[seg + 1]) seg++;
                // Interpolating inside the segment gives a fractional source column. The 1e-9
                // floor guards flat segments, and seg stops at length - 2 so seg + 1 exists.
                double t0 = xLen[seg], t1 = xLen[seg + 1];
                double a = (s - t0) / Math.max(1e-9, t1 - t0);
                mapX[i] = (float) (seg + a);
            }
            // 逐列构建 remap 的 x/y 映射表
            float[] mapX2 = new float[outW * he];
            float[] mapY2 = new float[outW * he];
            // ap holds the output anchor rows (0, each curve's midY, he - 1) and xp the source
            // rows at this column, so each curve lands on the straight row at its midY.
            double[] xp = new double[cand.size() + 2];
            double[] ap = new double[cand.size() + 2];
            ap[0] = 0;
            ap[cand.size() + 1] = he - 1;
            for(int i = 0; i < cand.size(); i++) ap[i + 1] = cand.get(i).midY;
            for(int i = 0; i < outW; i++) {
                double sx = mapX[i];
                xp[0] = 0;
                xp[cand.size() + 1] = he - 1;
                for(int j = 0; j < cand.size(); j++) xp[j + 1] = cand.get(j).valueAt(sx / (wi - 1));
                int yi = 0;
                for(y = 0; y < he; y++) {
                    double yu = (double) y;
                    while(yi < cand.size() && yu > ap[yi + 1]) yi++;
                    double a = (yu - ap[yi]) / Math.max(1.0, ap[yi + 1] - ap[yi]);
                    int idx = y * outW + i;
                    mapX2[idx] = (float) sx;
                    // y = 120 between anchors 100 and 140 gives a = 0.5, so source rows 110 and
                    // 148 yield 129.
                    mapY2[idx] = (float) ((1 - a) * xp[yi] + a * xp[yi + 1]);
                }
            }
            mx.d(he, outW, 5);
            my.d(he, outW, 5);
            mx.k(mapX2);
            my.k(mapY2);
            // remap
            Imgproc.l(gray, dest, mx, my, new Scalar4(255.0, 255.0, 255.0, 255.0));
            Bitmap re = Bitmap.createBitmap(outW, he, Bitmap.Config.ARGB_8888);
            Utils.b(re, dest);
            return re;
        } finally {
            // Runs on every exit, including the three early copies.
            CameraStateUtils.releaseMats(gray, blurred, shadow, binary, clean);
            CameraStateUtils.releaseMats(lblMat, stats, cents, mx, my);
            dest.m();
            kernel.m();
        }
    }
}
