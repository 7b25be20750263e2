/*
 * Wraps one of eleven deferred actions in a single Runnable. The type field picks the action and
 * the receiver is cast to match it. The int tag carries a generation, session id or key index, and
 * the payload carries the data. Most actions compare the tag with the receiver's current
 * generation or session and drop work that is stale or closed. Actions that own bitmaps, native
 * matrices or translator tokens either hand them on or release them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import org.opencv.core.Mat;

public final class DispatchRunnable5 implements Runnable {
    /**
     * Selects the case in run(); any value outside 0 to 9 falls to the default case.
     */
    public final int type;
    public final Object target;
    public final Object payload;
    /**
     * Depending on type, this is a generation, a session id, a key index or a callback id.
     */
    public final int arg;

    /**
     * This constructor and the one at the end set the same four fields and differ only in
     * parameter order.
     */
    public DispatchRunnable5(Object owner, int taskId, Object token, int action) {
        this.type = action;
        this.target = owner;
        this.arg = taskId;
        this.payload = token;
    }

    @Override
    public final void run() {
        int action = this.type;
        Object taskToken = this.payload;
        int taskId = this.arg;
        Object receiver = this.target;
        switch (action) {
            case 0:
                BookScanner bookScanner = (BookScanner) receiver;
                int generation = taskId;
                String statusText = (String) taskToken;
                // A status from an older generation, or one that arrives after close, is ignored
                // so it cannot overwrite a newer scan's label.
                if (generation == bookScanner.generation && !bookScanner.closed) {
                    bookScanner.progressLabel = statusText;
                    bookScanner.setStatus(statusText);
                    Log.i("BookScanner", "stage=" + statusText);
                    return;
                }
                return;
            case 1:
                BookScanner bookScanner2 = (BookScanner) receiver;
                Uri imageUri = (Uri) taskToken;
                int requestGeneration = taskId;
                Handler handler = bookScanner2.mainHandler;
                try {
                    // Decoding runs on whatever thread runs this task. The decoded bitmap is then
                    // posted to the main handler together with the request generation.
                    handler.post(new BitmapTask(bookScanner2, requestGeneration, ImageDecoder.decodeBitmap(ImageDecoder.createSource(bookScanner2.context.getContentResolver(), imageUri), new ImageDownscaleListener(0)), 0));
                    return;
                } catch (Exception e) {
                    // Any decode failure posts a failure task for the same generation instead, so
                    // the main thread still hears back.
                    handler.post(new DispatchTask(bookScanner2, requestGeneration, 0));
                    return;
                }
            case 2:
                ((CameraCallback) receiver).onCaptureProgressed(taskId, (EventData) taskToken);
                return;
            case 3:
                ((CameraCallback) receiver).onCaptureCompleted(taskId, (RecordData) taskToken);
                return;
            case 4:
                VersionStamp cloudAuth = (VersionStamp) receiver;
                Context context = (Context) taskToken;
                int keyIndex = taskId;
                try {
                    // Nothing is read or validated once this stamp is no longer current.
                    if (!cloudAuth.isCurrent()) {
                        return;
                    }
                    String normalizedRaw = ApiKeyStore.getApiKey(context, keyIndex);
                    int length = normalizedRaw.length();
                    int index = 0;
                    // Only validate keys that contain at least one non-whitespace character
                    while (index < length) {
                        // The loop walks by code point, so surrogate pairs count as one character.
                        // A key of only spaces ends the loop and returns without validation.
                        int codePointAt = normalizedRaw.codePointAt(index);
                        if (!Character.isWhitespace(codePointAt)) {
                            // Validation is skipped while the background runner is active or while
                            // a shared-preferences flag marks a credential clear as pending.
                            if (!BackgroundTaskRunner.running.get() && !context.getSharedPreferences("gemini_credential_clear_state", 0).getBoolean("clear_pending", false)) {
                                // Validation is handed to the HTTP executor with the raw key and a
                                // request that carries the context and key index.
                                HttpSupport.executor.execute(new RunnableTask(cloudAuth, normalizedRaw, new ValidationRequest(normalizedRaw, context, keyIndex), 7));
                                return;
                            }
                            return;
                        }
                        index += Character.charCount(codePointAt);
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 5:
                VisionTranslator visionTranslator = (VisionTranslator) receiver;
                int frameGeneration = taskId;
                CaptureTask clip = (CaptureTask) taskToken;
                // On this stale path nothing else will use the clip, so its bitmap and matrix are
                // freed here.
                if (visionTranslator.closed || frameGeneration != visionTranslator.generation) {
                    ((Bitmap) clip.bitmap).recycle();
                    ((Mat) clip.mat).m();
                    return;
                }
                StreetCaptureView clipListener = (StreetCaptureView) visionTranslator.listener.target;
                // The clip is forwarded only to an active street-mode view in mode 2. The worker
                // captures the session and session id as they are at this moment, and ownership of
                // the clip passes to that task.
                if (clipListener.active && clipListener.streetMode && clipListener.mode == 2) {
                    StreetCaptureView capture = (StreetCaptureView) visionTranslator.listener.target;
                    int sessionToken = capture.sessionId;
                    DiagnosticSession requestSession = capture.session;
                    capture.encodeExecutor.execute(new WorkerTask(capture, requestSession, sessionToken, clip, 5));
                    return;
                }
                ((Bitmap) clip.bitmap).recycle();
                ((Mat) clip.mat).m();
                return;
            case 6:
                VisionTranslator visionTranslator2 = (VisionTranslator) receiver;
                int taskGeneration = taskId;
                Runnable runnable = (Runnable) taskToken;
                // The wrapped runnable runs only while its generation is still the current one.
                if (visionTranslator2.closed || taskGeneration != visionTranslator2.generation) {
                    return;
                }
                runnable.run();
                return;
            case 7:
                VisionTranslator visionTranslator3 = (VisionTranslator) receiver;
                int currentGeneration = taskId;
                BitmapCaptureConsumer callback = (BitmapCaptureConsumer) taskToken;
                Bitmap frame = visionTranslator3.frameBitmap;
                // The frame is copied to a new immutable ARGB_8888 bitmap, paired with the texts
                // collected since the last submit time. With no frame, the result is null.
                BitmapRegions decodeResult = frame != null ? new BitmapRegions(frame.copy(Bitmap.Config.ARGB_8888, false), visionTranslator3.scheduler.collectTexts(visionTranslator3.lastSubmitTime)) : null;
                // The result, or null, goes back on the main handler tagged with the generation it
                // was requested for.
                visionTranslator3.mainHandler.post(new WorkerTask(visionTranslator3, currentGeneration, decodeResult, callback, 3));
                return;
            case 8:
                StreetCaptureView capture2 = (StreetCaptureView) receiver;
                int sessionToken2 = taskId;
                FlaggedArray flagged = (FlaggedArray) taskToken;
                // Whether takenFrame is non-null records whether this task currently owns a frame
                // bitmap that must be recycled.
                BitmapFrame takenFrame = null;
                // On a successful submit the frame and token are handed to the translator; otherwise they are released here
                frameCheck:
                {
                    try {
                        if (sessionToken2 != capture2.sessionId || capture2.closed) {
                            break frameCheck;
                        }
                        // Asks the camera view for a frame newer than the last submitted
                        // timestamp.
                        takenFrame = capture2.cameraView.frameSince(capture2.pendingTimestamp);
                        // Session and close state are checked again after fetching, so a frame
                        // taken for a superseded session is recycled and not submitted.
                        if (takenFrame != null && sessionToken2 == capture2.sessionId && !capture2.closed) {
                            // Camera latency is logged only while pendingTimestamp is still 0,
                            // that is, before this loop has recorded any submitted frame.
                            if (capture2.pendingTimestamp == 0L) {
                                DiagnosticSession streamTracer = capture2.session;
                                if (streamTracer != null) {
                                    streamTracer.logStageEvent("camera", "", SystemClock.elapsedRealtime() - takenFrame.updatedMs, 1L, 0L, 0L, "none", 0);
                                }
                            }
                            // Advancing the timestamp makes the next fetch ask for a frame newer
                            // than this one.
                            capture2.pendingTimestamp = takenFrame.updatedMs;
                            capture2.translator.submitFrame((Bitmap) takenFrame.bitmap, takenFrame.updatedMs, flagged);
                            return;
                        }
                    } catch (Throwable e) {
                        // On any throwable both the frame and the token are released before
                        // rethrowing, so neither is left held.
                        if (takenFrame != null) {
                            ((Bitmap) takenFrame.bitmap).recycle();
                        }
                        capture2.translator.releaseToken(flagged);
                        throw e;
                    }
                    // This is reached when no frame came back or the session changed after the
                    // fetch.
                    if (takenFrame != null) {
                        ((Bitmap) takenFrame.bitmap).recycle();
                    }
                }
                // Every path that does not submit ends here, giving the token back to the
                // translator.
                capture2.translator.releaseToken(flagged);
                return;
            case 9:
                StreetCaptureView overlayView = (StreetCaptureView) receiver;
                int sessionToken3 = taskId;
                Exception error = (Exception) taskToken;
                // Errors from a closed view or an old session change nothing.
                if (overlayView.closed || sessionToken3 != overlayView.sessionId) {
                    return;
                }
                // The translating flag is cleared and the view refreshed even when no message ends
                // up shown.
                overlayView.translating = false;
                overlayView.refresh();
                String errorMessage = error.getMessage();
                // This is the fallback text, shown unless the exception's message passes the check
                // below.
                String userMessage = "识别连接中断，请稍后重试";
                // A message is shown only for an active view that is not in street mode 2; in that
                // mode errors stay silent.
                if (overlayView.active && (!overlayView.streetMode || overlayView.mode != 2)) {
                    if (errorMessage != null && errorMessage.matches("")) {
                        userMessage = errorMessage;
                    }
                    overlayView.showStatus(userMessage);
                }
                return;
            default:
                // Any type not listed above lands here and logs render latency.
                ShortcutStore shortcutStore = (ShortcutStore) receiver;
                int token = taskId;
                DiagnosticSession stats = (DiagnosticSession) taskToken;
                StreetCaptureView view = (StreetCaptureView) shortcutStore.target;
                // Work continues only for an open, active view in mode 2 whose session id still
                // matches the token.
                if (!view.closed && view.active && view.mode == 2 && token == view.sessionId) {
                    StreetCaptureView overlay = (StreetCaptureView) shortcutStore.target;
                    // Statistics from another session are ignored, and setting sessionNew makes
                    // the render event log only once per session.
                    if (stats != overlay.session || overlay.sessionNew) {
                        return;
                    }
                    overlay.sessionNew = true;
                    VisionTranslator visionTranslator4 = overlay.translator;
                    DiagnosticSession diagnosticSession = visionTranslator4.stats;
                    long startTime = visionTranslator4.startTime;
                    // Logging needs both a stats session and a recorded start time; without them
                    // the flag is still set but nothing is logged.
                    if (diagnosticSession != null && startTime > 0) {
                        diagnosticSession.logStageEvent("render", "", SystemClock.elapsedRealtime() - startTime, 1L, 0L, 0L, "none", 0);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public DispatchRunnable5(Object owner, Object token, int taskId, int action) {
        this.type = action;
        this.target = owner;
        this.payload = token;
        this.arg = taskId;
    }
}
