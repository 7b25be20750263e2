/*
 * Routes one Consumer callback to one of several handlers, chosen by the type code given at
 * construction; that code also fixes how the target and the accepted value are cast. Type 1 does
 * the heavy work: it resolves a speech request from the audio cache, from cloud synthesis or from
 * the local TTS engine, writes and caches the clip, and hands the result to the controller,
 * reporting failures on the main handler. The other codes queue runnables, animate a language
 * preview, turn a process result into a boolean, or put the street capture view into its failed
 * state.
 */
package unnamed;

import android.os.SystemClock;

import com.calnomex.livevoiceinterpreter.InterpreterService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Consumer;

public final class CallbackDispatcher implements Consumer {
    /**
     * Each code expects a matching target type, so a mismatched pair fails with ClassCastException
     * on first use.
     */
    public final int type;
    public final Object target;

    public CallbackDispatcher(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                ((ProgressState) this.target).onMessage();
                return;
            case 1:
                SpeechController speechController = (SpeechController) this.target;
                PendingRequest pendingRequest = (PendingRequest) obj;
                DiagnosticSession diagnosticSession;
                // Under the controller's lock, a request that has been replaced is dropped before
                // any work, and the session is read in the same locked step.
                synchronized (speechController) {
                    if (!speechController.isCurrent(pendingRequest)) {
                        return;
                    }
                    diagnosticSession = speechController.callback;
                }
                CancellationSignal cancellationSignal = new CancellationSignal(speechController, pendingRequest, 0);
                String str = pendingRequest.key;
                long j2 = pendingRequest.createdAt;
                // Clip file still owned here; it is deleted on any exit before it is handed on.
                File file = null;
                try {
                    // The scope opens with the session and is closed on every exit, including the
                    // early returns. The finally block below still runs afterwards.
                    try (ThreadLocalScope threadLocalScope = new ThreadLocalScope(diagnosticSession)) {
                        // A false signal means the request is no longer wanted, so each such check
                        // abandons it without completing it.
                        if (!cancellationSignal.getAsBoolean()) {
                            return;
                        }
                        SpeechCache speechCache = speechController.audioCache;
                        CacheEntry lookup = speechCache == null ? null : speechCache.lookup(str, true);
                        if (lookup != null) {
                            diagnosticSession.logStageEvent("speech_cache", "cached", 0L, ((File) lookup.file).length(), 0L, 0L, "none", 0);
                            SpeechController.logCacheHit(lookup);
                            speechController.postCompletion(pendingRequest, (File) lookup.file, diagnosticSession, 1, false);
                            return;
                        }
                        SpeechCache speechCache2 = speechController.audioCache;
                        CacheEntry lookup2 = speechCache2 == null ? null : speechCache2.lookup(str, false);
                        // The second lookup passes false, and only a non-local entry is used here.
                        // A local entry is not played, but its presence is passed to
                        // synthesizeWithFallback.
                        if (lookup2 != null && !lookup2.isLocal) {
                            diagnosticSession.logStageEvent("speech_cache", "cached", 0L, ((File) lookup2.file).length(), 0L, 0L, "none", 0);
                            SpeechController.logCacheHit(lookup2);
                            speechController.postCompletion(pendingRequest, (File) lookup2.file, diagnosticSession, 1, false);
                            return;
                        }
                        AudioChunk2 startSpeaking = speechController.startSpeaking(pendingRequest, diagnosticSession);
                        DispatchAdapter dispatchAdapter = new DispatchAdapter(cancellationSignal, startSpeaking, 2);
                        byte[] synthesizeWithFallback;
                        boolean isLocal;
                        try {
                            // With under a second left before expiresAt, cloud synthesis is
                            // skipped by throwing into the catch, which falls back to the cache or
                            // local TTS. For example, expiresAt 5400 at time 4700 leaves 700 ms.
                            if (pendingRequest.expiresAt - SystemClock.elapsedRealtime() < 1000) {
                                throw new OutputBufferOverflowException();
                            }
                            synthesizeWithFallback = speechController.synthesizeWithFallback(pendingRequest, cancellationSignal, diagnosticSession, lookup2 != null, dispatchAdapter);
                            isLocal = false;
                        } catch (Exception e2) {
                            if (!cancellationSignal.getAsBoolean()) {
                                return;
                            }
                            diagnosticSession.logStageEvent("speech_cloud", "failed", SystemClock.elapsedRealtime() - j2, 0L, 0L, 0L, DiagnosticSession.classifyError(e2), DiagnosticSession.httpCodeOf(e2));
                            // Once streaming has begun, no local fallback is tried. The error is
                            // rethrown so that the outer catch reports it.
                            if (startSpeaking.isStreaming()) {
                                startSpeaking.stopStreaming();
                                throw e2;
                            }
                            startSpeaking.stopStreaming();
                            speechController.mainHandler.post(new ControllerRunnable(speechController, cancellationSignal, 2));
                            SpeechCache speechCache3 = speechController.audioCache;
                            // This lookup also accepts local entries. A local hit completes with
                            // type 3 and a cloud hit with type 1.
                            CacheEntry lookup3 = speechCache3 == null ? null : speechCache3.lookup(str, false);
                            if (lookup3 != null) {
                                diagnosticSession.logStageEvent("speech_cache", "cached", 0L, ((File) lookup3.file).length(), 0L, 0L, "none", 0);
                                SpeechController.logCacheHit(lookup3);
                                speechController.postCompletion(pendingRequest, (File) lookup3.file, diagnosticSession, lookup3.isLocal ? 3 : 1, false);
                                return;
                            }
                            // The clip is assigned before synthesis, so the finally block deletes
                            // it if synthesis throws.
                            file = speechController.createClipFile();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            try {
                                speechController.ttsEngine.synthesizeToFile(str, file, cancellationSignal);
                            } catch (Exception e3) {
                                diagnosticSession.logStageEvent("speech_local", "failed", SystemClock.elapsedRealtime() - elapsedRealtime, 0L, 0L, 0L, DiagnosticSession.classifyError(e3), 0);
                                throw e3;
                            }
                            diagnosticSession.logStageEvent("speech_local", "", SystemClock.elapsedRealtime() - elapsedRealtime, file.length(), 0L, 0L, "none", 0);
                            synthesizeWithFallback = null;
                            isLocal = true;
                        }
                        if (!cancellationSignal.getAsBoolean()) {
                            return;
                        }
                        if (!isLocal) {
                            try {
                                // Cloud bytes are written only after the cancellation check, so an
                                // abandoned request creates no file.
                                file = speechController.createClipFile();
                                Files.write(file.toPath(), synthesizeWithFallback);
                            } catch (IOException e4) {
                                // A write failure is fatal only when nothing is streaming.
                                // Otherwise the stream is completed with type 2, with tryComplete
                                // guarding against a double completion, and the finally block
                                // removes the unwritten clip.
                                if (!startSpeaking.isStreaming()) {
                                    throw e4;
                                }
                                diagnosticSession.logStageEvent("speech_cache", "failed", 0L, 0L, 0L, 0L, "", 0);
                                if (pendingRequest.tryComplete(2)) {
                                    startSpeaking.complete();
                                }
                                return;
                            }
                        }
                        CacheEntry cacheClip;
                        // The re-check and the caching share one lock, so a request replaced
                        // during synthesis stores nothing. Returning here leaves the clip to the
                        // finally block.
                        synchronized (speechController) {
                            if (!speechController.isCurrent(pendingRequest)) {
                                return;
                            }
                            cacheClip = speechController.cacheClip(str, file, isLocal, diagnosticSession);
                        }
                        File file2 = cacheClip == null ? file : (File) cacheClip.file;
                        // Cloud audio completes with type 2. Local audio completes with 1 when the
                        // cache returned a non-local entry, and with 4 otherwise.
                        int completionType = !isLocal ? 2 : (cacheClip == null || cacheClip.isLocal) ? 4 : 1;
                        // From here on the clip is no longer cleaned up below.
                        file = null;
                        // A streamed cloud result is finished through the stream, so a clip the
                        // cache did not take is deleted at once.
                        if (!isLocal && startSpeaking.isStreaming()) {
                            if (cacheClip == null) {
                                SpeechTempFiles.deleteTempFile(file2);
                            }
                            if (pendingRequest.tryComplete(2)) {
                                startSpeaking.complete();
                            }
                            return;
                        }
                        startSpeaking.stopStreaming();
                        speechController.postCompletion(pendingRequest, file2, diagnosticSession, completionType, cacheClip == null);
                    }
                } catch (Exception e) {
                    // Any failure, including rethrown synthesis and write errors, is reported by a
                    // task posted to the main handler.
                    speechController.mainHandler.post(new BackgroundTask(speechController, cancellationSignal, pendingRequest, diagnosticSession, e));
                } finally {
                    if (file != null) {
                        SpeechTempFiles.deleteTempFile(file);
                    }
                }
                return;
            case 2:
                InterpreterService interpreterService3 = (InterpreterService) this.target;
                Runnable runnable = (Runnable) obj;
                int i3 = InterpreterService.DEFAULT_STATE;
                // The runnable is queued on the service's worker handler, not run on the calling
                // thread.
                interpreterService3.workerHandler.post(runnable);
                return;
            case 3:
                LanguagePicker languagePicker = (LanguagePicker) this.target;
                Float f = (Float) obj;
                // The value is a reveal fraction: above 0 the preview is visible (0), and at 0 it
                // is invisible (4). Translation slides from -18% of the panel width to 0, and
                // alpha from 0.82 to 1. At 0.5 with a width of 1000, translation is -90 and alpha
                // is 0.91.
                languagePicker.previewImage.setVisibility(f.floatValue() > 0.0f ? 0 : 4);
                languagePicker.previewImage.setTranslationX((-languagePicker.panel.getWidth()) * 0.18f * (1.0f - f.floatValue()));
                languagePicker.previewImage.setAlpha((f.floatValue() * 0.18f) + 0.82f);
                return;
            case 4:
                ((ControlLoop) this.target).post((Runnable) obj);
                return;
            case 5:
                ClearCallback clearCallback = (ClearCallback) this.target;
                // No error maps to true. A RuntimeException from the callback is swallowed so it
                // never escapes this consumer.
                boolean z3 = ((FfmpegPredicate) obj).error == null;
                try {
                    clearCallback.accept(Boolean.valueOf(z3));
                    return;
                } catch (RuntimeException unused) {
                    return;
                }
            default:
                StreetCaptureView streetCaptureView = (StreetCaptureView) this.target;
                String str2 = (String) obj;
                // The string is the message to show. Any open session is logged as a camera
                // failure, then finished and cleared so it is not finished twice. The view then
                // enters mode 1 and drops its pending refresh before redisplaying.
                DiagnosticSession diagnosticSession2 = streetCaptureView.session;
                if (diagnosticSession2 != null) {
                    diagnosticSession2.logStageEvent("camera", "failed", 0L, 0L, 0L, 0L, "other", 0);
                    streetCaptureView.session.finish("failed");
                    streetCaptureView.session = null;
                }
                streetCaptureView.mode = 1;
                streetCaptureView.mainHandler.removeCallbacks(streetCaptureView.refreshTask);
                streetCaptureView.showExample();
                streetCaptureView.showStatus(str2);
                streetCaptureView.refresh();
                return;
        }
    }
}
