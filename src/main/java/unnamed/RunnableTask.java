/*
 * Runs one of many small, unrelated jobs from a single Runnable type, choosing the job by the
 * integer kind and reading up to three arguments that are stored as plain Objects and cast inside
 * the chosen branch. The jobs cover camera callback registration and capture configuration, emoji
 * font loading, API key validation over HTTP, a raw audio capture loop, starting a voice turn,
 * temporary file cleanup, language detection updates and several simple forwarding calls. The
 * generic constructor lets the caller pick any kind, while the typed constructors fix kinds 2, 4
 * and 21 so their arguments match what those branches cast to. The tasks share no state with one
 * another; a run works only from its own three final fields and the objects they reference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioDeviceInfo;
import android.media.AudioTimestamp;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.widget.EditText;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.AudioCapture;
import com.calnomex.livevoiceinterpreter.AudioEngine;
import com.calnomex.livevoiceinterpreter.LiveVoiceSession;
import com.calnomex.livevoiceinterpreter.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public final class RunnableTask implements Runnable {
    /**
     * Selects the branch in run(); a value outside 0 to 22, negative ones included, falls through
     * to the default branch, which expects a StreetCaptureView, a Bitmap and a String.
     */
    public final int kind;
    /**
     * The argument types are not checked when the task is built, so a kind paired with the wrong
     * objects fails with a ClassCastException only when run() executes.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Takes the three arguments first and the kind last, so callers must keep that order or the
     * branch reads the wrong objects.
     */
    public RunnableTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    /**
     * Fixes kind 2, so run() passes the request to the session's delegate and reports the outcome
     * to the completion callback.
     */
    public RunnableTask(CameraSession3 session, CaptureRequest2 request, CompletionCallback completion) {
        this.kind = 2;
        Map<Object, Object> map = Collections.EMPTY_MAP;
        this.firstArg = session;
        this.secondArg = request;
        this.thirdArg = completion;
    }

    /**
     * Fixes kind 4, the same configure-and-complete job as kind 2 but for a CameraSessionAlt.
     */
    public RunnableTask(CameraSessionAlt cameraSession, CaptureRequest2 request, CompletionCallback completion) {
        this.kind = 4;
        Map<Object, Object> map = Collections.EMPTY_MAP;
        this.firstArg = cameraSession;
        this.secondArg = request;
        this.thirdArg = completion;
    }

    /**
     * Fixes kind 21 and stores only the database, the callable and the consumer, with the consumer
     * in thirdArg receiving the wrapped outcome.
     */
    public RunnableTask(TranscriptDatabase that, JsonCallable dbBase, String requireNonNull, Consumer consumer) {
        this.kind = 21;
        this.firstArg = that;
        this.secondArg = dbBase;
        this.thirdArg = consumer;
    }

    @Override
    public final void run() {
        // Read only by the default branch, where it becomes true when the message argument is
        // null.
        boolean z = false;
        switch (this.kind) {
            case 0: {
                ControllerHolder controllerHolder = (ControllerHolder) this.firstArg;
                Executor executor = (Executor) this.secondArg;
                CameraCallback cameraCallback = (CameraCallback) this.thirdArg;
                // Adds the callback to the set and also maps it to its executor, so a registered
                // callback always has an executor to dispatch on; a repeated add leaves the set
                // unchanged but replaces the executor.
                CaptureCallbackSet listenerRegistry = controllerHolder.registry;
                ((HashSet) listenerRegistry.callbacks).add(cameraCallback);
                ((ArrayMap) listenerRegistry.executors).put(cameraCallback, executor);
                return;
            }
            case 1: {
                ScreenFlashController2 screenFlashController2 = (ScreenFlashController2) this.firstArg;
                AtomicReference atomicReference = (AtomicReference) this.secondArg;
                CompletionCallback completionCallback = (CompletionCallback) this.thirdArg;
                AppLog2.debug("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi");
                // The deadline is 3000 ms after the current wall-clock time, and whatever ViewTask
                // the reference holds at this moment is passed, which may be null.
                screenFlashController2.overlay.apply(System.currentTimeMillis() + 3000, (ViewTask) atomicReference.get());
                // Completes right after the overlay call rather than waiting for the flash itself.
                completionCallback.complete(null);
                return;
            }
            case 2: {
                CameraSession3 session = (CameraSession3) this.firstArg;
                CaptureRequest2 request = (CaptureRequest2) this.secondArg;
                CompletionCallback completion = (CompletionCallback) this.thirdArg;
                try {
                    // Only RuntimeException is caught below and routed to fail(), so the caller's
                    // completion is settled for those; any Error propagates out of run().
                    session.delegate.configure(request);
                    completion.complete(null);
                    return;
                } catch (RuntimeException e) {
                    completion.fail(e);
                    return;
                }
            }
            case 3: {
                CameraSession3 cancelCapture = (CameraSession3) this.firstArg;
                Runnable success = (Runnable) this.secondArg;
                Runnable cancelled = (Runnable) this.thirdArg;
                // Exactly one of the two runnables runs: secondArg when the session's cancelled
                // flag is set, thirdArg otherwise.
                if (cancelCapture.cancelled) {
                    success.run();
                    return;
                } else {
                    cancelled.run();
                    return;
                }
            }
            case 4: {
                CameraSessionAlt cameraSession = (CameraSessionAlt) this.firstArg;
                CaptureRequest2 request = (CaptureRequest2) this.secondArg;
                CompletionCallback completion = (CompletionCallback) this.thirdArg;
                try {
                    // Same configure-then-complete pattern as kind 2; a RuntimeException goes to
                    // fail() instead of complete().
                    cameraSession.delegate.configure(request);
                    completion.complete(null);
                    return;
                } catch (RuntimeException e) {
                    completion.fail(e);
                    return;
                }
            }
            case 5: {
                CameraSessionAlt cameraSession = (CameraSessionAlt) this.firstArg;
                Runnable flagged = (Runnable) this.secondArg;
                Runnable unflagged = (Runnable) this.thirdArg;
                // Runs secondArg when the flag is set and thirdArg otherwise; exactly one of the
                // two runs.
                if (cameraSession.flagged) {
                    flagged.run();
                    return;
                } else {
                    unflagged.run();
                    return;
                }
            }
            case 6: {
                UiFactory uiFactory = (UiFactory) this.firstArg;
                LoadCallback callback = (LoadCallback) this.secondArg;
                ThreadPoolExecutor deliveryExecutor = (ThreadPoolExecutor) this.thirdArg;
                try {
                    // A null lookup is turned into a RuntimeException, so a missing provider
                    // reaches the same catch as a failed load and is reported through onError.
                    FontLoaderRef fontLoaderRef = EmojiProviderLookup.find(uiFactory.context);
                    if (fontLoaderRef == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    EmojiFontLoader loader = (EmojiFontLoader) fontLoaderRef.loader;
                    // The delivery executor is installed under the loader's lock before load()
                    // starts, so the loader sees it when it delivers results.
                    synchronized (loader.lock) {
                        loader.executor = deliveryExecutor;
                    }
                    fontLoaderRef.loader.load(new ShutdownOnCompleteCallback(callback, deliveryExecutor));
                    return;
                } catch (Throwable t) {
                    // The executor is shut down after a failure here, since no load callback will
                    // be delivered for it.
                    callback.onError(t);
                    deliveryExecutor.shutdown();
                    return;
                }
            }
            case 7: {
                VersionStamp stamp = (VersionStamp) this.firstArg;
                String key = (String) this.secondArg;
                ValidationRequest task = (ValidationRequest) this.thirdArg;
                KeyState result = KeyState.UNKNOWN;
                ConcurrentHashMap.KeySetView activeCalls = HttpSupport.activeCalls;
                // The stamp is checked three times: before any work, after the call is registered
                // (a stale stamp cancels it) and once more before the result is posted, so a check
                // that has been superseded publishes nothing.
                if (stamp.isCurrent()) {
                    HttpCall call = null;
                    try {
                        HttpRequest modelsReq = HttpSupport.listModelsRequest(key);
                        ClientWrapper wrapper = HttpSupport.httpClient;
                        call = new HttpCall(wrapper, modelsReq, false);
                        // Registering the call lets other code find and cancel it while it runs;
                        // the finally block removes it on every path, including the early return
                        // after cancel().
                        activeCalls.add(call);
                        if (!stamp.isCurrent()) {
                            call.cancel();
                            return;
                        }
                        KeyState checked;
                        try (HttpResponse resp = call.execute()) {
                            int statusCode = resp.code;
                            // The body is peeked, up to 128000 bytes, only for a 400 response,
                            // because only that status needs classifying; other statuses get an
                            // empty string.
                            String peekBody = statusCode == 400 ? resp.peekBody(128000L).string() : "";
                            // Mapping: 2xx gives VALID, 401 gives INVALID, 400 gives INVALID only
                            // when classify() reports kind 2, 403 gives RESTRICTED and 429 gives
                            // CHECK_RATE_LIMITED. Any other status, for example 404 or 500, keeps
                            // UNKNOWN.
                            if (statusCode >= 200 && statusCode < 300) {
                                checked = KeyState.VALID;
                            } else if (statusCode == 401 || (statusCode == 400 && ModelNames.classify(statusCode, peekBody, null, "").kind == 2)) {
                                checked = KeyState.INVALID;
                            } else if (statusCode == 403) {
                                checked = KeyState.RESTRICTED;
                            } else if (statusCode == 429) {
                                checked = KeyState.CHECK_RATE_LIMITED;
                            } else {
                                checked = result;
                            }
                        }
                        // An exception from building or executing the request skips this
                        // assignment, so a network failure still posts UNKNOWN when the stamp is
                        // current.
                        result = checked;
                    } catch (Exception e) {
                        // A failed check leaves the key state unknown
                    } finally {
                        if (call != null) {
                            activeCalls.remove(call);
                        }
                    }
                    if (stamp.isCurrent()) {
                        String capturedId = (String) task.firstArg;
                        Context app = (Context) task.secondArg;
                        int requestKind = task.kind;
                        // The result goes to a separate executor as a kind-2 TaskRunnable2
                        // carrying the stamp and the request's kind, id and context, so publishing
                        // does not run on this thread.
                        ValidationThreads.executor.execute(new TaskRunnable2(stamp, requestKind, capturedId, app, result, 2));
                    }
                }
                return;
            }
            case 8: {
                LiveSocketListener socketEventHandler = (LiveSocketListener) this.firstArg;
                Envelope envelope = (Envelope) this.secondArg;
                String str2 = (String) this.thirdArg;
                // Forwards the envelope and the string to the listener's go-away handling.
                socketEventHandler.handleGoAway(envelope, str2);
                return;
            }
            case 9: {
                ImageCaptureUseCase imageCaptureUseCase = (ImageCaptureUseCase) this.firstArg;
                Executor executor2 = (Executor) this.secondArg;
                CaptureTask captureTask = (CaptureTask) this.thirdArg;
                // Hands the capture task and its executor to the use case's queue.
                imageCaptureUseCase.enqueue(executor2, captureTask);
                return;
            }
            case 10: {
                Controller themedBuilder = (Controller) this.firstArg;
                EditText editContent = (EditText) this.secondArg;
                TextView charCount = (TextView) this.thirdArg;
                // While the controller is locked the counter is left as it is.
                if (!themedBuilder.locked) {
                    String raw = editContent.getText().toString().trim();
                    // Counts code points, not chars, so an emoji stored as a surrogate pair counts
                    // once: "  ab😀 " trims to four chars but shows "3/6", while seven code points
                    // show "7/6" in the error color.
                    int count = raw.codePointCount(0, raw.length());
                    charCount.setText(count + "/6");
                    charCount.setTextColor(count > 6 ? Controller.errorColor : Controller.textSecondary);
                    return;
                }
                return;
            }
            case 11: {
                TaggedHolder holder = (TaggedHolder) this.firstArg;
                CameraCallbackHolder previous = (CameraCallbackHolder) this.secondArg;
                CameraCallbackHolder next = (CameraCallbackHolder) this.thirdArg;
                // Calls h with the previous holder only when one exists, then e with the new
                // holder.
                androidx.lifecycle.b liveData = (LiveDataOwner) holder.primary;
                if (previous != null) {
                    liveData.h(previous);
                }
                liveData.e(next);
                return;
            }
            case 12: {
                Activity activity = (MainActivity) this.firstArg;
                File imagesDir = (File) this.secondArg;
                File useCaseCameraDir = (File) this.thirdArg;
                // Each of the three cleanup phases first posts a progress message to the UI
                // thread, so the activity can show which phase is running while this runs off the
                // UI thread.
                activity.runOnUiThread(new DeferredAction(activity, "正在清理临时照片…", 28));
                boolean hasRemaining = false;
                int removed = 0;
                boolean failed;
                // The workspace is closed by try-with-resources; an IOException or
                // SecurityException from opening, evicting or measuring marks the phase as failed
                // and leaves removed and hasRemaining at their starting values.
                try (CaptureWorkspace history = new CaptureWorkspace(imagesDir)) {
                    removed = history.evictIdle();
                    CaptureUsage usage;
                    // Usage is computed while holding the workspace's lock, so the totals are read
                    // as one consistent snapshot.
                    synchronized (history.workspace) {
                        usage = history.computeUsage();
                    }
                    hasRemaining = usage.totalFiles > 0 || usage.totalSize > 0;
                    failed = false;
                } catch (IOException | SecurityException e) {
                    failed = true;
                }
                activity.runOnUiThread(new DeferredAction(activity, "正在清理朗读缓存…", 28));
                boolean anyFailed;
                try {
                    // As used here, a Span's start is the count removed, closed marks a failure
                    // and end is the count still left. The failure from the photo phase is folded
                    // in, so anyFailed reports every phase.
                    Span speechResult = SpeechCache.cleanCacheDir(useCaseCameraDir);
                    removed += speechResult.start;
                    boolean speechFailed = failed | speechResult.closed;
                    hasRemaining |= speechResult.end > 0;
                    Span tempResult = SpeechTempFiles.cleanUpTempFiles(useCaseCameraDir);
                    removed += tempResult.start;
                    anyFailed = speechFailed | tempResult.closed;
                    hasRemaining |= tempResult.end > 0;
                } catch (SecurityException e) {
                    // A SecurityException sets anyFailed no matter what earlier phases reported;
                    // counts already added before the throw are kept.
                    anyFailed = true;
                }
                activity.runOnUiThread(new DeferredAction(activity, "正在清理其他临时文件…", 28));
                try {
                    // The last two deletions are tried separately, so a failure in one still lets
                    // the other run, and both only add to removed and set anyFailed.
                    removed += UploadProgressStore.cleanupTempFiles(imagesDir);
                } catch (IOException | SecurityException e) {
                    anyFailed = true;
                }
                try {
                    removed += TesseractOcr.deleteTempModel(imagesDir);
                } catch (IOException | SecurityException e) {
                    anyFailed = true;
                }
                // For example, three evicted photos, two speech cache files and one temp model
                // give removed = 6, posted as a kind-27 action for the UI to report.
                ChunkWriteResult result2 = new ChunkWriteResult(removed, anyFailed, hasRemaining);
                activity.runOnUiThread(new DeferredAction(activity, result2, 27));
                return;
            }
            case 13: {
                CacheEntry target = (CacheEntry) this.firstArg;
                Object captureRequest = this.secondArg;
                CaptureSequence request = (CaptureSequence) this.thirdArg;
                Log.d("RequestMonitor", "RequestListener " + captureRequest + " done " + target);
                ((List) target.requests).remove(request);
                return;
            }
            case 14: {
                MetricsBuilder mongoMetricsBuilder = (MetricsBuilder) this.firstArg;
                LayoutState monitor = (LayoutState) this.secondArg;
                Map.Entry entry = (Map.Entry) this.thirdArg;
                // Forwards the layout state and the map entry to the builder.
                mongoMetricsBuilder.apply(monitor, entry);
                return;
            }
            case 15: {
                PreviewViewHolder surfaceEvaluator = (PreviewViewHolder) this.firstArg;
                SurfaceRequest currentSurfaceRequest = (SurfaceRequest) this.secondArg;
                SpeechOptions surfaceRequest = (SpeechOptions) this.thirdArg;
                SurfaceState surfaceLayoutManager = surfaceEvaluator.surfaceState;
                // State is reset first; if a completion was already pending, the new request is
                // invalidated and completed with null instead of being adopted.
                surfaceLayoutManager.reset();
                if (surfaceLayoutManager.completing) {
                    surfaceLayoutManager.completing = false;
                    currentSurfaceRequest.invalidate();
                    currentSurfaceRequest.completer.complete(null);
                    return;
                }
                // Stores the request, its options and its resolution, and marks the surface not
                // ready until a matching surface exists.
                surfaceLayoutManager.request = currentSurfaceRequest;
                surfaceLayoutManager.options = surfaceRequest;
                Size size = currentSurfaceRequest.resolution;
                surfaceLayoutManager.size = size;
                surfaceLayoutManager.surfaceReady = false;
                // With no valid surface, the holder is given the requested resolution as a fixed
                // size so the next surface is created at that size; with a valid surface the
                // branch returns without further work here.
                if (!surfaceLayoutManager.isSurfaceValid()) {
                    AppLog2.debug("SurfaceViewImpl", "Wait for new Surface creation.");
                    surfaceLayoutManager.host.surfaceView.getHolder().setFixedSize(size.getWidth(), size.getHeight());
                    return;
                }
                return;
            }
            case 16: {
                AudioEngine engine = (AudioEngine) this.firstArg;
                AudioCapture session2 = (AudioCapture) this.secondArg;
                ArrayBlockingQueue prefetchQueue = (ArrayBlockingQueue) this.thirdArg;
                // Priority -16 is Android's urgent-audio thread priority, which lowers the chance
                // that reads fall behind the recorder.
                android.os.Process.setThreadPriority(-16);
                AudioTimestamp audioTimestamp = new AudioTimestamp();
                long framesRead = 0L;
                try {
                    while (session2.capturing) {
                        // A new array is allocated for every read because the chunk is handed to
                        // the queue and must not be overwritten by the next read.
                        short[] chunk = new short[960];
                        long startTimeMs = session2.startMs;
                        long readStartNanos = System.nanoTime();
                        TripleKey readResult = AudioReader.readInto(chunk, new CaptureCallback(13, session2), new ConditionSupplier(2, session2));
                        long readEndNanos = System.nanoTime();
                        // If capture stopped during the blocking read, the chunk is dropped and
                        // the loop ends without reporting an error.
                        if (!session2.capturing) {
                            return;
                        }
                        if (readResult.tag != SpanTag.COMPLETE) {
                            throw new IllegalStateException("AudioRecord " + readResult.tag + " read=" + readResult.end
                                    + " samples=" + readResult.start);
                        }
                        int samplesRead = readResult.start;
                        boolean hasAudioTimestamp;
                        // getTimestamp with time base 0, the monotonic base, returns 0 on success;
                        // otherwise the chunk time is estimated from when the read returned.
                        if (session2.recorder.getTimestamp(audioTimestamp, 0) == 0) {
                            hasAudioTimestamp = true;
                        } else {
                            hasAudioTimestamp = false;
                        }
                        // Time of the chunk's first sample, from the device timestamp when available (48 kHz)
                        long timestampNanos = hasAudioTimestamp
                                ? audioTimestamp.nanoTime + (framesRead - audioTimestamp.framePosition) * 1000000000L / 48000L
                                : readEndNanos - samplesRead * 1000000000L / 48000L;
                        AudioDeviceInfo routedDevice = session2.recorder.getRoutedDevice();
                        // A short read is copied to its true length so the chunk never carries
                        // stale trailing samples.
                        short[] samplesForChunk = samplesRead != 960 ? Arrays.copyOf(chunk, samplesRead) : chunk;
                        AudioChunk record = new AudioChunk(samplesForChunk, framesRead, startTimeMs, readStartNanos,
                                readEndNanos, timestampNanos, hasAudioTimestamp,
                                hasAudioTimestamp ? audioTimestamp.framePosition : -1L,
                                hasAudioTimestamp ? audioTimestamp.nanoTime : -1L,
                                routedDevice == null ? -1 : routedDevice.getId(),
                                routedDevice == null ? 0 : routedDevice.getType());
                        framesRead += (long) samplesRead;
                        // Stores the cumulative frame count, not a time, alongside the wall-clock
                        // moment of this update.
                        session2.lastCaptureMs = framesRead;
                        session2.lastTimestampMs = SystemClock.elapsedRealtime();
                        // offer() does not block; a full queue throws, and the catch reports it as
                        // a capture error.
                        if (!prefetchQueue.offer(record)) {
                            throw new IllegalStateException("Raw recording buffer exhausted");
                        }
                    }
                } catch (Throwable t) {
                    // Errors are reported only while capture is still on, so failures caused by
                    // stopping are silent.
                    if (session2.capturing) {
                        engine.reportError(session2, "capture", t);
                    }
                }
                return;
            }
            case 17: {
                LiveVoiceSession controller = (LiveVoiceSession) this.firstArg;
                VoiceState mode = (VoiceState) this.secondArg;
                String language = (String) this.thirdArg;
                VoiceState idle = VoiceState.IDLE;
                // Selecting the active mode again toggles back to idle
                if ((controller.state == mode ? idle : mode) == idle && !controller.turnState.ended) {
                    if (controller.audioRecorder != null && !controller.paused && !controller.turnState.ended) {
                        controller.endInput();
                    } else {
                        controller.startTurn(idle, controller.language);
                    }
                } else {
                    // The in-place fast path needs every condition: not paused, currently idle,
                    // session ready, relay open, recorder present and the pending mode equal to
                    // the requested one. If any one fails, startTurn is called instead.
                    if (!controller.paused && controller.state == idle && controller.sessionReady
                            && controller.activeStream != null && controller.activeStream.relay.isOpen()
                            && controller.audioRecorder != null && controller.pendingMode == mode) {
                        VoiceState listen = VoiceState.LISTEN;
                        // Speak mode takes the fast path only when the requested language matches
                        // the preferred one; listen mode takes it for any language.
                        if (mode == listen || controller.preferredLanguage.equals(language)) {
                            controller.state = mode;
                            controller.stopPlayback();
                            controller.sessionLog.event("complete");
                            controller.sessionLog.getTurnCount();
                            TranscriptDatabase transcripts = controller.archive;
                            // The turn key is the session id and the turn count joined by a colon,
                            // for example "abc:3", and it is built after the "complete" event is
                            // logged, so the begin-turn record and the audio reset share the same
                            // key.
                            String turnKey = controller.sessionLog.sessionId + ":" + controller.sessionLog.getTurnCount();
                            String modeName = mode.name();
                            String speakLanguage = mode == VoiceState.SPEAK ? "zh-Hans" : "";
                            String listenLanguage = mode == listen ? "zh-Hans" : language;
                            TurnRecordOp beginOp = new TurnRecordOp(transcripts, turnKey, modeName, speakLanguage, listenLanguage, 1);
                            CameraSession listener = transcripts.writer;
                            transcripts.submit("begin_turn", beginOp, null, new ExecutorHandoff(listener, 1));
                            controller.archive.resetSourceAudio(controller.sessionLog.sessionId + ":" + controller.sessionLog.getTurnCount());
                            controller.sourceText = "";
                            controller.translationText = "";
                            controller.noteText = "";
                            controller.liveTranslation = "";
                            controller.translating = false;
                            // Per-turn text, endpoint detection, queued input and flags are
                            // cleared before recording resumes, so nothing from the previous turn
                            // leaks into this one.
                            controller.turnState = new TurnState(controller.audioMode != 5);
                            controller.clearSubtitles(true);
                            controller.endpoint = new EndpointDetector();
                            controller.flushScheduled = false;
                            controller.inputQueue.chunks.clear();
                            controller.endCommitted = false;
                            controller.responseReceived = false;
                            controller.awaitingFirstOutput = true;
                            controller.capturedBytes = 0;
                            controller.lastSpeechAtMs = 0L;
                            LatencyMarks latencyMarks = controller.latencyMarks;
                            // Latency marks go back to -1 and voiced time to zero, so the
                            // first-event times for this turn are recorded fresh.
                            latencyMarks.speechStartAtMs = -1L;
                            latencyMarks.firstTextAtMs = -1L;
                            latencyMarks.firstInputAtMs = -1L;
                            latencyMarks.firstAudioAtMs = -1L;
                            latencyMarks.voicedMs = 0L;
                            controller.lastResponseId = null;
                            long startedAt = controller.turnStartedAt = SystemClock.elapsedRealtime();
                            LevelMeter levelMeter = controller.levelMeter;
                            levelMeter.startedAt = startedAt;
                            levelMeter.peakAt = 0L;
                            levelMeter.peakDb = -60.0;
                            controller.silenceNotified = false;
                            controller.speechNotified = false;
                            Runnable turnStartHook = controller.turnStartHook;
                            // The first-turn time is set only when a hook is present and no
                            // earlier turn has set it.
                            if (turnStartHook != null) {
                                turnStartHook.run();
                                SessionStats sessionStats = controller.sessionStats;
                                long turnStartedAt = controller.turnStartedAt;
                                if (sessionStats.firstTurnAt < 0L) {
                                    sessionStats.firstTurnAt = turnStartedAt;
                                }
                            }
                            controller.activeStream.relay.reset();
                            controller.audioRecorder.setPushToTalk(true);
                            // The pipeline and the 30-second timeout both carry the current
                            // session generation, taken once here, with the capture's start time
                            // or -1 when no capture is active.
                            long generation = controller.sessionId.get();
                            AudioCapture capture = controller.audioRecorder.currentSession;
                            controller.activePipeline = controller.createSourceRecorder(generation, capture != null ? capture.startMs : -1L,
                                    controller.sessionLog, false);
                            controller.controlLoop.schedule(new TimeoutTask(controller, generation, controller.connectionGeneration, 0), 30L, TimeUnit.SECONDS);
                            controller.postStatus(controller.sessionId.get(),
                                    mode == listen
                                            ? "正在听 · 原声录音中，字幕实时显示"
                                            : "正在说 · 原声录音中，字幕实时显示",
                                    false);
                            return;
                        }
                    }
                    controller.startTurn(mode, language);
                }
                return;
            }
            case 18: {
                SessionEventSender sessionEventSender = (SessionEventSender) this.firstArg;
                BoolCondition stateSource = (BoolCondition) this.secondArg;
                String comment = (String) this.thirdArg;
                // Nothing changes unless the condition holds, the host is ready and the picker has
                // not been destroyed.
                if (stateSource.getAsBoolean()) {
                    HostView apkInstaller = (HostView) sessionEventSender.session.settings.target;
                    if (apkInstaller.isReady()) {
                        LiveInterpreterView languagePicker = apkInstaller.view;
                        ShortcutStore languageModel = languagePicker.languageSession;
                        if (!languagePicker.destroyed) {
                            LanguageInfo languageForTag = LanguageTags.findLanguage(comment);
                            // Compared before setLanguage() runs, so it tells whether the detected
                            // tag was already the chosen language.
                            boolean languageTag = languageModel.getLanguage().equals(comment);
                            String detectedBcp47ForState = comment;
                            LanguageInfo language = LanguageTags.findLanguage(detectedBcp47ForState);
                            // A tag whose language has visible text is applied and its shortcut
                            // activated; any other tag clears the stored "language" preference to
                            // an empty string.
                            if (!(LanguageSorter.hasVisibleText(language) ? language.tag : "").isEmpty()) {
                                languageModel.setLanguage(detectedBcp47ForState);
                                languageModel.activateShortcut(detectedBcp47ForState);
                            } else {
                                ((SharedPreferences) languageModel.target).edit().putString("language", "").apply();
                            }
                            // An already-chosen language that is also in the daily shortcuts only
                            // rebuilds the list; any other case also sets a pending status and
                            // refreshes the displayed state.
                            if (languageTag && languageModel.getDailyShortcuts().contains(comment)) {
                                languagePicker.rebuildLanguages();
                            } else {
                                // One message is used when no language matches the tag, another
                                // names the language when it has no visible text, and otherwise
                                // the message names it, with a suffix added only when the language
                                // was not already chosen.
                                languagePicker.pendingStatus = languageForTag == null ? "语种待识别，请选择回复语言" : !LanguageSorter.hasVisibleText(languageForTag) ? "已识别到" + LanguageTags.displayName(languageForTag) + "，请选择可用回复语言" : "已识别到" + LanguageTags.displayName(languageForTag) + (!languageTag ? "并切换" : "");
                                languagePicker.rebuildLanguages();
                                languagePicker.setState(languagePicker.state, languagePicker.idleStatusText, false);
                            }
                        }
                    }
                }
                return;
            }
            case 19: {
                BoolCondition stateSource = (BoolCondition) this.firstArg;
                SpeechDiagnostics diagnostics = (SpeechDiagnostics) this.secondArg;
                String expectedEventName = (String) this.thirdArg;
                if (stateSource.getAsBoolean()) {
                    // The failure is logged only while the condition holds.
                    diagnostics.onFailureLog(expectedEventName);
                    return;
                }
                return;
            }
            case 20: {
                LiveInterpreterView liveInterpreterView = (LiveInterpreterView) this.firstArg;
                InterpreterEventConsumer consumer2 = (InterpreterEventConsumer) this.secondArg;
                Boolean bool = (Boolean) this.thirdArg;
                // The result is delivered only while neither the view nor its activity is
                // destroyed, so the consumer never touches a torn-down screen.
                if (!liveInterpreterView.destroyed && !liveInterpreterView.activity.isDestroyed()) {
                    consumer2.accept(bool);
                    return;
                }
                return;
            }
            case 21: {
                TranscriptDatabase self = (TranscriptDatabase) this.firstArg;
                JsonCallable task2 = (JsonCallable) this.secondArg;
                Consumer consumer3 = (Consumer) this.thirdArg;
                FfmpegPredicate cmp = null;
                try {
                    // Success wraps the returned value with no error; any Exception instead wraps
                    // a fresh ErrorInfo with no value.
                    Object val = task2.run();
                    cmp = new FfmpegPredicate(val, null);
                } catch (Exception e) {
                    ErrorInfo error = new ErrorInfo();
                    cmp = new FfmpegPredicate(null, error);
                    ClearCallback clearCallback = self.errorCallback;
                    if (clearCallback != null) {
                        try {
                            // RuntimeExceptions from the error callback are swallowed, so a faulty
                            // callback cannot stop the consumer from getting the result.
                            clearCallback.accept(error);
                        } catch (RuntimeException e2) {
                        }
                    }
                }
                // A null consumer is skipped, and RuntimeExceptions from it are swallowed, so this
                // branch never throws after the callable finishes.
                if (consumer3 != null) {
                    try {
                        consumer3.accept(cmp);
                        return;
                    } catch (RuntimeException e3) {
                        return;
                    }
                }
                return;
            }
            case 22: {
                RequestExecutor requestExecutor = (RequestExecutor) this.firstArg;
                AtomicReference atomicReference2 = (AtomicReference) this.secondArg;
                AtomicReference atomicReference3 = (AtomicReference) this.thirdArg;
                // Resets first, then records up to two events in order, secondArg's before
                // thirdArg's; a null reference is skipped.
                requestExecutor.reset();
                if (atomicReference2.get() != null) {
                    requestExecutor.recordEvent((String) atomicReference2.get());
                }
                if (atomicReference3.get() != null) {
                    requestExecutor.recordEvent((String) atomicReference3.get());
                    return;
                }
                return;
            }
            default: {
                StreetCaptureView guideView = (StreetCaptureView) this.firstArg;
                Bitmap bitmap = (Bitmap) this.secondArg;
                String message = (String) this.thirdArg;
                if (message == null) {
                    z = true;
                }
                // Passes the bitmap and message through, together with a flag that is true exactly
                // when the message is null.
                guideView.onRenderResult(bitmap, z, message);
                return;
            }
        }
    }
}
