/*
 * Runnable that carries one of two jobs for BookScanner, chosen by which constructor built it. The
 * same fields hold different types in each mode, and run casts them back. Mode 0 decodes an image
 * file and posts a BitmapTask with the result to the owner's main handler. Mode 1 applies a
 * computed quad result to the owner's UI. It drops the result when it belongs to an older
 * generation, or when the owner is closed, busy or showing a frozen bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public final class ImageDecodeTask implements Runnable {
    public final int mode;
    public final BookScanner owner;
    public final Serializable payload;
    public final Object extra;
    public final boolean flag;
    public final Object extra2;
    public final int index;

    // mode 0 constructor
    public ImageDecodeTask(BookScanner owner, File file, Bitmap original, int attempt,
            boolean canTrackMotion, BitmapOptionsHolder temp) {
        this.mode = 0;
        this.owner = owner;
        this.payload = file;
        this.extra = original;
        this.index = attempt;
        this.flag = canTrackMotion;
        this.extra2 = temp;
    }

    // mode 1 constructor
    public ImageDecodeTask(BookScanner owner, int generation, float[] points, ArrayList quad, boolean bw,
            float[] originalQuad) {
        this.mode = 1;
        this.owner = owner;
        this.index = generation;
        this.payload = points;
        this.extra = quad;
        this.flag = bw;
        this.extra2 = originalQuad;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                BookScanner owner = this.owner;
                File file = (File) this.payload;
                Bitmap original = (Bitmap) this.extra;
                int attempt = this.index;
                boolean canTrackMotion = this.flag;
                BitmapOptionsHolder temp = (BitmapOptionsHolder) this.extra2;
                // Without an original bitmap the file is decoded with a 3000 limit; with one, the
                // limit is 2200.
                int targetMaxSize = original == null ? 3000 : 2200;
                Bitmap highRes = null;
                try {
                    highRes = FileHelper.decodeSampled(file, targetMaxSize);
                } catch (RuntimeException ignored) {
                }
                owner.mainHandler.post(new BitmapTask(
                        owner, attempt, original, highRes, canTrackMotion, file, temp));
                return;
            default:
                owner = this.owner;
                int generation = this.index;
                float[] result = (float[]) this.payload;
                ArrayList quad = (ArrayList) this.extra;
                boolean bw = this.flag;
                float[] originalQuad = (float[]) this.extra2;
                // A result whose generation no longer matches, or one that arrives after close, is
                // dropped before framePending is touched.
                if (generation != owner.generation || owner.closed) {
                    return;
                }
                // The flag is cleared before the busy and frozen checks, so it resets even when
                // those checks stop the update.
                owner.framePending = false;
                if (owner.busy || owner.frozenBitmap != null) {
                    return;
                }
                owner.ui.setGraphData(result, quad);
                // With bw set, a quad whose cornerDistance to lastCorners is below 7 records the
                // current elapsed time as translateEndedAt.
                if (bw && BookScanner.cornerDistance(originalQuad, owner.lastCorners) < 7.0F) {
                    owner.translateEndedAt = SystemClock.elapsedRealtime();
                }
                return;
        }
    }
}
