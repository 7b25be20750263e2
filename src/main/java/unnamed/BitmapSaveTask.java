/*
 * Carries out one of two steps of page processing for a BookScanner, and the constructor used
 * decides which one. Stage 0 first checks that the request is still the owner's current, open and
 * active one. It then copies the request's file into the owner's store and hands off to
 * startRecognition, or it reports failure through onRetainFailed. Stage 1 runs the page through
 * the owner's service holder inside a diagnostic session and posts the outcome to the main thread
 * as a PendingTask. When a stale request is dropped, or when stage 1 ends, the task itself
 * recycles both bitmaps and closes the request.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;

public final class BitmapSaveTask implements Runnable
{
    /**
     * Set to 0 by the retain-and-start constructor and to 1 by the recognition constructor; run
     * switches on it.
     */
    public final int stage;
    public final BookScanner owner;
    /**
     * Holds the failure message String in stage 0 and the page File in stage 1, and run casts it
     * according to the stage.
     */
    public final Object payload;
    public final Bitmap bitmap;
    public final BitmapOptionsHolder request;
    public final boolean forceReload;
    /**
     * Compared with owner.generation to tell whether this request is still current; a mismatch
     * means another request has replaced it.
     */
    public final int requestId;
    public final boolean flagged;
    public final Bitmap thumbnail;

    public BitmapSaveTask(final BookScanner owner, final int requestId, final BitmapOptionsHolder request, final Bitmap bitmap, final Bitmap thumbnail, final boolean forceReload, final String message, final boolean flagged) {
        this.stage = 0;
        this.owner = owner;
        this.requestId = requestId;
        this.request = request;
        this.bitmap = bitmap;
        this.thumbnail = thumbnail;
        this.forceReload = forceReload;
        this.payload = message;
        this.flagged = flagged;
    }

    public BitmapSaveTask(final BookScanner owner, final File file, final Bitmap bitmap, final boolean forceReload, final Bitmap thumbnail, final int requestId, final BitmapOptionsHolder request, final boolean flagged) {
        this.stage = 1;
        this.owner = owner;
        this.payload = file;
        this.bitmap = bitmap;
        this.forceReload = forceReload;
        this.thumbnail = thumbnail;
        this.requestId = requestId;
        this.request = request;
        this.flagged = flagged;
    }

    @Override
    public final void run() {
        switch (this.stage) {
            case 0: {
                final BookScanner owner = this.owner;
                // The task acts only on a request that is still the current generation of an open,
                // active owner; anything else goes to the cleanup branch.
                if (this.requestId == owner.generation && !owner.closed && owner.active) {
                    if (this.request == null) {
                        // With no request to copy, the message carried by the task is passed on as
                        // the failure reason.
                        owner.onRetainFailed(this.bitmap, this.thumbnail, this.forceReload, (String) this.payload);
                    } else {
                        AutoCloseable opened = null;
                        boolean copied = false;
                        try {
                            final File file = this.request.getFile();
                            final BitmapOptionsHolder target = owner.files.open(file);
                            opened = target;
                            owner.setSource(this.request, file);
                            copied = true;
                            // On success the bitmaps, the file and the opened target all pass to
                            // startRecognition, so nothing is closed or recycled here.
                            owner.startRecognition(this.bitmap, this.flagged, this.forceReload, this.thumbnail, file, target, this.requestId);
                            return;
                        } catch (Exception e) {
                            // the request is closed here only if copying did not complete
                            if (!copied) {
                                FileHelper.closeQuietly(this.request);
                            }
                            FileHelper.closeQuietly(opened);
                            // An empty message is passed here, unlike the null-request path, which
                            // forwards the carried message.
                            owner.onRetainFailed(this.bitmap, this.thumbnail, this.forceReload, "");
                        }
                    }
                } else {
                    // The request is stale, so everything this task holds is released, and the UI
                    // is cleared only if it still shows this bitmap.
                    FileHelper.closeQuietly(this.request);
                    owner.ui.clearIfSameBitmap(this.bitmap);
                    BookScanner.recycleBoth(this.bitmap, this.thumbnail);
                }
                return;
            }
            default: {
                final BookScanner owner = this.owner;
                final File file = (File) this.payload;
                RefCountedBitmap result = null;
                String error;
                try {
                    // Try-with-resources closes the session even on error; failures while opening
                    // or closing it reach the outer catch.
                    try (DiagnosticSession session = DiagnosticSessionFactory.open(owner.context, "book", file.getName())) {
                        // The session is made the thread's current one while processPage runs, and
                        // the inner finally puts back whatever was current before.
                        final DiagnosticSession previous = (DiagnosticSession) DiagnosticSession.CURRENT.get();
                        DiagnosticSession.CURRENT.set(session);
                        try {
                            try {
                                final ServiceHolder recognizer = owner.serviceHolder;
                                // Each callback gets the owner and this request id; the three
                                // consumers differ only by their tags 2, 3 and 4.
                                final CancelSignal listener = new CancelSignal(owner, this.requestId, 2);
                                final ResultConsumer3 firstStep = new ResultConsumer3(owner, this.requestId, 2);
                                final ResultConsumer3 secondStep = new ResultConsumer3(owner, this.requestId, 3);
                                final ResultConsumer3 thirdStep = new ResultConsumer3(owner, this.requestId, 4);
                                result = recognizer.processPage(this.bitmap, this.forceReload, this.thumbnail, listener, firstStep, secondStep, thirdStep);
                                // A result that isReady, meaning a complete source and a preview
                                // present, closes the session with an empty status; any other
                                // result closes it as failed.
                                session.finish(result.isReady() ? "" : "failed");
                                error = null;
                            } catch (Exception e) {
                                // a request that is no longer current is reported as cancelled
                                final boolean cancelled = !(this.requestId == owner.generation && !owner.closed && owner.active);
                                session.logStageEvent("prepare", cancelled ? "cancelled" : "failed", 0L, 0L, 0L, 0L, cancelled ? "cancelled" : DiagnosticSession.classifyError(e), 0);
                                session.finish(cancelled ? "cancelled" : "failed");
                                error = ServiceHolder.userFacingMessage(e, "");
                            }
                        } finally {
                            if (previous == null) {
                                DiagnosticSession.CURRENT.remove();
                            } else {
                                DiagnosticSession.CURRENT.set(previous);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reached when opening or closing the diagnostic session fails; if the failure
                    // came on closing, result may already hold a value.
                    error = ServiceHolder.userFacingMessage(e, "");
                } finally {
                    // Runs on every path, so the bitmaps and the request are released whether
                    // processing succeeded or not.
                    BookScanner.recycleBoth(this.bitmap, this.thumbnail);
                    FileHelper.closeQuietly(this.request);
                }
                // Posted after cleanup, carrying either a result with a null error or a message
                // with a result that may be null.
                owner.mainHandler.post(new PendingTask(owner, this.requestId, result, error, this.flagged));
                return;
            }
        }
    }
}
