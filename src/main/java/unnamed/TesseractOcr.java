/*
 * Finds words in a bitmap with the Tesseract library, using the tha model. The first recognize
 * call copies the model from app assets into a no-backup directory under a class-wide lock, then
 * creates a TessBaseAPI that is kept for later calls until close. Each call downscales the image,
 * walks the ResultIterator, and returns words that pass the confidence and character-count filters
 * as normalized corner boxes. deleteTempModel removes a leftover temporary model copy under the
 * same lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.googlecode.tesseract.android.ResultIterator;
import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public final class TesseractOcr implements AutoCloseable {
    /**
     * Shared by all instances, so model preparation and deleteTempModel never overlap.
     */
    public static final Object LOCK = new Object();
    public final Context appContext;
    public TessBaseAPI tessApi;

    public TesseractOcr(Context ctx) {
        appContext = ctx.getApplicationContext();
    }

    @Override
    public void close() {
        if (tessApi != null) {
            tessApi.e();
            tessApi = null;
        }
    }

    public ArrayList<TextVector> recognize(Bitmap img) {
        try {
            Bitmap ocrBitmap = img;
            if (tessApi == null) {
                File modelDir = new File(appContext.getNoBackupFilesDir(), "street-ocr");
                File tessdata = new File(modelDir, "tessdata");
                synchronized (LOCK) {
                    // An existing directory passes; otherwise mkdirs must succeed or an
                    // IOException is thrown.
                    if (!tessdata.isDirectory() && !tessdata.mkdirs())
                        throw new IOException("无法准备泰文模型");

                    if (!new File(tessdata, "tha.traineddata").isFile()) {
                        // Copying to a temporary name and then moving means the final model name
                        // appears only after a complete copy; the finally block removes the
                        // temporary file if the copy or move fails.
                        File tmp = new File(tessdata, "tha.traineddata.tmp");
                        try {
                            try (InputStream in =
                                    appContext.getAssets().open("street-ocr/tha.traineddata")) {
                                Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            }
                            Files.move(
                                    tmp.toPath(),
                                    new File(tessdata, "tha.traineddata").toPath(),
                                    StandardCopyOption.REPLACE_EXISTING);
                        } finally {
                            Files.deleteIfExists(tmp.toPath());
                        }
                    }
                }
                tessApi = new TessBaseAPI();
                // When d returns false, the API is passed to e, the field is cleared and recognize
                // returns null, so the next call tries again.
                if (!tessApi.d(modelDir.getAbsolutePath())) {
                    tessApi.e();
                    tessApi = null;
                    AppLog.logError("无法加载泰文模型");
                    return null;
                }
                tessApi.g();
            }
            long startsAt = SystemClock.elapsedRealtime();
            // Caps the longer side at 1600 pixels: 3200×2400 gives scale 0.5 and 1600×1200.
            // Smaller images keep scale 1 and are not copied, and zero dimensions give infinity,
            // which min turns into 1.
            float scale = Math.min(1.0F, 1600.0F / Math.max(img.getWidth(), img.getHeight()));
            if (scale != 1.0F)
                ocrBitmap =
                        Bitmap.createScaledBitmap(
                                img,
                                Math.round(img.getWidth() * scale),
                                Math.round(img.getHeight() * scale),
                                true);
            ArrayList<TextVector> result = new ArrayList<>();
            try {
                tessApi.f(ocrBitmap);
                tessApi.c();
                ResultIterator iterator = tessApi.b();
                if (iterator != null)
                    try {
                        iterator.a();
                        do {
                            String word = iterator.f();
                            // Confidence is divided by 100, and words below 0.75 are dropped.
                            float conf = iterator.d() / 100.0F;
                            int[] bbox = iterator.b();
                            if (word != null && !(conf < 0.75F)) {
                                long thai = word.codePoints().filter(new CodePointFilter(10)).count();
                                long latin = word.codePoints().filter(new CodePointFilter(1)).count();
                                // At least three code points must pass CodePointFilter(10), and
                                // that count must reach 0.8 of the CodePointFilter(1) count: 4
                                // against 5 is kept, while 3 against 4 is dropped.
                                if (thai >= 3L && thai >= latin * 0.8) {
                                    // Box edges are divided by the scaled bitmap's size, so
                                    // coordinates are fractions that don't depend on the
                                    // downscale.
                                    float left = bbox[0] / (float) ocrBitmap.getWidth();
                                    float top = bbox[1] / (float) ocrBitmap.getHeight();
                                    float right = bbox[2] / (float) ocrBitmap.getWidth();
                                    float bottom = bbox[3] / (float) ocrBitmap.getHeight();
                                    // Corners run top-left, top-right, bottom-right, bottom-left,
                                    // and only vectors passing BoxMath.isValid are kept.
                                    float[] v = {left, top, right, top, right, bottom, left, bottom};
                                    if (BoxMath.isValid(v))
                                        result.add(new TextVector(word, v, conf));
                                }
                            }
                        } while (iterator.c());
                    } finally {
                        // Runs e on the iterator even when reading words throws.
                        iterator.e();
                    }
                Log.i(
                        "VisionTranslation",
                        String.valueOf(SystemClock.elapsedRealtime() - startsAt)
                                + " regions="
                                + result.size());
            } finally {
                tessApi.a();
                // Only the scaled copy is recycled, never the caller's bitmap.
                if (ocrBitmap != img) ocrBitmap.recycle();
            }
            // A null iterator still yields an empty list, which is logged before it is returned.
            return result;
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, including checked IOException, without
            // declaring it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static int deleteTempModel(File filesDir) throws IOException {
        synchronized (LOCK) {
            // Returns 0 unless filesDir is a real directory and not a symbolic link.
            if (Files.isSymbolicLink(filesDir.toPath())
                    || !Files.isDirectory(filesDir.toPath(), new LinkOption[] {LinkOption.NOFOLLOW_LINKS}))
                return 0;
            // The canonical path is resolved one component at a time, and each of street-ocr and
            // tessdata must be a real directory, not a link, or the method returns 0.
            Path dir = filesDir.getCanonicalFile().toPath();
            for (String part : new String[] {"street-ocr", "tessdata"}) {
                dir = dir.resolve(part);
                if (Files.isSymbolicLink(dir)
                        || !Files.isDirectory(dir, new LinkOption[] {LinkOption.NOFOLLOW_LINKS}))
                    return 0;
            }
            Path tmp = dir.resolve("tha.traineddata.tmp");
            if (!Files.isRegularFile(tmp, new LinkOption[] {LinkOption.NOFOLLOW_LINKS})) return 0;
            // Returns 1 only when a regular temporary file was found and deleted.
            return Files.deleteIfExists(tmp) ? 1 : 0;
        }
    }
}
