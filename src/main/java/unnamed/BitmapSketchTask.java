/*
 * Produces a processed copy of a bitmap in one of two ways, chosen by mode. Mode 0 hands the
 * bitmap to BookPageDewarper.processBookPage and returns its result unchanged. Any other mode
 * needs NativeLoader to report the native library as loaded. It then copies the bitmap into OpenCV
 * Mats, runs a chain of Imgproc and Core calls on them, and writes the final Mat into a new
 * ARGB_8888 bitmap of the same size. When the library is not loaded it logs a warning and returns
 * null.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public final class BitmapSketchTask implements JsonCallable {
    public final Bitmap bitmap;
    public final int mode;

    public BitmapSketchTask(Bitmap bitmap, int mode) {
        this.mode = mode;
        this.bitmap = bitmap;
    }

    @Override
    public final Object run() {
        switch (mode) {
            case 0:
                return BookPageDewarper.processBookPage(bitmap);
            default:
                Bitmap output = null;
                if (NativeLoader.isLoaded()) {
                    Mat rgb = new Mat();
                    Mat gray = new Mat();
                    Mat mask = new Mat();
                    Mat background = new Mat();
                    ArrayList channels = new ArrayList();
                    try {
                        Utils.a(bitmap, rgb);
                        Imgproc.f(rgb, gray);
                        Imgproc.b(gray, mask, new Size2d(0.0, 0.0),
                                Math.max(bitmap.getWidth(), bitmap.getHeight()) / 35.0);
                        Core.e(mask, new Scalar4(), mask);
                        Core.h(channels, rgb);
                        for (int i = 0; i < 3; i++) {
                            Core.c((Mat) channels.get(i), mask, (Mat) channels.get(i), 245.0);
                        }
                        Core.g(channels, background);
                        output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Utils.b(output, background);
                        return output;
                    } finally {
                        rgb.m();
                        gray.m();
                        mask.m();
                        background.m();
                        Iterator it = channels.iterator();
                        while (it.hasNext()) {
                            ((Mat) it.next()).m();
                        }
                    }
                }
                AppLog.warn("");
                return null;
        }
    }
}
