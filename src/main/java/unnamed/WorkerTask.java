/*
 * Background job whose kind field selects one of five numbered cases or a default. The target,
 * payload, index and extra fields are cast differently for each case. Kind 0 prepares scaled page
 * bitmaps and posts them to the scanner's main handler. Kind 1 saves a page inside a diagnostic
 * session and posts a result message. Kind 2 restarts a session when a stalled audio item is still
 * pending. Kind 3 delivers regions only to the current generation. Kind 4 stores capture bitmaps.
 * The default refines a capture. Any throwable leaves run unchecked through rethrow.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;
import org.opencv.core.Mat;

public final class WorkerTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int index;
    public final Object extra;

    /**
     * Fixes kind at 1, the save job, and stores the page index in index.
     */
    public WorkerTask(BookScanner messageSource, RefCountedBitmap header, PageLease editSession, int pageIndex) {
        this.kind = 1;
        this.target = messageSource;
        this.payload = header;
        this.extra = editSession;
        this.index = pageIndex;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0: {
                    BookScanner scanner = (BookScanner) target;
                    Bitmap bitmap = (Bitmap) payload;
                    int targetId = this.index;
                    Bitmap bitmap2 = (Bitmap) extra;
                    Bitmap copy = null;
                    Bitmap bitmap3 = null;
                    Bitmap result = null;
                    try {
                        // When the source is already small enough, scaling returns the same
                        // object. A separate ARGB_8888 copy is then made, because the finally
                        // block recycles the source.
                        Bitmap scaled = MatrixUtils.scaleToMaxSide(bitmap, 2200);
                        copy = scaled == bitmap ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : scaled;
                        // This larger scale feeds the dewarper. The finally block recycles it only
                        // when it is a distinct bitmap, so the source is not recycled twice.
                        bitmap3 = MatrixUtils.scaleToMaxSide(bitmap, 2800);
                        result = BookPageDewarper.processBookPage(bitmap3);
                    } catch (Exception err) {
                        // A failure leaves copy or result null, for example result when the
                        // dewarper throws. Both are still posted so the main thread gets an
                        // answer.
                        Log.i("BookScanner", "freeze_prepare_failed=".concat(err.getClass().getSimpleName()));
                    } finally {
                        if (bitmap3 != null && bitmap3 != bitmap) {
                            bitmap3.recycle();
                        }
                        bitmap.recycle();
                    }
                    scanner.mainHandler.post(new TaskRunnable2(scanner, targetId, bitmap2, result, copy, 1));
                    return;
                }
                case 1: {
                    BookScanner scanner = (BookScanner) target;
                    RefCountedBitmap image = (RefCountedBitmap) payload;
                    PageLease saveState = (PageLease) extra;
                    int position = this.index;
                    String message;
                    try {
                        Context context = scanner.context;
                        String name = image.name;
                        // A page without a name gets a random UUID as its session name.
                        DiagnosticSession session = DiagnosticSessionFactory.open(context, "book",
                                name == null ? UUID.randomUUID().toString() : name);
                        try {
                            // The thread-local current session is replaced for the duration of the
                            // save. Afterwards it is restored, or removed when there was none
                            // before.
                            DiagnosticSession previousSession = (DiagnosticSession) DiagnosticSession.CURRENT.get();
                            DiagnosticSession.CURRENT.set(session);
                            try {
                                try {
                                    // On success the image is marked closed, the session finishes
                                    // with an empty status, and the save state is persisted. An
                                    // IOException while persisting is only logged and does not
                                    // change the message.
                                    DiagnosticSession.runTimed("save", new DispatchAdapter(scanner, image, 3));
                                    image.closed = true;
                                    message = "\u539f\u56fe\u4e0e\u8bd1\u6587\u5df2\u4fdd\u5b58";
                                    session.finish("");
                                    try {
                                        scanner.sessionRestorer.writeMessage(saveState);
                                    } catch (IOException stateError) {
                                        Log.w("BookScanner", "Cannot persist saved state", stateError);
                                    }
                                } catch (Exception e) {
                                    message = "\u4fdd\u5b58\u672a\u5b8c\u6210\uff0c\u8bf7\u68c0\u67e5\u5b58\u50a8\u7a7a\u95f4\u540e\u91cd\u8bd5";
                                    session.finish("failed");
                                }
                            } catch (Throwable error) {
                                try {
                                    if (previousSession == null) {
                                        DiagnosticSession.CURRENT.remove();
                                    } else {
                                        DiagnosticSession.CURRENT.set(previousSession);
                                    }
                                } catch (Throwable restoreError) {
                                    error.addSuppressed(restoreError);
                                }
                                throw error;
                            }
                            if (previousSession == null) {
                                DiagnosticSession.CURRENT.remove();
                            } else {
                                DiagnosticSession.CURRENT.set(previousSession);
                            }
                        } catch (Throwable error) {
                            try {
                                session.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                            throw error;
                        }
                        session.close();
                    } catch (Throwable error) {
                        saveState.close();
                        throw error;
                    }
                    saveState.close();
                    scanner.mainHandler.post(new PendingTask(scanner, position, image, message));
                    return;
                }
                case 2: {
                    GeminiSessionController controller = (GeminiSessionController) target;
                    int generation = this.index;
                    TimedSlot timedSlot = (TimedSlot) payload;
                    ContextKey played = (ContextKey) extra;
                    LiveSession session;
                    long sessionGeneration;
                    // All checks and queue changes happen under the controller lock; closing the
                    // session, logging and reconnecting happen after it is released.
                    synchronized (controller.lock) {
                        if (!controller.isCurrentGeneration(generation, timedSlot)) {
                            return;
                        }
                        TransportContextStore queue = controller.playbackQueue;
                        long currentGeneration = controller.generationCounter.current();
                        if (played == null) {
                            return;
                        }
                        ContextKey pending = (ContextKey) queue.source;
                        if (pending == null) {
                            return;
                        }
                        // Example: if played and pending both carry generation 7 and sequence 3,
                        // and the current generation is 7, the restart goes ahead. Any single
                        // mismatch returns.
                        long playedGeneration = played.generation;
                        // Only restart when the stalled item is still the one pending in the current generation
                        if (playedGeneration != currentGeneration || playedGeneration != pending.generation
                                || played.sequence != pending.sequence) {
                            return;
                        }
                        // Clearing the pending slot means a later watchdog for the same item finds
                        // it null and returns above.
                        queue.source = null;
                        FlaggedArray context = controller.pauseSession("cloud_audio_queue_backpressure_timeout", false);
                        // When the pause result reports complete, the job returns without closing
                        // the session or reconnecting.
                        if (context.isComplete()) {
                            return;
                        }
                        session = (LiveSession) context.data;
                        // The generation is read again after pausing and is passed with the status
                        // post.
                        sessionGeneration = controller.generationCounter.current();
                    }
                    GeminiSessionController.closeSessionQuietly(session);
                    controller.logEvent(timedSlot.windowMs, "CLOUD_AUDIO_QUEUE_BACKPRESSURE action=watchdog_restart");
                    controller.host.postStatus(2, sessionGeneration, "\u72b6\u6001\uff1a\u8bd1\u97f3\u79ef\u538b\u6062\u590d\u8d85\u65f6\uff0c\u6b63\u5728\u91cd\u65b0\u540c\u6b65 Gemini\uff1b\u540c\u4f20\u7ee7\u7eed\u8fd0\u884c");
                    controller.connectNextKey();
                    return;
                }
                case 3: {
                    final VisionTranslator eventHandler = (VisionTranslator) target;
                    final int gen = this.index;
                    final BitmapRegions regions = (BitmapRegions) payload;
                    final BitmapCaptureConsumer consumer = (BitmapCaptureConsumer) extra;
                    // A closed translator or stale generation means no consumer takes the regions,
                    // so their bitmap is recycled here. Otherwise ownership passes to the
                    // consumer, even when the regions are null.
                    if (eventHandler.closed || gen != eventHandler.generation) {
                        if (regions != null) {
                            regions.bitmap.recycle();
                        }
                    } else {
                        consumer.accept(regions);
                    }
                    return;
                }
                case 4: {
                    final StreetCaptureView captureView = (StreetCaptureView) target;
                    int requestId = this.index;
                    BitmapOptionsHolder otherBitmaps = (BitmapOptionsHolder) payload;
                    JSONObject framePose2 = (JSONObject) extra;
                    try {
                        // Storing happens only while the view is open and the request id matches
                        // its session id. A failure posts a deferred action with that id to the
                        // main thread.
                        if (!captureView.closed && requestId == captureView.sessionId) {
                            captureView.bitmapStore.store(otherBitmaps, framePose2);
                        }
                    } catch (Exception ignored) {
                        captureView.mainHandler.post(new DeferredAction2(captureView, requestId, 1));
                    } finally {
                        // The bitmaps are released whether they were stored, skipped or failed.
                        FileHelper.release(otherBitmaps);
                    }
                    return;
                }
                default: {
                    StreetCaptureView captureView = (StreetCaptureView) target;
                    final DiagnosticSession session2 = (DiagnosticSession) payload;
                    final int generation2 = this.index;
                    final CaptureTask captureTask = (CaptureTask) extra;
                    try {
                        DiagnosticSession previousSession = (DiagnosticSession) DiagnosticSession.CURRENT.get();
                        // The task's diagnostic session is current on this thread only during
                        // refinement, with the same restore-on-throw handling as the save case.
                        DiagnosticSession.CURRENT.set(session2);
                        try {
                            if (generation2 != captureView.sessionId) {
                                ((Mat) captureTask.mat).m();
                            } else {
                                ArrayList list = captureView.previewRight.requestRefinement((Bitmap) captureTask.bitmap);
                                // The session id is compared again here, so a session change
                                // during refinement is reported to the translator.
                                captureView.translator.onTranslated(captureTask, list,
                                        generation2 == captureView.sessionId, null);
                            }
                        } catch (Throwable error) {
                            try {
                                if (previousSession == null) {
                                    DiagnosticSession.CURRENT.remove();
                                } else {
                                    DiagnosticSession.CURRENT.set(previousSession);
                                }
                            } catch (Throwable restoreError) {
                                error.addSuppressed(restoreError);
                            }
                            throw error;
                        }
                        if (previousSession == null) {
                            DiagnosticSession.CURRENT.remove();
                        } else {
                            DiagnosticSession.CURRENT.set(previousSession);
                        }
                    } catch (Exception e) {
                        // On failure the translator gets an empty list, a false flag and the
                        // exception. The warning is logged only while the generation is still
                        // current.
                        captureView.translator.onTranslated(captureTask, Collections.EMPTY_LIST, false, e);
                        if (generation2 == captureView.sessionId) {
                            Log.w("VisionTranslation", "refinement_failed=".concat(e.getClass().getSimpleName()));
                        }
                    } finally {
                        ((Bitmap) captureTask.bitmap).recycle();
                    }
                    return;
                }
            }
        } catch (Throwable error) {
            // rethrow lets checked throwables from the inner rethrows pass out of run, which
            // cannot declare them.
            throw rethrow(error);
        }
    }

    /**
     * The last parameter becomes kind; index takes frameId and extra takes frameBytes.
     */
    public WorkerTask(AutoCloseable context, Object batch, int frameId, Object frameBytes, int pickNearestNeighbor) {
        this.kind = pickNearestNeighbor;
        this.target = context;
        this.payload = batch;
        this.index = frameId;
        this.extra = frameBytes;
    }

    /**
     * Here too the last parameter becomes kind, and the second becomes index.
     */
    public WorkerTask(Object helper, int bitmapConfig, Object bitmap, Object options, int width) {
        this.kind = width;
        this.target = helper;
        this.index = bitmapConfig;
        this.payload = bitmap;
        this.extra = options;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
