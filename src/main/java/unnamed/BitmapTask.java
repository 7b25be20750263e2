package unnamed;

import android.graphics.Bitmap;

public final class BitmapTask implements Runnable {
    public final int generation;
    public final Bitmap bitmap;
    public final int kind;
    public final BookScanner owner;

    public BitmapTask(BookScanner scanner, int i, Bitmap bitmap, int kind) {
        this.kind = kind;
        this.owner = scanner;
        this.generation = i;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            BookScanner scanner = this.owner;
            int requestGeneration = this.generation;
            Bitmap captured = this.bitmap;
            // Stale or unusable frames are released right away.
            if (requestGeneration != scanner.generation || scanner.closed || !scanner.cameraReady) {
                captured.recycle();
                return;
            }
            if (scanner.supplementMode) {
                scanner.releaseFrozen();
                scanner.onFrameFrozen(captured);
                return;
            }
            scanner.saveCapture(captured, true, false, null);
        } else {
            BookScanner scanner = this.owner;
            int requestGeneration = this.generation;
            Bitmap originalBitmap = this.bitmap;
            if (requestGeneration != scanner.generation || scanner.closed) {
                originalBitmap.recycle();
                return;
            }
            scanner.clearPreview();
            scanner.scaledBitmap = originalBitmap;
            scanner.hasScaledCopy = true;
            scanner.showBitmap(originalBitmap);
        }
    }
}
