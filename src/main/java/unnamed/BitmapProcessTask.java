/*
 * Persists one bitmap through the host's FileHelper, releases the editor from that helper, and
 * then posts a BitmapSaveTask to the host's main handler with the saved result or a user-facing
 * error message. The constructor only stores its arguments, and run does all the work in one pass.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapProcessTask implements Runnable {
    public final BookScanner host;
    public final Editor task;
    public final Bitmap primaryBitmap;
    public final Bitmap fallbackBitmap;
    public final int requestId;
    public final boolean enableFilter;
    public final boolean enableCrop;

    public BitmapProcessTask(BookScanner host, Editor task, Bitmap primaryBitmap, Bitmap fallbackBitmap, int requestId, boolean enableFilter, boolean enableCrop) {
        this.host = host;
        this.task = task;
        this.primaryBitmap = primaryBitmap;
        this.fallbackBitmap = fallbackBitmap;
        this.requestId = requestId;
        this.enableFilter = enableFilter;
        this.enableCrop = enableCrop;
    }

    @Override
    public final void run() {
        Editor editor = this.task;
        BookScanner bookScanner = this.host;
        FileHelper fileHelper = bookScanner.files;
        Bitmap bitmap = this.primaryBitmap;
        Bitmap source = this.fallbackBitmap;
        // The primary bitmap is used when it is non-null; otherwise the fallback is persisted,
        // even if it is null as well.
        if (bitmap != null) {
            source = bitmap;
        }
        String errorMessage = null;
        BitmapOptionsHolder bitmapOptionsHolder = null;
        try {
            // On any exception the holder stays null and errorMessage is set instead.
            bitmapOptionsHolder = fileHelper.persist(editor, source, false);
        } catch (Exception e) {
            errorMessage = "照片未保留，请检查存储空间后重试";
        } finally {
            // Runs whether persist returned or threw, so the editor is released in both cases
            // before the result is posted.
            fileHelper.release(editor);
        }
        // Both original bitmaps are passed on, fallback before primary, rather than the chosen
        // source.
        bookScanner.mainHandler.post(new BitmapSaveTask(bookScanner, this.requestId, bitmapOptionsHolder, this.fallbackBitmap, this.primaryBitmap, this.enableFilter, errorMessage, this.enableCrop));
    }
}
