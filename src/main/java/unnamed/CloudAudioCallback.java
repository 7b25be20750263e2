/*
 * Routes events from a streaming cloud interpreting session into shared session state, and also
 * serves several small unrelated roles picked by `kind`. The five constructors set `kind` (2, 3,
 * 5, 6, or the default for other values of the one-argument form) or take it as given, and store
 * that role's objects in `first`, `second` and `value`. In the session role, most callbacks take
 * `controller.lock` and compare the key slot and `TimedSlot` with the controller's current key or
 * generation, so events from a replaced session are dropped. Status banners, log lines and failure
 * notices are mostly issued after the lock is released, from values captured while it was held.
 * Other roles cover an HTTP status line, a growable id/state table, a subtitle segment set, pause
 * times in preferences, a retry hook and a log encoder.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.calnomex.livevoiceinterpreter.ListenDiagnostics;
import com.calnomex.livevoiceinterpreter.InterpreterService;
import com.calnomex.livevoiceinterpreter.PipelineStats;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Every member reads `first`, `second` and `value` as types that depend on which constructor built
 * the object, so calling a member meant for another role fails with a `ClassCastException` on
 * those casts.
 */
public final class CloudAudioCallback implements ErrorReporter, Resolvable {
    private static final String TAG = "LIVE_INTERPRETER";

    /**
     * Selects the role and the branch in `toString`; it never changes after construction.
     */
    public final int kind;
    /**
     * Holds the role's main object, such as the `TimedSlot` request, the entry table, the segment
     * set, preferences, or the logger setup request.
     */
    public Object first;
    public Object second;
    /**
     * Holds the key slot index (zero-based, shown as `value + 1` in logs), the entry count, the
     * HTTP code, or a retry attempt, depending on role.
     */
    public int value;

    /**
     * Kind 5 starts an entry table of 8 slots, which is room for 4 id/state pairs, with a count of
     * 0. Any other kind builds an empty ordered segment set and an id set. `value` is then set to
     * twice the UTF-8 length of the truncation marker: 26 bytes, so 52.
     */
    public CloudAudioCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 5 -> {
                first = new Object[8];
                value = 0;
            }
            default -> {
                first = new LinkedHashSet<TextSegment>();
                second = new HashSet<>();
                value = "[older content truncated]\n".getBytes(StandardCharsets.UTF_8).length * 2;
            }
        }
    }

    /**
     * Stores the three objects exactly as given. `loadPauseUntil` and `savePauseUntil` read
     * `first` as `SharedPreferences` and `second` as `DiagnosticSession`; `resolve` reads them as
     * `RetryContext` and `BackendInfo`.
     */
    public CloudAudioCallback(Object data, Object executor, int keySlot, int kind) {
        this.kind = kind;
        first = data;
        second = executor;
        value = keySlot;
    }

    /**
     * Binds one session attempt to its controller. The callbacks below read `value` as the key
     * slot and `first` as the request whose `startMs` is its generation.
     */
    public CloudAudioCallback(int keySlot, TimedSlot request, GeminiSessionController controller) {
        this.kind = 2;
        second = controller;
        value = keySlot;
        first = request;
    }

    /**
     * Status-line role used only by `toString`, for example protocol HTTP/1.1, code 404 and
     * message "Not Found".
     */
    public CloudAudioCallback(HttpProtocol protocol, int code, String message) {
        this.kind = 3;
        this.first = protocol;
        this.value = code;
        this.second = message;
    }

    /**
     * Each instance owns its own `RequestBuilder`, which `encodeLogToBytes` reconfigures before
     * encoding `first`.
     */
    public CloudAudioCallback(LoggerSetupBuilder request, int index) {
        this.kind = 6;
        this.second = new RequestBuilder();
        this.first = request;
        HexByteHelper.init();
        this.value = index;
    }

    /**
     * Hands every terminal failure to the controller with this callback's key slot and request, so
     * the controller can ignore it if a newer session took over.
     */
    @Override
    public void reportFailure(int kind, String message) {
        ((GeminiSessionController) second).cloudTerminalFailure(value, (TimedSlot) first, kind, message);
    }

    @Override
    public void resumeStream() {
        // A resumed stream goes through the same setup-complete path, with `SetupReadyCheck`
        // deciding whether setup may proceed.
        onSetupComplete(new SetupReadyCheck());
    }

    /**
     * When `switchKey` is true, the controller is asked to reconnect on the same key; a negative
     * result means no reconnect was scheduled and nothing else happens. When it is false, the next
     * key is tried, and a terminal failure of kind 1 follows only when `rotateKey` returns false.
     */
    @Override
    public void onQuotaStatus(ModelNames error, long delayMs, boolean switchKey) {
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        if (switchKey) {
            // Called before the lock is taken, so the key is checked again under the lock before
            // any shared audio state is cleared.
            long reconnectAt = controller.reconnect(keyIndex, (TimedSlot) first, false, true);
            if (reconnectAt >= 0L) {
                synchronized (((GeminiSessionController) second).lock) {
                    // Skips the reset if another key or request became current meanwhile, so the
                    // newer session's buffers are left intact.
                    if (!((GeminiSessionController) second).isCurrentKey(value, (TimedSlot) first)) {
                        return;
                    }
                    GeminiSessionController current = (GeminiSessionController) second;
                    // Clears speech tracking and every buffered input stream, and marks the
                    // session closed and awaiting reset. Audio captured during the wait is
                    // therefore not replayed after reconnect.
                    current.silenceTracker.reset();
                    current.awaitingReset = true;
                    current.sessionOpen = false;
                    AudioSampleBuffer preroll = current.handoffBuffer;
                    // Chunks and `size` are cleared together because the pre-roll drain in
                    // `onSetupComplete` sizes its array from `size`.
                    preroll.chunks.clear();
                    preroll.size = 0;
                    current.pendingAudio.reset();
                    current.handoffAudio.reset();
                }
                ((GeminiSessionController) second).host.showStatus(
                    reconnectAt,
                    "状态：" + error.message() + "；约" + Math.max(1L, (delayMs + 999L) / 1000L) + "秒后重试；云端输入已暂停，期间内容不会补发",
                    "Gemini 连接中",
                    2);
            }
        } else if (!controller.rotateKey(keyIndex, (TimedSlot) first, "quota-exhausted")) {
            ((GeminiSessionController) second).cloudTerminalFailure(value, (TimedSlot) first, 1, error.message().concat("；请稍后继续"));
        }
    }

    /**
     * The code trims and normalizes `transcript` as a language tag and scans `languageCode` as
     * spoken text. It grades how sure the tag is, updates the controller's language gate under the
     * lock, then logs and updates the UI outside it. Finally it records recognized speech when the
     * text has non-blank content.
     */
    @Override
    public void onSourceLanguage(String languageCode, String transcript) {
        synchronized (((GeminiSessionController) second).lock) {
            if (!((GeminiSessionController) second).isCurrentGeneration(value, (TimedSlot) first)) {
                return;
            }
            int length = languageCode.length();
            int codePoint;
            for (int i = 0; i < length; i += Character.charCount(codePoint)) {
                codePoint = languageCode.codePointAt(i);
                if (!Character.isWhitespace(codePoint)) {
                    Object service = ((GeminiSessionController) second).host.target;
                    int count = InterpreterService.sessionCount;
                    break;
                }
            }
        }
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        // For example, a tag normalized to "zh-CN" gives `base` "zh", and a tag with no hyphen is
        // used whole.
        String cleanTranscript = transcript.trim();
        String output = LanguageDetector.normalize(cleanTranscript);
        int hyphen = output.indexOf('-');
        // 1: confident match, 2: other language, 3: undecided
        int level;
        String base = hyphen >= 0 ? output.substring(0, hyphen) : output;
        // An empty tag is undecided. A tag that `isUncertain` does not flag counts as another
        // language without looking at the text.
        if (base.isEmpty()) {
            level = 3;
        } else if (!LanguageDetector.isUncertain(cleanTranscript)) {
            level = 2;
        } else {
            boolean seenTranscript = false;
            for (int index = 0; index < languageCode.length(); ) {
                int code = languageCode.codePointAt(index);
                if (Character.isWhitespace(code)) {
                    index += Character.charCount(code);
                    continue;
                }
                seenTranscript = true;
                break;
            }
            // For uncertain tags the text decides: blank text stays undecided, and a code point
            // matched by filter 5 or an excluded text means another language. Otherwise the
            // evidence count grades it, so 2 or more gives level 1, exactly 1 gives level 3, and 0
            // gives level 3 only when the text is ambiguous, otherwise 2.
            if (!seenTranscript) {
                level = 3;
            } else if (languageCode.codePoints().anyMatch(new CodePointFilter(5)) || LanguageDetector.isExcluded(languageCode)) {
                level = 2;
            } else {
                int evidence = LanguageDetector.evidenceCount(languageCode);
                if (evidence >= 2) level = 1;
                else if (evidence > 0 || LanguageDetector.isAmbiguous(languageCode)) level = 3;
                else level = 2;
            }
        }
        String uiLabel;
        boolean sameLabel;
        int action;
        long replacementRequestId;
        boolean softResume;
        synchronized (controller.lock) {
            // Besides the usable-session check, the request's generation must equal the counter's
            // current one. A request whose generation was replaced by a reset is therefore ignored
            // from here on.
            if (!controller.canUseSession(keyIndex, request) || request.startMs != controller.generationCounter.currentGeneration()) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            // Both trackers see every current-generation event, including ones that return just
            // below because tag and text are both blank.
            controller.logState.onSourceText(now, cleanTranscript, languageCode);
            controller.audioTracker.onInput(now, cleanTranscript);
            if (cleanTranscript.isEmpty()) {
                boolean onlyWhitespace = true;
                for (int index = 0; index < languageCode.length(); ) {
                    int code = languageCode.codePointAt(index);
                    if (!Character.isWhitespace(code)) {
                        onlyWhitespace = false;
                        break;
                    }
                    index += Character.charCount(code);
                }
                if (onlyWhitespace) return;
            }
            String rawSourceLanguage = cleanTranscript.trim();
            // The raw tag is passed on only when it is non-empty and either certain or backed by
            // level-1 evidence; otherwise "und" is used. `resolveLabel` may then keep an earlier
            // label.
            String currentStatus = !rawSourceLanguage.isEmpty() && (!LanguageDetector.isUncertain(rawSourceLanguage) || level == 1) ? rawSourceLanguage : "und";
            String language = controller.pacingState.resolveLabel(now, languageCode, currentStatus);
            uiLabel = "SOURCE_LANGUAGE_LABEL rawLanguage=" + GeminiSessionController.describeLanguage(cleanTranscript) + " language=" + GeminiSessionController.describeLanguage(language) + " evidence=" + (((String) controller.pacingState.label).equals("und") ? "unknown" : "transcription");
            // Repeats of the same label line are suppressed: `uiLabel` becomes null and no log
            // entry is written at the end.
            if (!uiLabel.equals(controller.lastSessionTag)) {
                controller.lastSessionTag = uiLabel;
            } else uiLabel = null;
            // `pendingCredential` holds the previously resolved language, and a change triggers
            // the service status refresh after the lock is released.
            sameLabel = language.equals(controller.pendingCredential);
            controller.pendingCredential = language;
            // The language gate is fed new text only when `LanguageSource.ordinal` maps the level
            // to 0; otherwise the gate's current state is reused as the action.
            switch (LanguageSource.ordinal(level)) {
                case 0 -> action = controller.languageGate.observe(now, languageCode);
                default -> action = controller.languageGate.currentState();
            }
            switch (LanguageSource.ordinal(action)) {
                // Keeps the current generation and marks recovery pending with confirmation
                // cleared.
                case 1 -> {
                    replacementRequestId = controller.generationCounter.currentGeneration();
                    controller.connectPending = false;
                    controller.recoveryPending = true;
                }
                case 2 -> {
                    // Starts a new generation and writes it into `request.startMs`, so this
                    // request's later callbacks still match the controller while those of the old
                    // generation do not.
                    replacementRequestId = request.startMs = controller.resetGeneration("source_language_confirmed", false, false, false);
                    controller.connectPending = true;
                    controller.recoveryPending = false;
                    PipelineStats stats = controller.logger;
                    long session = request.graceMs;
                    // The confirmation counter is bumped only when the stats object still belongs
                    // to this request's session.
                    synchronized (stats) {
                        if (stats.isCurrentSession(session)) {
                            stats.languageConfirmations++;
                        }
                    }
                }
                case 3 -> {
                    // Rejects the buffered text, resets turn tracking, lifts the gate hold and
                    // drops the playback source before reading the generation.
                    TextBuffer buffer = controller.textBuffer;
                    buffer.clear();
                    buffer.rejected = true;
                    controller.turnTracker.reset();
                    controller.connectPending = false;
                    controller.recoveryPending = false;
                    controller.generationCounter.release(request.startMs);
                    controller.playbackQueue.source = null;
                    replacementRequestId = controller.generationCounter.currentGeneration();
                }
                case 4 -> {
                    controller.connectPending = false;
                    controller.recoveryPending = false;
                    replacementRequestId = controller.generationCounter.currentGeneration();
                }
                // -1 marks no status update to issue for this action.
                default -> replacementRequestId = -1L;
            }
            // Captured under the lock so the UI branch below sees the pause state that matched
            // this action.
            softResume = controller.languageGate.paused;
        }
        // Only a level-1 result schedules `DeferredTask2`, 5000 ms later, carrying the
        // `sessionSeq` read at this point.
        if (level == 1) {
            long sessionSnapshot = controller.sessionSeq;
            controller.handler.postDelayed(new DeferredTask2(controller, sessionSnapshot, 0), 5000L);
        }
        if (uiLabel != null) controller.logEvent(request.windowMs, uiLabel);
        if (!sameLabel) {
            InterpreterService service = (InterpreterService) controller.host.target;
            int count = InterpreterService.sessionCount;
            service.refreshStatus();
        }
        // These checks compare the raw `action` value, while the switch above branched on
        // `LanguageSource.ordinal(action)`.
        if (action == 2) {
            String languageLabel = GeminiSessionController.describeLanguage(cleanTranscript);
            controller.host.showStatus(replacementRequestId, "状态：正在确认普通话；中文译音继续", GeminiSessionController.keyLabel(keyIndex), 3);
            controller.logEvent(request.windowMs, "SOURCE_LANGUAGE state=pending target=mandarin language=".concat(languageLabel));
            Log.i(TAG, "SOURCE_LANGUAGE state=pending target=mandarin language=".concat(languageLabel));
        } else if (softResume) {
            if (action == 3) {
                String languageLabel = GeminiSessionController.describeLanguage(cleanTranscript);
                controller.host.showStatus(replacementRequestId, "状态：已确认普通话，暂停译音；继续监听其他语言", "暂无可用", 6);
                controller.logEvent(request.windowMs, "SOURCE_LANGUAGE state=paused language=".concat(languageLabel));
                Log.i(TAG, "SOURCE_LANGUAGE state=paused language=".concat(languageLabel));
            }
        } else if (action == 4 || action == 5) {
            String languageLabel = GeminiSessionController.describeLanguage(cleanTranscript);
            controller.host.showNotice(3, replacementRequestId, "状态：检测到待翻译语言，正在翻成普通话；继续监听");
            controller.logEvent(request.windowMs, "SOURCE_LANGUAGE state=resumed language=".concat(languageLabel));
            Log.i(TAG, "SOURCE_LANGUAGE state=resumed language=".concat(languageLabel));
        }
        // Speech is recorded against the request's session only if this callback is still the
        // current generation after the UI work, and only for text with non-blank content.
        synchronized (((GeminiSessionController) second).lock) {
            if (((GeminiSessionController) second).isCurrentGeneration(value, (TimedSlot) first)) {
                int length = languageCode.length();
                int codePoint;
                for (int i = 0; i < length; i += Character.charCount(codePoint)) {
                    codePoint = languageCode.codePointAt(i);
                    if (!Character.isWhitespace(codePoint)) {
                        ((GeminiSessionController) second).logger.recordRecognizedSpeech(((TimedSlot) first).graceMs, SystemClock.elapsedRealtime());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each chunk from a current generation first updates the timeline, per-turn and per-session
     * stats and the diagnostics. It is then offered to the generation counter's gate only while
     * the session is open, not terminal and not paused, and the gate's result picks overflow,
     * rejection, backpressure or nothing.
     */
    @Override
    public void onAudioChunk(byte[] audio, String latencyLogLine) {
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        boolean formatFailure;
        ContextKey audioContext;
        long requestId;
        synchronized (controller.lock) {
            boolean current = controller.isCurrentGeneration(keyIndex, request);
            // Stays true only when the gate returns 4: every other result clears it, and every
            // earlier return skips the failure notice at the end.
            formatFailure = true;
            if (current && audio.length > 0) {
                long now = SystemClock.elapsedRealtime();
                AudioTimeline tracker = controller.audioTimeline;
                long generation = request.startMs;
                boolean silent = GenerationCounter.isSilent(audio);
                long trackedGeneration = tracker.generation;
                boolean tracked;
                // A chunk from an older generation leaves the timeline untouched. A newer one
                // resets all its timestamps to -1 and the chunk count to 0 before the chunk is
                // stamped.
                if (generation < trackedGeneration) {
                    tracked = false;
                } else {
                    if (generation != trackedGeneration) {
                        tracker.generation = generation;
                        tracker.lastVoiceAt = -1L;
                        tracker.lastSilenceAt = -1L;
                        tracker.firstChunkAt = -1L;
                        tracker.turnStartAt = -1L;
                        tracker.chunkCount = 0;
                    }
                    tracked = true;
                }
                if (tracked) {
                    if (silent) {
                        tracker.lastSilenceAt = now;
                    } else {
                        tracker.lastVoiceAt = now;
                    }
                }
                PipelineStats turnStats = controller.logger;
                long turnSession = request.graceMs;
                long turnGeneration = request.startMs;
                boolean silentChunk = GenerationCounter.isSilent(audio);
                synchronized (turnStats) {
                    if (turnStats.isTurn(turnSession, turnGeneration)) {
                        long startedAt = turnStats.turnStartedAt;
                        // Delays are measured from the turn start and set only once, when still
                        // negative. The first-voice delay skips chunks that
                        // `GenerationCounter.isSilent` reports as silent.
                        if (now >= startedAt) {
                            if (turnStats.firstAudioDelay < 0L) {
                                turnStats.firstAudioDelay = now - startedAt;
                            }
                            if (!silentChunk && turnStats.firstVoiceDelay < 0L) {
                                turnStats.firstVoiceDelay = now - startedAt;
                            }
                        }
                    }
                }
                PipelineStats sessionStats = controller.logger;
                long session = request.graceMs;
                synchronized (sessionStats) {
                    if (sessionStats.isCurrentSession(session)) {
                        // `firstAudioAt` is set once, while `lastAudioAt` only moves forward.
                        if (sessionStats.firstAudioAt < 0L && now >= 0L) {
                            sessionStats.firstAudioAt = now;
                        }
                        sessionStats.lastAudioAt = Math.max(sessionStats.lastAudioAt, now);
                    }
                }
                // Duration in ms is bytes × 1000 / 48000, so a 4800-byte chunk counts as 100 ms
                // and one under 48 bytes counts as 0.
                controller.logger.recordAudio(request.graceMs, now, audio.length * 1000L / 48000L);
                controller.logger.recordCloudChunk(request.graceMs, now, GenerationCounter.isSilent(audio), audio.length * 1000L / 48000L);
                ListenDiagnostics audioLog = controller.logger.diagnostics;
                if (audioLog != null) {
                    synchronized (audioLog) {
                        if (!audioLog.stopped) {
                            audioLog.cloudStats.recordBytes(now, audio, 0, audio.length);
                            // The cloned array gives the diagnostics their own copy of the bytes.
                            if (audioLog.audioCaptureEnabled) audioLog.recordAudio(now, "cloud", (byte[]) audio.clone());
                        }
                    }
                }
                Object service = controller.host.target;
                int count = InterpreterService.sessionCount;
            }
            // Stats above are kept even for chunks that are dropped here because the session is
            // closed, terminal or paused.
            if (!controller.isCurrentGeneration(keyIndex, request)
                || !controller.sessionOpen
                || controller.cloudTerminal
                || controller.languageGate.paused) {
                return;
            }
            // The callback passed in lets the counter call back into the controller for this
            // request.
            int result = controller.generationCounter.admitAudio(request.startMs, audio, latencyLogLine, new GateCallback(0, request, controller));
            audioContext = null;
            if (result == 3) {
                controller.logger.recordGateOverflow(request.graceMs);
                TransportContextStore queue = controller.playbackQueue;
                long generation = request.startMs;
                LiveSession owner = request.owner;
                long now = SystemClock.elapsedRealtime();
                // Starts a fresh playback context: `position` is incremented before use, for
                // example 7 becomes 8, and it expires 5000 ms from now.
                queue.source = new ContextKey(generation, queue.position += 1L, owner, now + 5000L);
                controller.logEvent(request.windowMs, "CLOUD_AUDIO_GATE_OVERFLOW action=await_chinese");
                formatFailure = false;
                requestId = -1L;
            } else if (result == 4) {
                // Result 4 discards buffered text and turn tracking and leaves `formatFailure`
                // true, so a format failure is reported after the lock is released.
                TextBuffer buffer = controller.textBuffer;
                buffer.clear();
                buffer.rejected = true;
                controller.turnTracker.reset();
                requestId = -1L;
            } else if (result == 5 || result == 6) {
                // Backpressure results carry the generation, so `dropTurn` runs outside the lock
                // with the context that `applyBackpressure` returned.
                requestId = request.startMs;
                audioContext = controller.applyBackpressure(request.startMs, result);
                formatFailure = false;
            } else {
                formatFailure = false;
                requestId = -1L;
            }
        }
        if (formatFailure) {
            InterpreterService service = (InterpreterService) controller.host.target;
            int count = InterpreterService.sessionCount;
            // A null notice means the service chose not to report, and then nothing is posted to
            // the main thread.
            FailureNotice notice = service.buildFailure(request.windowMs, 1, "Gemini 返回了异常译音格式，已停止", null, "CLOUD_AUDIO_FAILURE stage=format");
            if (notice != null) {
                service.mainHandler.post(new ServiceRunnable(service, notice, 23));
            }
        } else if (requestId >= 0L) {
            controller.dropTurn(keyIndex, request, requestId, audioContext);
        }
    }

    /**
     * Blank text is ignored. The turn tracker classifies the rest: outcome 2 buffers it as
     * provisional, outcome 3 rejects it and holds the gate, and any other outcome commits the
     * buffered text plus this text as one line. Text shown, stats and notices follow outside the
     * lock.
     */
    @Override
    public void onPartialTranscript(String text, String languageCode) {
        boolean hasText = false;
        for (int index = 0; index < text.length(); ) {
            int code = text.codePointAt(index);
            if (!Character.isWhitespace(code)) {
                hasText = true;
                break;
            }
            index += Character.charCount(code);
        }
        if (!hasText) return;
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        String trimmed = text.trim();
        boolean lateFinal;
        int transcriptStatus;
        String payloadLine;
        boolean softResume;
        ContextKey audioContext;
        long now;
        synchronized (controller.lock) {
            if (!controller.isCurrentGeneration(keyIndex, request)) return;
            if (controller.cloudTerminal) return;
            if (controller.languageGate.paused) return;
            now = SystemClock.elapsedRealtime();
            int outcome = controller.turnTracker.evaluate(now, trimmed, languageCode);
            if (outcome == 2) {
                TextBuffer buffer = controller.textBuffer;
                // Provisional text is buffered only while the buffer is neither rejected nor
                // committed, with 800 passed to `appendLimited` as the limit. Emptying `trimmed`
                // means nothing is shown now.
                if (!buffer.rejected) {
                    if (!buffer.committed) {
                        buffer.text = TextUtils3.appendLimited(800, buffer.text, trimmed);
                        trimmed = "";
                    }
                } else {
                    trimmed = "";
                }
                payloadLine = trimmed;
                audioContext = null;
                transcriptStatus = 0;
                lateFinal = false;
                softResume = false;
            } else if (outcome == 3) {
                TextBuffer buffer = controller.textBuffer;
                buffer.clear();
                buffer.rejected = true;
                // `softResume` is true only for the first rejection that places the hold, so the
                // rejected-turn count, the log line and the notice happen once per hold.
                boolean holding = controller.generationCounter.isHolding();
                GenerationCounter gate = controller.generationCounter;
                softResume = !holding;
                gate.hold(request.startMs);
                if (!holding) {
                    PipelineStats stats = controller.logger;
                    long session = request.graceMs;
                    synchronized (stats) {
                        if (stats.isCurrentSession(session)) {
                            stats.rejectedTurns++;
                        }
                    }
                    controller.logEvent(request.windowMs, LanguageDetector.describeRejection(trimmed));
                }
                payloadLine = "";
                audioContext = null;
                transcriptStatus = 0;
                lateFinal = false;
            } else {
                // A commit arriving while the gate holds drops the playback source and reports the
                // stream as resumed below.
                lateFinal = controller.generationCounter.isHolding();
                if (lateFinal) controller.playbackQueue.source = null;
                GenerationCounter gate = controller.generationCounter;
                long generation = request.startMs;
                GateCallback callback = new GateCallback(1, request, controller);
                // Taken inside `controller.lock`, which fixes the order of the two locks. A
                // transcript for a generation the gate no longer tracks gets status 2 and is not
                // admitted.
                synchronized (gate) {
                    if (generation != gate.generation) {
                        transcriptStatus = 2;
                    } else {
                        if (gate.isHolding()) {
                            gate.release(generation);
                        }
                        transcriptStatus = gate.admitTranscript(generation, callback);
                    }
                }
                TextBuffer buffer = controller.textBuffer;
                // The committed line joins buffered provisional text with this text. The buffer is
                // marked committed, so later outcome-2 text is not buffered.
                payloadLine = buffer.text + trimmed;
                buffer.text = "";
                buffer.committed = true;
                buffer.rejected = false;
                if (!payloadLine.isEmpty() && request.owner != null) request.owner.markSpeech(now);
                PipelineStats stats = controller.logger;
                long session = request.graceMs;
                int length = trimmed.length();
                synchronized (stats) {
                    if (stats.isCurrentSession(session)) {
                        stats.transcriptCount++;
                        stats.transcriptChars += (long) Math.max(0, length);
                    }
                }
                softResume = false;
                if (transcriptStatus == 5 || transcriptStatus == 6) {
                    audioContext = controller.applyBackpressure(request.startMs, transcriptStatus);
                } else {
                    audioContext = null;
                }
            }
            // Rejection resets the text log. Otherwise only a non-empty committed line is
            // recorded, with the same timestamp used for the stats below.
            if (outcome == 3) controller.logState.reset("target_rejected");
            else if (!payloadLine.isEmpty()) controller.logState.onTargetText(now, payloadLine);
        }
        if (!payloadLine.isEmpty()) {
            controller.logger.recordTranslatedText(request.graceMs, now, payloadLine);
            controller.host.appendTranslation(request.startMs, payloadLine);
        }
        // `softResume` and `lateFinal` cannot both be true, because only the rejection branch sets
        // the first and only the commit branch can set the second.
        if (softResume || lateFinal) {
            controller.logEvent(request.windowMs, "NON_CHINESE_OUTPUT action=".concat(softResume ? "hold_stream" : "resume_stream"));
            controller.host.showNotice(3, request.startMs,
                softResume
                ? "状态：译音语言待确认；继续接收翻译"
                : "状态：中文译音已恢复；同传继续运行");
        }
        // Status 4 is reported as the same format failure as an audio chunk rejected with gate
        // result 4.
        if (transcriptStatus == 4) {
            InterpreterService service = (InterpreterService) controller.host.target;
            int count = InterpreterService.sessionCount;
            FailureNotice notice = service.buildFailure(request.windowMs, 1, "Gemini 返回了异常译音格式，已停止", null, "CLOUD_AUDIO_FAILURE stage=format");
            if (notice != null) {
                service.mainHandler.post(new ServiceRunnable(service, notice, 23));
            }
        } else if (transcriptStatus == 5 || transcriptStatus == 6) {
            controller.dropTurn(keyIndex, request, request.startMs, audioContext);
        }
    }

    /**
     * For a current generation this drops playback, releases the gate, and clears buffered text,
     * turn tracking and the text log. It then shows a status chosen from the pending flags, which
     * are read after the lock is released.
     */
    @Override
    public void onInterrupted() {
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        long occurredAt;
        synchronized (controller.lock) {
            if (!controller.isCurrentGeneration(keyIndex, request)) {
                occurredAt = -1L;
            } else {
                controller.playbackQueue.source = null;
                controller.generationCounter.release(request.startMs);
                controller.textBuffer.clear();
                controller.turnTracker.reset();
                controller.logState.reset("interrupted");
                controller.host.recordEvent("gemini_interrupted");
                // The request's generation doubles as a flag: -1 means the callback was stale and
                // nothing is shown.
                occurredAt = request.startMs;
            }
        }
        if (occurredAt >= 0L) {
            if (controller.connectPending) controller.host.showStatus(occurredAt, "状态：已确认普通话，暂停译音；继续监听其他语言", "暂无可用", 6);
            else if (controller.recoveryPending) controller.host.showStatus(occurredAt, "状态：正在确认普通话；中文译音继续", GeminiSessionController.keyLabel(value), 3);
            else controller.host.showNotice(3, occurredAt, "状态：Gemini 已中断上一段译音；等待下一段");
            Log.i(TAG, "GEMINI_INTERRUPTED");
        }
    }

    @Override
    public void onHeartbeat() {
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        synchronized (controller.lock) {
            if (controller.isCurrentGeneration(keyIndex, request)) {
                int count = InterpreterService.sessionCount;
                TextSyncTracker log = controller.logState;
                // Advances the text log's clock to the current elapsed time, for current
                // generations only.
                log.advanceClock(SystemClock.elapsedRealtime());
            }
        }
    }

    @Override
    public void onSetupTimeout() {
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        synchronized (controller.lock) {
            if (!controller.isCurrentGeneration(keyIndex, request)) {
                return;
            }
        }
        // Slots are logged one-based, so slot 0 appears as keySlot=1.
        controller.logEvent(request.windowMs, "SETUP_TIMEOUT keySlot=" + (value + 1));
    }

    @Override
    public void onProtocolIssue(String reason) {
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        synchronized (controller.lock) {
            if (!controller.isCurrentGeneration(keyIndex, request)) {
                return;
            }
        }
        // A reason is logged as is only when it has 1 to 48 characters, all lowercase letters,
        // digits or underscores; anything else, such as "Bad Reason", is logged as other.
        controller.logEvent(request.windowMs, "GEMINI_PROTOCOL_ISSUE category=".concat(!reason.matches("[a-z0-9_]{1,48}") ? "other" : reason));
    }

    @Override
    public void logMessage(String line) {
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        synchronized (controller.lock) {
            if (!controller.isCurrentGeneration(keyIndex, request)) {
                return;
            }
        }
        // The line is logged only when this callback is still the current generation.
        controller.logEvent(request.windowMs, line);
    }

    @Override
    public void onFatalError(String message) {
        // A fatal error is reported as failure kind 1.
        reportFailure(1, message);
    }

    @Override
    public void onStreamEvent(long eventAt, String stage) {
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        synchronized (controller.lock) {
            // Only the "begin" stage matters, and it marks the current request expired once.
            if ("begin".equals(stage) && controller.isCurrentGeneration(keyIndex, request)) {
                TimedSlot current = (TimedSlot) first;
                if (!current.expired) {
                    current.expired = true;
                    int count = InterpreterService.sessionCount;
                }
            }
        }
    }

    /**
     * Runs only for the current generation and when the supplier agrees. It opens the session,
     * arms the reconnect scheduler and clears per-turn state, then either releases an active
     * handoff or sends the buffered pre-roll. The key is marked valid, and after the lock is
     * released it shows the status and logs readiness and recovery timings.
     */
    @Override
    public void onSetupComplete(BooleanSupplier supplier) {
        GeminiSessionController controller = (GeminiSessionController) second;
        TimedSlot request = (TimedSlot) first;
        boolean confirmed;
        boolean pending;
        long generation;
        long recoveryStartedAt;
        long reconnectStartedAt;
        int length;
        synchronized (controller.lock) {
            if (!controller.isCurrentGeneration(value, request) || !supplier.getAsBoolean()) {
                return;
            }
            controller.sessionOpen = true;
            controller.awaitingReset = false;
            controller.reconnectScheduler.armed = true;
            confirmed = controller.connectPending;
            pending = controller.recoveryPending;
            generation = request.startMs;
            // Both start times are read and zeroed together, so each recovery or reconnect is
            // logged and counted once.
            recoveryStartedAt = controller.lastAudioAtMillis;
            controller.lastAudioAtMillis = 0L;
            reconnectStartedAt = controller.startedAtMillis;
            controller.startedAtMillis = 0L;
            controller.playbackQueue.source = null;
            controller.generationCounter.release(request.startMs);
            controller.textBuffer.clear();
            controller.turnTracker.reset();
            TapWindow handoff = controller.handoffAudio;
            boolean handoffActive = handoff.active;
            if (handoffActive) {
                long now = SystemClock.elapsedRealtime();
                if (handoff.active) {
                    handoff.released = true;
                    handoff.count = 0;
                    handoff.releasedAt = now;
                }
            }
            float[] samples;
            // While a handoff is active, no pre-roll is sent and the buffered chunks remain.
            if (handoffActive) {
                samples = new float[0];
            } else {
                // drain the buffered pre-roll into one contiguous array
                AudioSampleBuffer preroll = controller.handoffBuffer;
                ArrayDeque chunks = preroll.chunks;
                // Relies on `size` equalling the summed chunk lengths; a larger `size` leaves a
                // zero tail and a smaller one makes `arraycopy` throw.
                samples = new float[preroll.size];
                int offset = 0;
                while (!chunks.isEmpty()) {
                    float[] chunk = (float[]) chunks.removeFirst();
                    System.arraycopy(chunk, 0, samples, offset, chunk.length);
                    offset += chunk.length;
                }
                preroll.size = 0;
            }
            length = samples.length;
            if (length > 0) {
                // `request.owner` must be set whenever pre-roll samples exist, since it is not
                // checked here.
                request.owner.sendPreroll(samples);
            }
            // Clears the flag that `tryCommitTurn` and `onStreamEvent` set.
            request.expired = false;
            int count = InterpreterService.sessionCount;
            ApiKeyStore.setKeyState(controller.service, value, KeyState.VALID);
        }
        // `connectPending` takes priority over `recoveryPending` when choosing the status message.
        if (confirmed) {
            controller.host.showStatus(generation, "状态：已确认普通话，暂停译音；继续监听其他语言", "暂无可用", 6);
        } else if (pending) {
            controller.host.showStatus(generation, "状态：正在确认普通话；中文译音继续", GeminiSessionController.keyLabel(value), 3);
        } else {
            controller.host.showStatus(generation, "状态：Gemini 云同传运行中（Key " + (value + 1)
                + "）；请播放视频" + controller.gapWarning(), GeminiSessionController.keyLabel(value), 3);
        }
        Log.i(TAG, "GEMINI_MODE active=true keySlot=" + (value + 1));
        if (length > 0) {
            Log.i(TAG, "GEMINI_INPUT_PREROLL samples=" + length);
            controller.logEvent(request.windowMs, "GEMINI_INPUT_PREROLL samples=" + length);
        }
        long setupWindow = request.windowMs;
        StringBuilder setupLine = new StringBuilder("SETUP_COMPLETE keySlot=").append(value + 1).append(" readyMs=");
        PipelineStats setupStats = controller.logger;
        long setupSession = request.graceMs;
        long setupReadyMs;
        synchronized (setupStats) {
            // `readyMs` is the last recovery time of the request's session, or 0 when the stats
            // belong to another session.
            setupReadyMs = setupStats.isCurrentSession(setupSession) ? setupStats.lastRecoveryMs : 0L;
        }
        controller.logEvent(setupWindow, setupLine.append(setupReadyMs).toString());
        long readyWindow = request.windowMs;
        StringBuilder readyLine = new StringBuilder("GEMINI_READY keySlot=").append(value + 1).append(" readyMs=");
        PipelineStats readyStats = controller.logger;
        long readySession = request.graceMs;
        long readyMs;
        synchronized (readyStats) {
            readyMs = readyStats.isCurrentSession(readySession) ? readyStats.lastRecoveryMs : 0L;
        }
        controller.logEvent(readyWindow, readyLine.append(readyMs).toString());
        // Logs time since the stored audio timestamp together with the current network
        // description.
        if (recoveryStartedAt > 0L) {
            controller.logEvent(request.windowMs,
                "GEMINI_RECOVERY_READY recoveryMs=" + Math.max(0L, SystemClock.elapsedRealtime() - recoveryStartedAt) + " "
                + NetworkMonitor.get(controller.service).describe());
        }
        if (reconnectStartedAt > 0L) {
            PipelineStats stats = controller.logger;
            long session = request.graceMs;
            // For example, a reconnect started at 10000 ms and finishing at 10750 adds one
            // recovery of 750 ms to the total and may raise the maximum.
            long elapsed = Math.max(0L, SystemClock.elapsedRealtime() - reconnectStartedAt);
            synchronized (stats) {
                if (stats.isCurrentSession(session)) {
                    long recoveryMs = Math.max(0L, elapsed);
                    stats.recoveries++;
                    stats.recoveryTotalMs += recoveryMs;
                    stats.recoveryMaxMs = Math.max(stats.recoveryMaxMs, recoveryMs);
                }
            }
        }
    }

    /**
     * A 403 marks the key restricted and anything else marks it invalid, but only while the key is
     * still current. If no other key can take over, a non-403 failure stores a recovery credential
     * before a terminal failure of kind 4 for 403 or 3 otherwise.
     */
    @Override
    public void onAuthFailure(int httpStatus) {
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        boolean fatal403 = httpStatus == 403;
        synchronized (controller.lock) {
            if (!controller.isCurrentKey(keyIndex, request)) return;
            ApiKeyStore.setKeyState(controller.service, value, fatal403 ? KeyState.RESTRICTED : KeyState.INVALID);
        }
        // A successful rotation ends handling here, so no terminal failure is raised.
        if (((GeminiSessionController) second).rotateKey(value, (TimedSlot) first, fatal403 ? "permission" : "authentication")) return;
        if (!fatal403) CredentialStore.saveRecoveryCredential(((GeminiSessionController) second).service, value);
        ((GeminiSessionController) second).cloudTerminalFailure(value, (TimedSlot) first, fatal403 ? 4 : 3, fatal403 ? "当前项目无权访问 Gemini 同传模型；未切换 Key" : "Key 无效（KEY " + (value + 1) + "），无法启动同传。请更新此 Key 后重试。");
    }

    /**
     * Starts a handoff only when the session is open, not stopping or resetting, no buffered input
     * is active, and the speech tracker shows a streak that just ended. `callerIsCurrent` is
     * evaluated last, only after all other conditions pass.
     */
    @Override
    public boolean tryCommitTurn(TurnCheck callerIsCurrent) {
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        synchronized (controller.lock) {
            boolean current = controller.isCurrentGeneration(keyIndex, request);
            boolean committed = false;
            if (current
                && controller.sessionOpen
                && !controller.stopping
                && !controller.awaitingReset
                && !controller.pendingAudio.active
                && !controller.handoffAudio.active) {
                FrameStamp speech = controller.silenceTracker;
                long now = SystemClock.elapsedRealtime();
                long speechStartAt = speech.streakStart;
                if (speechStartAt >= 0L) {
                    long lastVoiceAt = speech.lastTimestamp;
                    // hand off only right after at least 400 ms of speech that has just ended
                    if (lastVoiceAt >= 0L && now >= lastVoiceAt && now - lastVoiceAt <= 100L && lastVoiceAt - speechStartAt >= 400L
                        && speech.streakSamples >= 38400L && callerIsCurrent.getAsBoolean()) {
                        TapWindow handoff = controller.handoffAudio;
                        if (!handoff.active) {
                            handoff.active = true;
                            committed = true;
                        }
                        // Returns true only when this call switched the handoff from inactive to
                        // active, and it then stamps `sessionStartedAt` and marks the request
                        // expired.
                        if (committed) {
                            controller.sessionStartedAt = SystemClock.elapsedRealtime();
                            if (!request.expired) {
                                request.expired = true;
                                int count = InterpreterService.sessionCount;
                            }
                        }
                        return committed;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Releases an active, not yet released handoff for the current open session, clears the
     * request's expired flag and returns true; every other case returns false.
     */
    @Override
    public boolean tryInterrupt(TurnCheck callerIsCurrent) {
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        synchronized (controller.lock) {
            if (controller.isCurrentGeneration(keyIndex, request)
                && controller.sessionOpen
                && !controller.stopping
                && !controller.awaitingReset) {
                TapWindow handoff = controller.handoffAudio;
                if (handoff.active && !handoff.released && callerIsCurrent.getAsBoolean()) {
                    TapWindow current = controller.handoffAudio;
                    long now = SystemClock.elapsedRealtime();
                    if (current.active) {
                        current.released = true;
                        current.count = 0;
                        current.releasedAt = now;
                    }
                    request.expired = false;
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean tryReconnectSession(ReconnectCheck callerIsCurrent) {
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        long requestId;
        synchronized (controller.lock) {
            // The reconnect is immediate and uses the flag combination that `onQuotaStatus` uses,
            // and -1 stands for no reconnect. `notifyReconnecting` then does nothing when it
            // receives -1.
            requestId = controller.isCurrentGeneration(keyIndex, request) && callerIsCurrent.getAsBoolean()
                ? controller.reconnect(keyIndex, request, true, true)
                : -1L;
        }
        notifyReconnecting(requestId, 10, "Gemini 会话主动续接", true);
        return requestId >= 0L;
    }

    /**
     * The scheduler is marked triggered only for a non-immediate reconnect of kind 5 while it is
     * armed and the controller is not stopping.
     */
    @Override
    public void reconnectWithReason(int kind, String message, boolean immediate) {
        long requestId;
        synchronized (((GeminiSessionController) second).lock) {
            requestId = ((GeminiSessionController) second).reconnect(value, (TimedSlot) first, immediate, false);
            if (requestId >= 0L) {
                GeminiSessionController controller = (GeminiSessionController) second;
                InterpreterSession gate = controller.reconnectScheduler;
                boolean stopping = controller.stopping;
                if (gate.armed && !stopping && !immediate && kind == 5) gate.triggered = true;
            }
        }
        notifyReconnecting(requestId, kind, message, immediate);
    }

    /**
     * Does nothing for a negative request id. Otherwise it logs the reason label and the network
     * state, then shows a status whose suffix differs for immediate and delayed reconnects.
     */
    public void notifyReconnecting(long requestId, int kind, String message, boolean immediate) {
        long windowId = ((TimedSlot) first).windowMs;
        GeminiSessionController controller = (GeminiSessionController) second;
        if (requestId >= 0L) {
            controller.logEvent(windowId, "GEMINI_RECONNECT reason=".concat(ReconnectReason.label(kind)));
            controller.logEvent(windowId, "NETWORK_AT_RECONNECT ".concat(NetworkMonitor.get(controller.service).describe()));
            controller.host.showStatus(requestId,
                new StringBuilder("状态：").append(message)
                    .append(immediate ? "；继续播完已校验译音" : "；暂停译音并等待恢复")
                    .append(controller.gapWarning()).toString(),
                "Gemini 连接中", 2);
        }
    }

    @Override
    public void reconnect(String message) {
        // A plain reconnect uses kind 1 and is never immediate.
        reconnectWithReason(1, message, false);
    }

    /**
     * When the gate reports a positive pending delay for the current generation, playback is
     * detached and `PendingDelayTask` is posted after 1000 ms with that delay. A zero or negative
     * delay ends the method.
     */
    @Override
    public void onGenerationComplete() {
        synchronized (((GeminiSessionController) second).lock) {
            if (((GeminiSessionController) second).isCurrentGeneration(value, (TimedSlot) first)) {
                int count = InterpreterService.sessionCount;
            }
        }
        GeminiSessionController controller = (GeminiSessionController) second;
        int keyIndex = value;
        TimedSlot request = (TimedSlot) first;
        long generation;
        long delay;
        synchronized (controller.lock) {
            if (!controller.isCurrentGeneration(keyIndex, request)) {
                return;
            }
            generation = request.startMs;
            delay = controller.generationCounter.pendingDelay(generation);
            if (delay > 0L) {
                controller.playbackQueue.source = null;
            }
        }
        if (delay <= 0L) {
            return;
        }
        controller.handler.postDelayed(new PendingDelayTask(controller, keyIndex, request, generation, delay), 1000L);
    }

    @Override
    public String toString() {
        // Only kind 3 formats a status line; any protocol other than `HTTP_1_0` prints as
        // HTTP/1.1, giving for example "HTTP/1.1 404 Not Found".
        switch (kind) {
            case 3:
                StringBuilder result = new StringBuilder();
                HttpProtocol protocol = (HttpProtocol) first;
                result.append(protocol == HttpProtocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1");
                result.append(' ').append(value).append(' ').append((String) second);
                return result.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Appends each segment's text and a newline to the builder for its side, in set insertion
     * order, so `side` must be 0 or 1. The truncation marker is prepended to non-empty sides when
     * the set holds fewer than `limit` segments. The id set is copied into an unmodifiable set.
     */
    public LogEntry buildSubtitles(int limit) {
        StringBuilder[] builders = {new StringBuilder(), new StringBuilder()};
        Set<TextSegment> segments = (LinkedHashSet<TextSegment>) first;
        for (TextSegment segment : segments) builders[segment.side].append(segment.text).append('\n');
        if (segments.size() < limit) {
            for (StringBuilder builder : builders) {
                if (builder.length() > 0) builder.insert(0, "[older content truncated]\n");
            }
        }
        return new LogEntry(builders[0].toString(), builders[1].toString(),
            Collections.unmodifiableSet(new HashSet<>((HashSet) second)));
    }

    @Override
    public Object resolve() {
        // `value` is passed on incremented, so an attempt of 0 is reported as retry 1; the result
        // is always null.
        RetryContext context = (RetryContext) first;
        BackendInfo backend = (BackendInfo) second;
        int attempt = value;
        ((MetricsBuilder) context.target).retry(backend, attempt + 1, false);
        return null;
    }

    /**
     * Counts only sizes not yet in the set. The companion is skipped when it is null, the same
     * segment, or already present. For example, a new segment of size 10 with a present companion
     * of size 5 costs 10.
     */
    public int costOfPair(TextSegment segment, TextSegment companion) {
        Set<TextSegment> out = (LinkedHashSet<TextSegment>) first;
        return (out.contains(segment) ? 0 : segment.size) + (companion == null || companion == segment || out.contains(companion) ? 0 : companion.size);
    }

    /**
     * Returns 0 when no time has been stored under `key`.
     */
    public long loadPauseUntil(String key) {
        return ((SharedPreferences) first).getLong(key, 0L);
    }

    /**
     * `apply` writes the preference asynchronously. The logged pause length is `eventAt` minus the
     * wall clock, floored at 0, so `eventAt` must be a wall-clock time in milliseconds.
     */
    public void savePauseUntil(long eventAt, String stage) {
        ((SharedPreferences) first).edit().putLong(stage, eventAt).apply();
        ((DiagnosticSession) second).logStageEvent("speech_cloud", "paused", 0L, Math.max(0L, eventAt - System.currentTimeMillis()), value, 0L, "none", 0);
    }

    /**
     * Stores pairs flat, with entry i's id at index 2i and its state at 2i+1, growing the array
     * when 2 × (count + 1) exceeds its length. A negative `required` signals int overflow.
     */
    public void appendEntry(String id, SavedState state) {
        int needed = value + 1;
        Object[] table = (Object[]) first;
        int required = needed + needed;
        if (required > table.length) {
            if (required < 0) throw new AssertionError("cannot store more than MAX_VALUE elements");
            // grow by half, or to the next power of two if that is still too small
            int nextCapacity = table.length + (table.length >> 1) + 1;
            if (nextCapacity < required) { nextCapacity = Integer.highestOneBit(required - 1); nextCapacity += nextCapacity; }
            if (nextCapacity < 0) nextCapacity = Integer.MAX_VALUE;
            table = Arrays.copyOf(table, nextCapacity);
            // The grown array replaces `first` so later appends and readers see it.
            first = table;
        }
        int size = value;
        table[size + size] = id;
        table[size + size + 1] = state;
        value = size + 1;
    }

    /**
     * Turns the role's `RequestBuilder` off and unverified, snapshots it into the request's
     * config, and wraps the request as the root. It then encodes the root with encoders collected
     * from the factory into an in-memory stream.
     */
    public byte[] encodeLogToBytes() {
        AppFactory factory = AppFactory.INSTANCE;
        LoggerSetupBuilder request = (LoggerSetupBuilder) first;
        ((RequestBuilder) second).enabled = false;
        RequestBuilder inputOption = (RequestBuilder) second;
        inputOption.verified = Boolean.FALSE;
        request.config = new ConfigSnapshot(inputOption);
        HexByteHelper.init();
        ComponentSet root = new ComponentSet(request);
        EncoderConfig collector = new EncoderConfig(0);
        factory.configure(collector);
        // The collected encoder maps are copied before being handed to the writer.
        HashMap mapKeyHandler = new HashMap<>(collector.objectEncoders);
        HashMap classEncoders = new HashMap<>(collector.valueEncoders);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ProtoDataWriter jsonWriter = new ProtoDataWriter(os, mapKeyHandler, classEncoders);
            TypeEncoder encoder = (ErrorHandler) mapKeyHandler.get(ComponentSet.class);
            // When no encoder is registered for `ComponentSet`, an `EncodingException` is thrown
            // inside the try block.
            if (encoder == null) {
                throw new EncodingException("No encoder for ".concat(String.valueOf(ComponentSet.class)));
            }
            encoder.encode(root, jsonWriter);
        } catch (IOException ignored) {
        }
        return os.toByteArray();
    }
}
