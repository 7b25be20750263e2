/*
 * Runs once per frame and shares VisionTranslator's fields with DetectionTask. Ownership moves as
 * it goes: the translator takes the bitmap and Mat, while recognition works on its own copy and
 * clone. resultsPending keeps at most one recognition in flight.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

import org.opencv.core.Mat;

/**
 * Worker-thread step for one live frame: the frame becomes the translator's current frame (its
 * bitmap, tracking Mat and time). When no recognition is running, a copy is read on the callback
 * thread and the found texts come back to the worker as a DetectionTask, tracked into whatever
 * frame is current by then. The frame token is always released.
 */
public final class FrameDecodeTask implements Runnable {
    public final VisionTranslator translator;
    public final int generation;
    public final long frameTime;
    public final Bitmap bitmap;
    public final DiagnosticSession session;
    public final FlaggedArray token;

    public FrameDecodeTask(VisionTranslator translator, int generation, long frameTime, Bitmap bitmap, DiagnosticSession session, FlaggedArray token) {
        this.translator = translator;
        this.generation = generation;
        this.frameTime = frameTime;
        this.bitmap = bitmap;
        this.session = session;
        this.token = token;
    }

    @Override
    public final void run() {
        VisionTranslator t = translator;
        try {
            // A frame from a closed translator or an older generation is recycled and dropped; the
            // finally below still releases its token.
            if (t.closed || generation != t.generation) {
                bitmap.recycle();
                return;
            }
            Mat mat = ImageTrackingUtils.bitmapToScaledMat(bitmap);
            int[] histogram = VisionTranslator.histogram(bitmap);
            // The previous Mat is passed to m before it is replaced, as the snapshot is below when
            // it will not reach a DetectionTask.
            if (t.frameMat != null) {
                t.frameMat.m();
            }
            t.frameMat = mat;
            // The old bitmap is recycled; from here on the translator owns this bitmap, so this
            // task must not recycle it.
            if (t.frameBitmap != null) {
                t.frameBitmap.recycle();
            }
            t.frameBitmap = bitmap;
            t.lastSubmitTime = frameTime;
            // Set on the first frame only.
            if (t.startTime == 0L) {
                t.startTime = SystemClock.elapsedRealtime();
            }
            // A null Mat counts as busy too. Every frame adds 1 to the first stats counter, and a
            // busy frame also adds 1 to the second.
            boolean busy = t.resultsPending || mat == null;
            VisionTranslator.addFrameStats(session, 1L, busy ? 1L : 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L);
            if (busy) {
                return;
            }
            // Set before the hand-off, so frames arriving in the meantime count as busy and skip
            // recognition.
            t.resultsPending = true;
            // Recognition gets its own bitmap copy and Mat clone, because a later frame recycles
            // the translator's bitmap and replaces its Mat while recognition is still running.
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            Mat snapshot = mat.clone();
            try {
                t.callbackExecutor.execute(() -> {
                    long startedAt = SystemClock.elapsedRealtime();
                    ArrayList found;
                    try {
                        // A failed recognition becomes an empty list, so a DetectionTask still
                        // runs for this frame.
                        found = t.overlayRenderer.recognize(copy, true, false);
                    } catch (RuntimeException e) {
                        found = new ArrayList();
                    } finally {
                        // The copy is recycled on every path once recognition is done with it.
                        copy.recycle();
                    }
                    try {
                        t.workerExecutor.execute(new DetectionTask(t, generation, frameTime, session, startedAt, found, snapshot, histogram));
                    } catch (RejectedExecutionException e) {
                        snapshot.m();
                    }
                });
            } catch (RejectedExecutionException e) {
                copy.recycle();
                snapshot.m();
                t.resultsPending = false;
            }
        } finally {
            // The token is released on every path, including the early returns.
            t.releaseToken(token);
        }
    }
}
