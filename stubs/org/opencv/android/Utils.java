// Stand-in for OpenCV's org.opencv.android.Utils (obfuscated names kept): Bitmap <-> Mat copies in plain Java.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class Utils {
    /** bitmapToMat: an 8-bit RGBA Mat of the bitmap's size. */
    public static void a(Bitmap bitmap, Mat mat) {
        // Here any bitmap config works through getPixels, whereas OpenCV accepts only ARGB_8888
        // and RGB_565.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        mat.d(h, w, 24);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            rgba[i * 4] = (byte) (c >> 16);
            rgba[i * 4 + 1] = (byte) (c >> 8);
            rgba[i * 4 + 2] = (byte) c;
            rgba[i * 4 + 3] = (byte) (c >>> 24);
        }
        for (int r = 0; r < h; r++)
            for (int i = 0; i < w * 4; i++) mat.set(mat.index(r, 0, 0) + i, rgba[r * w * 4 + i] & 0xff);
    }

    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        a(bitmap, mat);
    }

    /** matToBitmap: an 8-bit gray, RGB or RGBA Mat of the bitmap's size into the bitmap. */
    public static void b(Bitmap bitmap, Mat mat) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cn = mat.channels();
        // A mismatch raises IllegalArgumentException here, where OpenCV's native check raises
        // CvException.
        if (mat.n() != h || mat.c() != w || mat.depth() != 0 || (cn != 1 && cn != 3 && cn != 4)) {
            throw new IllegalArgumentException("Mat " + mat + " does not fit the bitmap " + w + "x" + h);
        }
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int r = (int) mat.at(mat.index(y, x, 0));
                int g = cn == 1 ? r : (int) mat.at(mat.index(y, x, 1));
                int b = cn == 1 ? r : (int) mat.at(mat.index(y, x, 2));
                int a = cn == 4 ? (int) mat.at(mat.index(y, x, 3)) : 255;
                px[y * w + x] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }
}
