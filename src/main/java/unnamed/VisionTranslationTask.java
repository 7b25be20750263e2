/*
 * Runs one of two jobs for a street capture view, chosen by the constructor used. The job with
 * layout blocks and a fallback file translates a bitmap off the main thread inside a diagnostic
 * session installed on the thread. In street mode it first runs OCR, then translates the image,
 * builds text blocks, may schedule a fallback render, and posts the results to the main handler.
 * The other job hands a resource and text key to a consumer only while the view still serves the
 * same session; otherwise it frees them. Comparing requestId with engine.sessionId lets a newer
 * request silently supersede this one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.BiConsumer;

import org.json.JSONObject;

public final class VisionTranslationTask implements Runnable {
    // Selects which of the two jobs run() performs.
    public final int state;
    public final StreetCaptureView engine;
    public final int requestId;
    public final Bitmap bitmap;
    /**
     * payload and extra hold the layout block list and the fallback image file when state is 0, or
     * the BiConsumer and text key when state is 1.
     */
    public final Object payload;
    public final Object extra;
    public final BitmapOptionsHolder resource;

    public VisionTranslationTask(StreetCaptureView engine, int requestId,
                          BitmapOptionsHolder resource, Bitmap bitmap,
                          BiConsumer consumer, String textKey) {
        this.state = 1;
        this.engine = engine;
        this.requestId = requestId;
        this.resource = resource;
        this.bitmap = bitmap;
        this.payload = consumer;
        this.extra = textKey;
    }

    @Override
    public final void run() {
        switch (state) {
            case 0 -> {
                StreetCaptureView engine = this.engine;
                int requestId = this.requestId;
                Bitmap bitmap = this.bitmap;
                ArrayList layoutBlocks = (ArrayList) this.payload;
                File fallbackImage = (File) this.extra;
                BitmapOptionsHolder resource = this.resource;
                // Each request gets its own session tagged "street" with a random UUID. The
                // enclosing finally recycles the bitmap and releases resource even if opening the
                // session throws.
                try (DiagnosticSession diagnosticSession = DiagnosticSessionFactory.open(engine.activity, "street", UUID.randomUUID().toString())) {
                    final ThreadLocal<DiagnosticSession> diagnosticSessionThreadLocal = DiagnosticSession.CURRENT;
                    // The thread's previous session is saved so that the finally block can restore
                    // it, or remove the entry if there was none.
                    DiagnosticSession previous = diagnosticSessionThreadLocal.get();
                    diagnosticSessionThreadLocal.set(diagnosticSession);
                    try {
                        // If the session has moved on, the task stops here without posting
                        // anything or finishing the diagnostic session.
                        if (requestId == engine.sessionId) {
                            if (engine.streetMode) {
                                // An OCR failure is only logged, so translation still proceeds
                                // with whatever layout blocks are already present.
                                try (OcrTextRecognizer ocr = new OcrTextRecognizer(engine.activity)) {
                                    for (TextVector vector : ocr.recognize(bitmap, true, true)) {
                                        // Merging goes into layoutBlocks itself, so the caller's
                                        // list is changed too.
                                        TextBlock.mergeInto(layoutBlocks, new TextBlock(0L, vector.vector, "", false));
                                    }
                                } catch (Exception exception) {
                                    Log.w("VisionTranslation", "layout_ocr_unavailable=" +
                                            exception.getClass().getSimpleName());
                                }
                            }

                            if (requestId == engine.sessionId) {
                                JSONObject parsed = engine.previewLeft.translateImage(Collections.singletonList(bitmap), new TaskConsumer(6));
                                ArrayList<RefinementParser> refinement = RefinementParser.parse(parsed);
                                // blocks copies the layout blocks and then gains one box per
                                // refinement; output collects one line per refinement, for example
                                // "Ausgang → Exit\n".
                                ArrayList<TextBlock> blocks = new ArrayList<>(layoutBlocks);
                                StringBuilder output = new StringBuilder();
                                for (RefinementParser view : refinement) {
                                    blocks.add(new TextBlock(new RectF(view.left, view.top, view.right, view.bottom), view.translation,
                                            true));
                                    output.append(view.text).append(" \u2192 ").append(view.translation).append('\n');
                                }
                                if (requestId == engine.sessionId) {
                                    // The fallback render runs only when a file was given and
                                    // loads; an IOException skips it quietly.
                                    if (fallbackImage != null) {
                                        JSONObject fallback = new JSONObject().put("text", output.toString());
                                        BitmapOptionsHolder copy;
                                        try {
                                            copy = engine.bitmapStore.load(fallbackImage);
                                        } catch (IOException ignored) {
                                            copy = null;
                                        }
                                        if (copy != null) {
                                            try {
                                                engine.renderExecutor.execute(new WorkerTask(engine, requestId, copy, fallback, 4));
                                            } catch (RejectedExecutionException ignored) {
                                                FileHelper.release(copy);
                                            }
                                        }
                                    }
                                    engine.mainHandler.post(new TaskRunnable2(engine, requestId, blocks, refinement, parsed));
                                    // The outcome is recorded as "cancelled" if the session
                                    // changed after the last check.
                                    diagnosticSession.finish(requestId == engine.sessionId ? "ok" : "cancelled");
                                }
                            }
                        }
                    } catch (Exception exception) {
                        // Failures are posted to the main thread, and only the exception's type is
                        // logged.
                        diagnosticSession.finish(requestId == engine.sessionId ? "failed" : "cancelled");
                        Log.w("VisionTranslation", "request_failed type=" + exception.getClass().getSimpleName());
                        engine.mainHandler.post(new DispatchRunnable5(engine, requestId, exception, 9));
                    } finally {
                        // Restoring the previous value keeps pooled threads from carrying this
                        // request's session into later work.
                        if (previous == null) {
                            diagnosticSessionThreadLocal.remove();
                        } else {
                            diagnosticSessionThreadLocal.set(previous);
                        }
                    }
                } finally {
                    bitmap.recycle();
                    FileHelper.release(resource);
                }
            }

            default -> {
                StreetCaptureView engine = this.engine;
                int requestId = this.requestId;
                BitmapOptionsHolder resource = this.resource;
                Bitmap bitmap = this.bitmap;
                BiConsumer<BitmapOptionsHolder, String> cons = (BiConsumer<BitmapOptionsHolder, String>) this.payload;
                String textKey = (String) this.extra;
                // Delivery requires the view to be open, active and in street mode, and still on
                // this request's session; otherwise the resource and the bitmap are freed here.
                if (!engine.closed && engine.active && engine.streetMode && requestId == engine.sessionId) {
                    // When resource is null the consumer still runs and receives null, but the
                    // bitmap is recycled first.
                    if (resource == null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    cons.accept(resource, textKey);
                } else {
                    FileHelper.release(resource);
                    // isRecycled prevents a second recycle of a bitmap that was already freed.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    public VisionTranslationTask(StreetCaptureView engine, int requestId, Bitmap bitmap,
                          ArrayList layoutBlocks, File fallbackImage,
                          BitmapOptionsHolder resource) {
        this.state = 0;
        this.engine = engine;
        this.requestId = requestId;
        this.bitmap = bitmap;
        this.payload = layoutBlocks;
        this.extra = fallbackImage;
        this.resource = resource;
    }
}
