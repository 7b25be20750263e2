/*
 * Saves two bitmaps through GallerySaver, logs the outcome and elapsed time to the diagnostic
 * session, and recycles both bitmaps whether or not the save worked. It then posts a RunnableTask
 * of kind 23 to the owner's main handler. The frame bitmap is not touched here; it is only carried
 * along to that task.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;

/**
 * Kind 2: writes a street photo and its rendered translation to the gallery on the render thread,
 * then reports the frame's save result on the main thread.
 */
public final class GallerySaveTask implements Runnable {
    public final StreetCaptureView owner;
    public final DiagnosticSession diagnostics;
    public final ContentResolver resolver;
    public final Bitmap photo;
    public final Bitmap rendered;
    public final Bitmap frame;
    public final int kind;

    public GallerySaveTask(StreetCaptureView owner, DiagnosticSession diagnostics, ContentResolver resolver, Bitmap photo,
            Bitmap rendered, Bitmap frame, int kind) {
        this.owner = owner;
        this.diagnostics = diagnostics;
        this.resolver = resolver;
        this.photo = photo;
        this.rendered = rendered;
        this.frame = frame;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // elapsedRealtime is monotonic, so a change to the wall clock cannot distort the logged
        // duration.
        long startedAt = SystemClock.elapsedRealtime();
        String error = null;
        try {
            // With the empty prefix, file names begin with the millisecond time.
            GallerySaver.save(resolver, photo, rendered, "", Environment.DIRECTORY_DCIM + "/Camera");
            diagnostics.logStageEvent("save", "ok", SystemClock.elapsedRealtime() - startedAt, 0L, 0L, 0L, "none", 0);
            diagnostics.finish("");
        } catch (Exception e) {
            // A non-null error is what marks the save as failed for the posted task; the text asks
            // the user to check storage space and try again.
            error = "保存未完成，请检查存储空间后重试";
            diagnostics.logStageEvent("save", "failed", 0L, 0L, 0L, 0L, DiagnosticSession.classifyError(e), 0);
            diagnostics.finish("failed");
        } finally {
            // Recycling in finally frees both bitmaps on success and on failure, so neither may be
            // used after this point.
            photo.recycle();
            rendered.recycle();
        }
        // RunnableTask's last kind hands the result to onRenderResult; a null message means saved.
        owner.mainHandler.post(new RunnableTask(owner, frame, error, 23));
    }
}
