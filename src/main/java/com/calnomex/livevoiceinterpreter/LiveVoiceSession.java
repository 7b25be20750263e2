/*
 * Runs one live voice-translation session as a series of turns driven on the controlLoop thread.
 * startTurn tears down the previous turn's recorder, playback and stream, advances the turn
 * number, then opens or reuses an AudioEngine, builds a source recorder and a playback core, and
 * opens a TranslationSession from the pooled client. Captured PCM enters onCapturedAudio, which
 * archives it, runs echo and endpoint detection, and either sends it straight to the stream or
 * queues it for a scheduled flush; endInput and commitEndIfReady then close the input side. In
 * push-to-talk mode a dropped connection keeps capture running into retainedInput, and reconnect
 * replays that audio on a new connection. The turn number in sessionId and the
 * connectionGeneration counter are captured by callbacks and timeouts so that work belonging to an
 * older turn or connection can recognise itself, while status and subtitle updates reach the UI
 * through mainHandler.
 */
package com.calnomex.livevoiceinterpreter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import unnamed.ApiKeyRing;
import unnamed.ApiKeyStore;
import unnamed.AppLog;
import unnamed.AppendOp;
import unnamed.AudioChunk;
import unnamed.AudioSampleBuffer;
import unnamed.BacklogStatus;
import unnamed.BacklogTimer;
import unnamed.BoolCondition;
import unnamed.CallbackDispatcher;
import unnamed.CameraSession;
import unnamed.ClearCallback;
import unnamed.ClockSource;
import unnamed.CloseTask;
import unnamed.ConditionalDelayedTask;
import unnamed.ConnectTask;
import unnamed.ControlLoop;
import unnamed.CrashHandler;
import unnamed.Decibels;
import unnamed.DeferredDispatchTask;
import unnamed.DeferredTask2;
import unnamed.EndpointDetector;
import unnamed.ExecutorHandoff;
import unnamed.GuardedTask;
import unnamed.ImagePickCallback;
import unnamed.Job;
import unnamed.KeySource;
import unnamed.LanguageInfo;
import unnamed.LanguageTags;
import unnamed.LatencyMarks;
import unnamed.LatencySample;
import unnamed.LevelMeter;
import unnamed.OutputHook;
import unnamed.PendingFailure;
import unnamed.PlaybackCore;
import unnamed.PlaybackHolder;
import unnamed.PlaybackListener;
import unnamed.RecordBuffer;
import unnamed.SessionEventSender;
import unnamed.SessionHelper;
import unnamed.SessionStats;
import unnamed.SessionTask;
import unnamed.ShortcutStore;
import unnamed.SourceAudioCallback;
import unnamed.SpeechDiagnostics;
import unnamed.StreamStats2;
import unnamed.SubtitleUiState;
import unnamed.ThrottleState3;
import unnamed.TimestampTracker;
import unnamed.TimeoutTask;
import unnamed.TraceListener;
import unnamed.TranscriptDatabase;
import unnamed.TranslationSession;
import unnamed.TranslationSessionPool;
import unnamed.TurnCounter;
import unnamed.TurnProgress;
import unnamed.TurnRecordOp;
import unnamed.TurnState;
import unnamed.TurnStartedPost;
import unnamed.UpdateTextTask;
import unnamed.UsageKey;
import unnamed.VoiceActivity;
import unnamed.VoiceState;
import unnamed.WriteTask;

public final class LiveVoiceSession {
    /**
     * Log tag used when runSafely reports a swallowed exception.
     */
    private static final String TAG = "TravelControl";

    /**
     * Elapsed-realtime time of the latest speech; reset at turn start, set by onSpeechDetected,
     * and raised by onCapturedAudio to the voice activity meter's last voiced time.
     */
    public long lastSpeechAtMs;
    public long sessionStartTime;
    public long referenceTimeMs;
    /**
     * Stream for the current turn, or null; every teardown path closes it and then clears this
     * field so no later path sends on a closed stream.
     */
    public volatile TranslationSession activeStream;
    /**
     * Source recorder built for the current turn by createSourceRecorder; its end value becomes
     * the captureStart given to a new playback listener, and stopSourceRecorder clears it.
     */
    public volatile UsageKey activePipeline;
    public volatile PlaybackHolder playbackHolder;
    /**
     * Count of AudioEngine instances created by startTurn over the session, written to the
     * diagnostics log by logPipeline.
     */
    public volatile int audioEngineCount;
    /**
     * Echo monitor for the current turn: created by resetEchoMonitor(true) when a turn starts and
     * closed and dropped when a turn ends or input end is requested.
     */
    public ListeningSession echoMonitor;
    /**
     * Set once per turn by commitEndIfReady after the stream accepts the input end; cleared at
     * turn start and on reconnect so the end can be sent again on a new connection.
     */
    public boolean endCommitted;
    public boolean responseReceived;
    public boolean firstOutputSeen;
    public boolean resumedAfterRetry;
    public long endCommittedAtMs;
    /**
     * PCM bytes accepted in this turn; onCapturedAudio fails the turn once another chunk would
     * push it past 5,760,000, which at 32 bytes per millisecond is 180,000 ms, three minutes.
     */
    public int capturedBytes;
    public boolean outputAudioSeen;
    public boolean playbackDrained;
    /**
     * Engine currently capturing, or null; releaseAudioEngine moves it into releasingEngine, and a
     * turn that needs another mode releases it first.
     */
    public volatile AudioEngine audioRecorder;
    /**
     * Pooled translation client, created on the first turn that reaches stream setup and reused by
     * later turns until closeLiveClient closes and clears it.
     */
    public volatile TranslationSessionPool speechRecognizer;
    public String lastOutputText;
    /**
     * Cleared at the start of every turn; while set, the engine opens in mode 8, captured chunks
     * are not archived, endInput ends input at once, and automatic endpointing is off.
     */
    public boolean localMode;
    public long localElapsedMs;
    public boolean sessionReady;
    public boolean committedAudio;
    /**
     * Set by reconnect and cleared at turn start; endInput uses it to pick the status text shown
     * while a retry is under way.
     */
    public boolean retrying;
    /**
     * Key ring reloaded from ApiKeyStore by each turn that passes the language check;
     * rotateKeyOnError moves it to another key.
     */
    public ApiKeyRing keyRing;
    /**
     * Connection failure being held while capture continues (see reportError); while it is
     * non-null, onCapturedAudio only logs input and neither sends nor queues it.
     */
    public PendingFailure retainedFailure;
    /**
     * Set by stopVoice and cleared by shutdown, marking a stop that the control loop has not yet
     * finished handling.
     */
    public final AtomicBoolean stopRequested = new AtomicBoolean();
    /**
     * Keeps scheduleFlush to one pending flush task; cleared wherever the input queue is emptied
     * by teardown.
     */
    public boolean flushScheduled;
    public Runnable stopCallback;
    public String lastResponseId;
    /**
     * Set by shutdown while closing; closeIfDone will not finish closing until it is true.
     */
    public boolean canClose;
    public volatile boolean closed;
    public volatile Job playback;
    /**
     * Mode the current audioRecorder was started in; a turn computing a different mode releases
     * the engine instead of reusing it.
     */
    public int engineMode;
    /**
     * Engine whose release is still completing; while it is non-null, startTurn refuses non-idle
     * turns and closeIfDone waits.
     */
    public volatile AudioEngine releasingEngine;
    public SpeechDiagnostics sessionLog;
    public ConnectTask reconnectTask;
    public ConnectTask connectTask;
    /**
     * Bumped whenever a connection is torn down (turn start, retained failure, reconnect);
     * playback checks and timeouts capture it so callbacks from an older connection can tell they
     * are stale.
     */
    public volatile long connectionGeneration;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Thread that owns most session state; startTurn only proceeds on it, and the constructor
     * schedules two repeating tasks on it.
     */
    public final ControlLoop controlLoop = new ControlLoop(new CrashHandler(this, 2));
    /**
     * Current turn number: startTurn increments it, reportError advances it with compareAndSet,
     * and isCurrentSession compares captured numbers against it.
     */
    public final AtomicLong sessionId = new AtomicLong();
    /**
     * Its primary AtomicBoolean coalesces wake-ups: only a caller that flips it from false to true
     * posts a CloseTask, so bursts of updates produce one control-loop run.
     */
    public final SessionHelper updateSignal = new SessionHelper(new SessionTask(this, 5));
    public final Object stopLock = new Object();
    /**
     * Single slot holding the newest still-valid playback update; offerPlaybackUpdate decides
     * which update wins it.
     */
    public final Job latestUpdate = new Job();
    public final AtomicBoolean closing = new AtomicBoolean();
    public final CompletableFuture closedFuture = new CompletableFuture<>();
    /**
     * sinceMs holds when a playback backlog was first seen, or -1 while there is none;
     * checkPlaybackBacklog and stopPlayback maintain it.
     */
    public final BacklogTimer backlogTimer;
    public CompletableFuture releaseFuture;
    /**
     * Original audio kept while paused so reconnect can replay it; onCapturedAudio gives up on it
     * past 960,000 bytes, 30 seconds at 32 bytes per millisecond.
     */
    public final RecordBuffer retainedInput;
    /**
     * Fixed at 1 by the constructor; used as the echo canceller mode and logged as the
     * FACE_TO_FACE scene.
     */
    public final int scene;
    /**
     * Direction of the current turn, IDLE when none is running; lastState keeps the last requested
     * value for postTranscript.
     */
    public volatile VoiceState state;
    public VoiceState lastState;
    public String language;
    /**
     * Endpoint detector for the current turn; replaced at each turn start so voiced, silence and
     * noise-floor tracking start fresh.
     */
    public EndpointDetector endpoint;
    public boolean awaitingFirstOutput;
    public TurnProgress progress;
    public TurnState turnState;
    public String lastReply;
    public long lastCaptureTime;
    public boolean resumable;
    public final TurnCounter turnCounter;
    /**
     * While liveTranslation is non-empty, the shown translation is translationBase followed by
     * liveTranslation; otherwise translationText is shown (see postTranscript).
     */
    public String liveTranslation;
    public String translationBase;
    public String targetLanguage;
    public String translationText;
    public String sourceText;
    public String noteText;
    public String pendingPrefix = "";
    public String pendingText = "";
    public String lastTranslation = "";
    public final TimestampTracker speechTiming = new TimestampTracker();
    public final LatencySample levelTracker = new LatencySample();
    /**
     * PCM waiting to be sent; onCapturedAudio sends directly only while it is empty, so queued
     * chunks are never overtaken by newer ones, and commitEndIfReady waits for it to drain.
     */
    public final AudioSampleBuffer inputQueue;
    /**
     * Per-turn latency timestamps; -1 means the point has not been reached in this turn.
     */
    public final LatencyMarks latencyMarks;
    /**
     * Fixed at 5, the push-to-talk mode, which gates retained-capture handling in reportError and
     * the buffered output in startTurn.
     */
    public final int audioMode;
    /**
     * Second, coarser activity meter whose last voiced time feeds lastSpeechAtMs.
     */
    public final VoiceActivity voiceActivity;
    public long firstOutputAtMs;
    public final Context context;
    public final ShortcutStore settings;
    public final boolean probeMode;
    public final TranscriptDatabase archive;
    // Warm restart of a turn on an open stream (RunnableTask kind 17): pendingMode names the mode
    // that may start in place, preferredLanguage the language a speak turn needs for it.
    public boolean paused;
    public VoiceState pendingMode;
    public String preferredLanguage = "";
    public boolean translating;
    public long turnStartedAt;
    public final LevelMeter levelMeter = new LevelMeter();
    public boolean silenceNotified;
    public boolean speechNotified;
    public Runnable turnStartHook;
    public final SessionStats sessionStats = new SessionStats();

    /**
     * Sets every per-session value to its not-yet state (IDLE, -1 timestamps, empty texts, target
     * "en"), then queues a ClearCallback on the archive writer and starts two repeating
     * control-loop tasks, one each second and one every 20 ms.
     */
    public LiveVoiceSession(MainActivity activity, ShortcutStore settings, TranscriptDatabase archive) {
        BacklogTimer timer = new BacklogTimer(0);
        timer.sinceMs = -1L;
        backlogTimer = timer;
        releaseFuture = CompletableFuture.completedFuture(null);
        retainedInput = new RecordBuffer();
        scene = 1;
        lastState = state = VoiceState.IDLE;
        language = "";
        endpoint = new EndpointDetector();
        awaitingFirstOutput = true;
        progress = new TurnProgress();
        turnState = new TurnState(false);
        turnCounter = new TurnCounter(0, (byte) 0);
        liveTranslation = "";
        translationBase = "";
        targetLanguage = "en";
        translationText = "";
        sourceText = "";
        noteText = "";
        inputQueue = new AudioSampleBuffer(1);
        LatencyMarks marks = new LatencyMarks();
        marks.speechStartAtMs = -1L;
        marks.firstInputAtMs = -1L;
        marks.firstTextAtMs = -1L;
        marks.firstAudioAtMs = -1L;
        latencyMarks = marks;
        audioMode = 5;
        VoiceActivity activityLevel = new VoiceActivity();
        activityLevel.noiseFloorDb = -60.0;
        voiceActivity = activityLevel;
        firstOutputAtMs = -1L;
        speechTiming.firstNonBlankTime = -1L;
        // Only the application context is kept, so the session holds no reference to the activity
        // itself.
        this.context = activity.getApplicationContext();
        this.settings = settings;
        probeMode = false;
        this.archive = archive;
        ClearCallback callback = new ClearCallback(this, settings, 1);
        archive.writer.execute(new ClearCallback(archive, callback, 4));
        controlLoop.repeat(new SessionTask(this, 6), 1L, TimeUnit.SECONDS);
        controlLoop.repeat(new SessionTask(this, 7), 20L, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns true only when the tag resolves to a LanguageInfo whose liveCode has at least one
     * non-whitespace code point; an unknown tag or a blank liveCode gives false.
     */
    public static boolean supportsLiveVoice(String value) {
        LanguageInfo languageInfo = LanguageTags.findLanguage(value);
        if (languageInfo != null) {
            String text = languageInfo.liveCode;

            final int length = text.length();
            int index = 0;
            while (index < length) {
                int codePoint = text.codePointAt(index);

                if (!Character.isWhitespace(codePoint)) {
                    return true;
                }

                // Stepping by charCount moves over a surrogate pair as one code point.
                index += Character.charCount(codePoint);
            }
        }

        return false;
    }

    /**
     * Keeps only the last 1600 characters of the joined text; for example 1500 existing plus 200
     * appended gives 1700, so the first 100 are dropped.
     */
    public static String appendCapped(String current, String appended) {
        String combined = current + appended;
        return combined.length() > 1600 ? combined.substring(combined.length() - 1600) : combined;
    }

    /**
     * Runs the action and logs and swallows any RuntimeException so one failing cleanup step does
     * not stop the ones after it; Errors still propagate.
     */
    public static void runSafely(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException exception) {
            Log.e(TAG, "Cleanup failed", exception);
        }
    }

    /**
     * Builds a new playback core for a turn and returns the listener the stream will report to;
     * the check captures the turn and the generation read before any teardown, so later turns or
     * reconnects make it fail.
     */
    public final SessionEventSender createPlayback(long turn, SpeechDiagnostics turnTrace, VoiceState direction) {
        long generation = this.connectionGeneration;
        BoolCondition check = new BoolCondition(this, turn, generation, 1);
        // Stops the previous core first so only one playback core is ever attached.
        stopPlayback();
        // The source recorder's end, or -1 when no recorder is attached, anchors the new
        // listener's timing.
        long captureStart = activePipeline == null ? -1L : activePipeline.end;
        CallbackDispatcher executor = new CallbackDispatcher(4, controlLoop);
        CloseTask signal = new CloseTask(3, updateSignal);
        PlaybackListener listener = new PlaybackListener(this, turn, generation, captureStart, check);
        // The holder exists before the core so the OutputHook built next can refer to it; the core
        // is put into it only afterwards.
        Job holder = new Job();
        OutputHook hook = new OutputHook(this, holder, turn, 5);
        holder.value = new PlaybackCore(8640000L, 524288L, 8192, 16, 262144, executor, signal, hook, listener);
        playback = holder;
        return new SessionEventSender(this, holder, check, turnTrace, direction, turn);
    }

    public final void startTurn(VoiceState requested, String languageTag) {
        ControlLoop loop = controlLoop;
        // Turn changes are only made on the control loop; any other thread is reported through
        // AppLog.illegalState.
        if (Thread.currentThread() == loop.thread) {
            // A closed session ignores every request, and a closing one only accepts IDLE so a
            // stop can still tear the turn down.
            if (!closed && (!this.closing.get() || requested == VoiceState.IDLE)) {
                VoiceState idle = VoiceState.IDLE;
                // While an older engine is still being released, non-idle turns are refused with a
                // status message and the turn number is left unchanged.
                if (requested != idle && releasingEngine != null) {
                    postStatus(sessionId.get(), "\u58f0\u97f3\u8bbe\u5907\u6b63\u5728\u91ca\u653e\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                            false);
                    return;
                }
                // The old recorder and playback are stopped before the turn number advances, so
                // leftover chunks are archived under the old turn.
                stopSourceRecorder();
                stopPlayback();
                // Callbacks that captured the previous number now fail isCurrentSession.
                long turn = sessionId.incrementAndGet();
                sessionReady = false;
                turnCounter.reset();
                // Bumping the generation invalidates timeouts and playback checks of the old
                // connection; the pending connect and reconnect tasks are dropped with it.
                this.connectionGeneration += 1L;
                connectTask = null;
                reconnectTask = null;
                retainedInput.reset(false);
                resumedAfterRetry = false;
                firstOutputSeen = false;
                playbackDrained = false;
                committedAudio = false;
                retrying = false;
                retainedFailure = null;
                // State is set before postStatus so the posted SubtitleUiState carries the new
                // direction.
                this.state = requested;
                this.lastState = requested;
                language = languageTag;
                lastSpeechAtMs = SystemClock.elapsedRealtime();
                TranslationSession stream = activeStream;
                if (stream != null) {
                    stream.close();
                }
                activeStream = null;
                if (requested == idle) {
                    closeLiveClient();
                }
                // Idle posts a ready prompt with busy false; any other direction posts a
                // connecting message with busy true.
                postStatus(turn,
                        requested == idle ? "\u70b9\u6309\u542c\u6216\u8bf4\uff0c\u5f00\u59cb\u5bf9\u8bdd"
                        : "\u6b63\u5728\u8fde\u63a5\u2026", requested != idle);
                // Continues only if no other turn started meanwhile; an idle request continues
                // even on a closed session so teardown completes.
                if (sessionId.get() == turn && (!closed || requested == idle)) {
                    SpeechDiagnostics previous = this.sessionLog;
                    if (previous != null) {
                        // Stopping finishes the diagnostics log with reason closed or user_stop
                        // and the engine's stats, then drops it so the next turn starts a new log.
                        if (requested == idle) {
                            previous.finish(closed ? "closed" : "user_stop", audioRecorder == null ? null : audioRecorder.getStatsSnapshot());
                            this.sessionLog = null;
                        } else if (audioRecorder != null) {
                            SpeechDiagnostics active = this.sessionLog;
                            StreamStats2 stats = audioRecorder.getStatsSnapshot();
                            synchronized (active) {
                                active.stats = stats;
                                long lost = active.lostFrames;
                                active.lostFrames = stats.totalBytes + stats.totalFrames + lost;
                                long lastFrameAt = stats.lastTimeMs;
                                synchronized (active) {
                                    active.onAudioPhase(lastFrameAt, active.turnId, "flush");
                                }
                                active.pendingBytes = 0L;
                                active.pendingChunks = 0;
                            }
                        }
                    }
                    if (requested == idle) {
                        closeLiveClient();
                    }
                    resetEchoMonitor(false);
                    if (requested == idle) {
                        // Only an idle request releases the engine; a new direction keeps it open
                        // so the same engine can be reused below.
                        releaseAudioEngine();
                    }
                    responseReceived = false;
                    endCommitted = false;
                    endCommittedAtMs = 0L;
                    capturedBytes = 0;
                    // Unsent PCM from the previous turn is dropped, never sent on the new
                    // connection.
                    AudioSampleBuffer queue = this.inputQueue;
                    queue.chunks.clear();
                    queue.size = 0;
                    flushScheduled = false;
                    // Rechecked because closing may have begun during the steps above; only
                    // non-idle turns go on to open capture and a stream.
                    if (isCurrentSession(turn) && requested != idle) {
                        if (this.sessionLog == null) {
                            // The log lives under the no-backup files directory in logs, and its
                            // START line records build details, the SDK level and the capture,
                            // input and output rates of 48, 16 and 24 kHz.
                            SpeechDiagnostics created = new SpeechDiagnostics(new File(this.context.getNoBackupFilesDir(), "logs"), new ClockSource(1));
                            this.sessionLog = created;
                            int sdk = Build.VERSION.SDK_INT;
                            synchronized (created) {
                                created.active = true;
                                created.logEvent("START",
                                        "schema=1 versionName=1.8.88 versionCode=921 revision=7d957db1 buildType=release probe=false model=gemini-3.5-live-translate-preview androidSdk="
                                        + sdk + " captureRate=48000 inputRate=16000 outputRate=24000");
                            }
                        }
                        localMode = false;
                        localElapsedMs = 0L;
                        SpeechDiagnostics current = this.sessionLog;
                        String directionName = requested.name();
                        synchronized (current) {
                            // Any open turn in the log is ended with reason direction, then every
                            // per-turn mark is reset to -1 or empty for the new turn.
                            if (current.turnId != 0L) {
                                current.endTurn("direction");
                            }
                            current.turnId = turn;
                            current.cloudAudioSeen = false;
                            current.lastEventMs = current.turnStartMs = SystemClock.elapsedRealtime();
                            current.firstWriteAt = -1L;
                            current.stats = StreamStats2.empty();
                            current.pendingBytes = 0L;
                            current.pendingChunks = 0;
                            current.firstCloudAt = -1L;
                            current.firstTextAt = -1L;
                            current.connectedMs = -1L;
                            StringBuilder builder = new StringBuilder("direction=").append(directionName).append(" language=");
                            String normalized = LanguageTags.normalizeTag(languageTag);
                            // The DIRECTION event carries the normalized tag in lower case, or und
                            // when normalization yields an empty string.
                            current.logEvent("DIRECTION",
                                    builder.append(normalized.isEmpty() ? "und" : normalized.toLowerCase(Locale.ROOT)).toString());
                            current.onConnectionState("connect", "none", current.networkType);
                        }
                        boolean archiveAudio = !localMode;
                        synchronized (current) {
                            current.archiveAudio = archiveAudio;
                        }
                        current.getTurnCount();
                        TranscriptDatabase database = this.archive;
                        // sessionId:turnCount is the archive key for this turn, rebuilt the same
                        // way wherever audio or transcripts are appended.
                        String turnKey = current.sessionId + ":" + current.getTurnCount();
                        String stateName = requested.name();
                        VoiceState speak = VoiceState.SPEAK;
                        // A SPEAK turn records source zh-Hans and the requested tag; a LISTEN turn
                        // records no source and zh-Hans; for example LISTEN with fr gives "" and
                        // zh-Hans, SPEAK with fr gives zh-Hans and fr.
                        String sourceLanguage = requested == speak ? "zh-Hans" : "";
                        String recordLanguage = requested == VoiceState.LISTEN ? "zh-Hans" : languageTag;
                        TurnRecordOp op = new TurnRecordOp(database, turnKey, stateName, sourceLanguage, recordLanguage, 1);
                        CameraSession executor = database.writer;
                        database.submit("begin_turn", op, null, new ExecutorHandoff(executor, 1));
                        if (localMode) {
                            this.archive.appendAudio(current.sessionId + ":" + current.getTurnCount(), true, null);
                        }
                        // Any source audio already stored under this turn key is reset before
                        // capture begins.
                        this.archive.resetSourceAudio(current.sessionId + ":" + current.getTurnCount());
                        String startedKey = current.sessionId + ":" + current.getTurnCount();
                        // The main thread is told of the new turn with its archive key and
                        // direction.
                        this.mainHandler.post(new TurnStartedPost(this, turn, startedKey, requested));
                        firstOutputAtMs = -1L;
                        endpoint = new EndpointDetector();
                        resetEchoMonitor(true);
                        awaitingFirstOutput = true;
                        progress = new TurnProgress();
                        // In push-to-talk mode (5) translated audio waits until input has ended.
                        turnState = new TurnState(audioMode != 5);
                        outputAudioSeen = false;
                        targetLanguage = languageTag;
                        sessionReady = false;
                        translationText = "";
                        sourceText = "";
                        noteText = "";
                        lastOutputText = null;
                        translationBase = "";
                        liveTranslation = "";
                        LatencyMarks marks = this.latencyMarks;
                        marks.firstAudioAtMs = -1L;
                        marks.firstTextAtMs = -1L;
                        marks.firstInputAtMs = -1L;
                        marks.speechStartAtMs = -1L;
                        marks.voicedMs = 0L;
                        lastResponseId = null;
                        LanguageInfo info = LanguageTags.findLanguage(languageTag);
                        // A known tag is enough for LISTEN; SPEAK also needs a live code,
                        // otherwise the turn fails as language_unsupported.
                        if (info != null && (requested != speak || supportsLiveVoice(languageTag))) {
                            // The key ring is reloaded each turn; the loop only checks that the
                            // current key has a non-whitespace code point, and an empty or blank
                            // key falls through to key_missing.
                            String apiKey = (keyRing = new ApiKeyRing(ApiKeyStore.load(this.context))).currentKey();
                            int length = apiKey.length();
                            int codePoint;
                            for (int index = 0; index < length; index += Character.charCount(codePoint)) {
                                codePoint = apiKey.codePointAt(index);
                                if (!Character.isWhitespace(codePoint)) {
                                    boolean stillCurrent;
                                    // This block runs at the first non-whitespace code point and
                                    // always returns, so the loop never continues past it.
                                    try {
                                        int mode;
                                        if (localMode) {
                                            mode = 8;
                                        } else {
                                            mode = audioMode;
                                        }
                                        // An engine opened in another mode has to be released before reuse
                                        if (audioRecorder != null && engineMode != mode) {
                                            releaseAudioEngine();
                                            // The turn fails with a status message here; the
                                            // released engine cannot be reused until its release
                                            // completes.
                                            reportError(turn, "\u58f0\u97f3\u8bbe\u5907\u6b63\u5728\u91ca\u653e\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                                                    "lifecycle", "audio_release");
                                            return;
                                        }
                                        // A reused engine only begins a new speech segment; a new
                                        // one gets a callback holding a one-element array, filled
                                        // right after construction, so the callback can reach its
                                        // own engine.
                                        boolean reused = audioRecorder != null;
                                        if (!reused) {
                                            AudioEngine[] engines = new AudioEngine[1];
                                            audioRecorder = engines[0] = new AudioEngine(this.context, new SessionHelper(this, engines, 10, false));
                                            AudioEngine engine = audioRecorder;
                                            synchronized (engine) {
                                                // Source 9 (UNPROCESSED) is used only when the
                                                // device reports support for it and the mode is not
                                                // push-to-talk; otherwise source 6
                                                // (VOICE_RECOGNITION).
                                                int source = "true"
                                                        .equals(engine.audioManager.getProperty("android.media.property.SUPPORT_AUDIO_SOURCE_UNPROCESSED"))
                                                        && mode != 5 ? 9 : 6;
                                                synchronized (engine) {
                                                    engine.start(mode, source);
                                                }
                                            }
                                            engineMode = mode;
                                            audioEngineCount++;
                                        } else {
                                            audioRecorder.beginSpeech(true);
                                        }
                                        // Push-to-talk is switched on at turn start; endInput
                                        // switches it off again.
                                        audioRecorder.setPushToTalk(true);
                                        AudioCapture device = audioRecorder.currentSession;
                                        long captureStart;
                                        // Without a current capture the recorder gets -1 as its
                                        // start time.
                                        if (device == null) {
                                            captureStart = -1L;
                                        } else {
                                            captureStart = device.startMs;
                                        }
                                        activePipeline = createSourceRecorder(turn, captureStart, current, false);
                                        AudioEngine engine = audioRecorder;
                                        int sceneId = this.scene;
                                        AudioCapture engineDevice = engine.currentSession;
                                        // The scene becomes the software echo canceller's mode
                                        // when the capture has one.
                                        if (engineDevice != null) {
                                            TravelSoftwareAec aec = engineDevice.softwareEchoCanceller;
                                            if (aec != null) {
                                                aec.mode = sceneId;
                                            }
                                        }
                                        int engineCount = audioEngineCount;
                                        AudioCapture openedDevice = audioRecorder.currentSession;
                                        current.logPipeline(reused, engineCount, openedDevice == null ? -1L : openedDevice.startMs);
                                        synchronized (current) {
                                            current.captureActive = true;
                                        }
                                        postStatus(turn, "\u6b63\u5728\u5f55\u97f3 \u00b7 \u8fde\u63a5\u4e2d\uff0c\u8bf7\u8bb2\u8bdd",
                                                false);
                                        long generation = this.connectionGeneration;
                                        // A 30-second timeout bound to this turn and generation; a
                                        // later turn or reconnect changes one of them, which lets
                                        // the task see it is stale.
                                        controlLoop.schedule(new TimeoutTask(this, turn, generation, 0), 30L, TimeUnit.SECONDS);
                                        int currentScene = this.scene;
                                        synchronized (current) {
                                            StringBuilder builder = new StringBuilder("scene=");
                                            String sceneName;
                                            // Scene 1 logs FACE_TO_FACE and 2 AIRPORT; any other
                                            // value throws, which the catch below reports as a
                                            // capture failure.
                                            if (currentScene != 1) {
                                                if (currentScene != 2) {
                                                    throw new IllegalStateException("Unknown scene " + currentScene);
                                                }
                                                sceneName = "AIRPORT";
                                            } else {
                                                sceneName = "FACE_TO_FACE";
                                            }
                                            current.logEvent("PROCESSING",
                                                    builder.append(sceneName)
                                                    .append(" echo=none noise=none captureContinuous=false").toString());
                                        }
                                        SessionEventSender listener = createPlayback(turn, current, requested);
                                        // LISTEN streams with zh-Hans; other directions stream in
                                        // the target language's live code.
                                        String streamLanguage = requested == VoiceState.LISTEN ? "zh-Hans" : info.liveCode;
                                        TranslationSessionPool client = speechRecognizer;
                                        // The client, with the key read above, is created only
                                        // when none exists and is kept across turns until
                                        // closeLiveClient.
                                        if (client == null) {
                                            client = new TranslationSessionPool(new KeySource(0, apiKey), new ClockSource(1), new TraceListener(current, 1));
                                            speechRecognizer = client;
                                        }
                                        // The zh-Hans connection is kept ready, and other
                                        // connections are closed except the target's when it has a
                                        // live code.
                                        client.ensureConnection("zh-Hans");
                                        if (supportsLiveVoice(languageTag)) {
                                            client.closeExcept(info.liveCode);
                                        }
                                        activeStream = client.createSession(streamLanguage, listener);
                                        // A null stream throws NullPointerException, which the
                                        // catch below turns into a capture error.
                                        Objects.requireNonNull(activeStream);
                                        (connectTask = new ConnectTask(this, turn, current, requested, streamLanguage, 0)).run();
                                        // Running the connect task may have started another turn
                                        // or a close, so currency is checked before the stream
                                        // starts.
                                        stillCurrent = isCurrentSession(turn);
                                    } catch (RuntimeException e) {
                                        // A SecurityException is reported under permission, any
                                        // other runtime failure under capture.
                                        boolean denied = e instanceof SecurityException;
                                        reportError(turn, "\u65e0\u6cd5\u5f00\u542f\u540c\u4f20\uff0c\u8bf7\u68c0\u67e5\u9ea6\u514b\u98ce\u6743\u9650\u6216\u7f51\u7edc",
                                                denied ? "permission" : "capture", denied ? "permission" : "capture");
                                        return;
                                    }
                                    TranslationSession opened = activeStream;
                                    try {
                                        // A stream opened for a turn that is no longer current is
                                        // closed instead of started.
                                        if (!stillCurrent) {
                                            opened.close();
                                            return;
                                        }
                                        opened.start();
                                    } catch (RuntimeException e) {
                                        boolean denied = e instanceof SecurityException;
                                        reportError(turn, "\u65e0\u6cd5\u5f00\u542f\u540c\u4f20\uff0c\u8bf7\u68c0\u67e5\u9ea6\u514b\u98ce\u6743\u9650\u6216\u7f51\u7edc",
                                                denied ? "permission" : "capture", denied ? "permission" : "capture");
                                    }
                                    return;
                                }
                            }
                            reportError(turn, "\u8bf7\u5148\u8bbe\u7f6e Gemini AUTH KEY", "configuration", "key_missing");
                            return;
                        }
                        reportError(turn, "\u8be5\u8bed\u8a00\u6682\u4e0d\u652f\u6301\u5b9e\u65f6\u8bd1\u97f3\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u8bed\u8a00",
                                "configuration", "language_unsupported");
                        return;
                    }
                }
            }
            return;
        }
        AppLog.illegalState("Session state requires control thread");
    }

    /**
     * Narrows the pooled client to the new language's live code; does nothing when no client
     * exists or the tag is unknown or has no live code.
     */
    public final void updateTargetLanguage(String languageTag) {
        LanguageInfo info = LanguageTags.findLanguage(languageTag);
        TranslationSessionPool client = speechRecognizer;
        if (client != null && info != null && supportsLiveVoice(languageTag)) {
            client.closeExcept(info.liveCode);
        }
    }

    /**
     * Builds the per-turn source recorder; the one-element holder lets its callbacks reach the
     * UsageKey, which is created after them, and the key sessionId:turnCount ties its audio to the
     * archive turn.
     */
    public final UsageKey createSourceRecorder(long turn, long captureStart, SpeechDiagnostics turnTrace, boolean discard) {
        UsageKey[] holder = new UsageKey[1];
        CallbackDispatcher executor = new CallbackDispatcher(4, controlLoop);
        CloseTask signal = new CloseTask(3, updateSignal);
        ClearCallback callback = new ClearCallback(this, holder, 0);
        SourceAudioCallback audioCallback = new SourceAudioCallback(this, turn, captureStart, holder, 1);
        PlaybackHolder pipeline = new PlaybackHolder(executor, signal, callback, audioCallback);
        String turnKey = turnTrace.sessionId + ":" + turnTrace.getTurnCount();
        return holder[0] = new UsageKey(turn, captureStart, turnTrace, discard, turnKey, pipeline);
    }

    /**
     * Recognized speech in either direction counts as voice activity and, once per turn, as the
     * first input.
     */
    public final void onSpeechDetected() {
        long now = SystemClock.elapsedRealtime();
        lastSpeechAtMs = now;
        // Only the first speech in a turn sets firstInputAtMs, since reset marks hold -1.
        if (latencyMarks.firstInputAtMs < 0L) {
            latencyMarks.firstInputAtMs = now;
        }
    }

    /**
     * Ends a stop or close handled on the control loop: the stop request is used up, and a
     * session that is closing may now finish closing.
     */
    public final void shutdown() {
        stopRequested.set(false);
        if (closing.get()) {
            canClose = true;
            closeIfDone();
        }
    }

    /**
     * The field is cleared before closing so no other path picks up a client that is being closed;
     * a second call finds null and does nothing.
     */
    public final void closeLiveClient() {
        TranslationSessionPool client = speechRecognizer;
        speechRecognizer = null;
        if (client != null) {
            client.close();
        }
    }

    /**
     * The input end goes out only once per turn, after the detector marks input ended, the session
     * is ready, a stream exists and no queued PCM remains, so it is never sent ahead of audio
     * still waiting; a false sendInputEnd leaves it uncommitted for a later attempt.
     */
    public final void commitEndIfReady(long turn) {
        if (isCurrentSession(turn) && endpoint.inputEnded && !endCommitted && sessionReady && activeStream != null
                && inputQueue.chunks.isEmpty() && activeStream.sendInputEnd()) {
            endCommitted = true;
            endCommittedAtMs = SystemClock.elapsedRealtime();
            TurnProgress turnProgress = progress;
            long now = SystemClock.elapsedRealtime();
            turnProgress.committed = true;
            turnProgress.committedAtMs = now;
            turnProgress.waitedMs = 0L;
            sessionLog.event("end_committed");
            lastResponseId = null;
        }
    }

    /**
     * A turn counts as current only while its number matches and the session is neither closed nor
     * closing, so all turn work stops once closing begins.
     */
    public final boolean isCurrentSession(long turn) {
        return turn == sessionId.get() && !closed && !closing.get();
    }

    /**
     * Returns true while playback has pending work; for example pending work first seen at 10,000
     * ms gives level 2 at 11,500 and level 3 at 12,000, which fails the turn with queue_full.
     */
    public final boolean checkPlaybackBacklog(long turn) {
        Job holder = this.playback;
        BacklogTimer timer = this.backlogTimer;
        long now = SystemClock.elapsedRealtime();
        BacklogStatus status;
        if (holder == null) {
            status = null;
        } else {
            status = ((PlaybackCore) holder.value).status();
        }
        // 1: no backlog, 2: backlog building up, 3: backlog stuck for too long
        int level;
        if (status != null && status.pending != 0) {
            long since = timer.sinceMs;
            if (since < 0L) {
                timer.sinceMs = now;
                since = now;
            }
            if (now - since >= 2000L) {
                level = 3;
            } else {
                level = 2;
            }
        } else {
            // No pending work resets the timer so the next backlog is timed from scratch.
            timer.sinceMs = -1L;
            level = 1;
        }
        if (level == 3) {
            reportError(turn, "\u8bd1\u97f3\u5904\u7406\u6301\u7eed\u79ef\u538b\uff0c\u539f\u58f0\u5df2\u4fdd\u7559\uff0c\u8bf7\u7f29\u77ed\u8bb2\u8bdd\u540e\u91cd\u8bd5",
                    "playback", "queue_full");
        }
        return level != 1;
    }

    /**
     * Schedules at most one flush 50 ms ahead, only for a ready current turn with queued PCM;
     * flushScheduled blocks further tasks until it is cleared.
     */
    public final void scheduleFlush(long turn) {
        if (isCurrentSession(turn) && sessionReady && !inputQueue.chunks.isEmpty() && !flushScheduled) {
            flushScheduled = true;
            DeferredTask2 task = new DeferredTask2(this, turn, 2);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            controlLoop.schedule(task, 50L, unit);
        }
    }

    /**
     * Runnables arriving after closing begins are dropped; the rest run on the control loop
     * wrapped in a GuardedTask.
     */
    public final void post(Runnable runnable) {
        if (closing.get()) {
            return;
        }
        GuardedTask task = new GuardedTask(this, runnable, 16);
        controlLoop.execute(task);
    }

    /**
     * Handles a failure for the given turn only while it is current; a connection failure in
     * push-to-talk with capture still open is held, and any other failure ends the turn.
     */
    public final void reportError(long turn, String message, String category, String code) {
        VoiceState idle = VoiceState.IDLE;
        if (isCurrentSession(turn)) {
            // Holding needs a connection category, push-to-talk mode, no local mode, a non-idle
            // turn, an open engine and input not yet ended.
            if ("connection".equals(category) && audioMode == 5 && !localMode && state != idle && audioRecorder != null && !endpoint.inputEnded) {
                // Keep capturing while the connection is down so the original audio is retained
                if (retainedFailure == null) {
                    retainedFailure = new PendingFailure(message, category, code);
                    // The connection is torn down, but the engine and the recorder keep capturing.
                    connectionGeneration += 1L;
                    stopPlayback();
                    connectTask = null;
                    reconnectTask = null;
                    retainedInput.reset(false);
                    sessionReady = false;
                    TranslationSession stream = activeStream;
                    activeStream = null;
                    if (stream != null) {
                        stream.close();
                    }
                    closeLiveClient();
                    AudioSampleBuffer queue = this.inputQueue;
                    queue.chunks.clear();
                    queue.size = 0;
                    flushScheduled = false;
                    EndpointDetector detector = endpoint;
                    // Endpoint frames collected for the dropped connection are discarded.
                    detector.frames.clear();
                    detector.frameCount = 0;
                    detector.frameBytes = 0;
                    SpeechDiagnostics current = this.sessionLog;
                    if (current != null) {
                        current.onConnectionState("capture_retained", code, networkType());
                    }
                    // quota and auth failures show their own message with a suffix; other codes
                    // show a fixed network message.
                    postStatus(turn, !"quota".equals(code) && !"auth".equals(code)
                            ? "\u7f51\u7edc\u6682\u4e0d\u53ef\u7528 \u00b7 \u6b63\u5728\u4fdd\u5b58\u539f\u58f0\uff0c\u8bf4\u5b8c\u70b9\u7ed3\u675f"
                            : message.concat(" \u00b7 \u6b63\u5728\u4fdd\u5b58\u539f\u58f0\uff0c\u8bf4\u5b8c\u70b9\u7ed3\u675f"),
                            false);
                    return;
                }
            } else {
                retainedFailure = null;
                stopSourceRecorder();
                stopPlayback();
                AtomicLong ids = this.sessionId;
                long next = 1L + turn;
                // compareAndSet lets only the first failure report for a turn end it; later
                // reports carry a stale number and fall through.
                if (ids.compareAndSet(turn, next)) {
                    // When neither translation nor source text arrived, one phrase in the message
                    // is swapped for another.
                    if (translationText.isEmpty() && sourceText.isEmpty()) {
                        message = message.replace("\u5b57\u5e55\u5df2\u4fdd\u7559", "\u672a\u6536\u5230\u5b57\u5e55");
                    }
                    SpeechDiagnostics current = this.sessionLog;
                    if (current != null) {
                        // Quota failures are recorded in the sessionLog under the connection category.
                        current.onError("quota".equals(category) ? "connection" : category, code);
                        this.sessionLog.finish("failure", audioRecorder == null ? null : audioRecorder.getStatsSnapshot());
                        this.sessionLog = null;
                    }
                    TranslationSession stream = activeStream;
                    activeStream = null;
                    if (stream != null) {
                        stream.close();
                    }
                    closeLiveClient();
                    resetEchoMonitor(false);
                    releaseAudioEngine();
                    state = idle;
                    sessionReady = false;
                    // The status is posted under the new turn number.
                    postStatus(next, message, false);
                    return;
                }
            }
        }
    }

    /**
     * Finishes closing only when closing, allowed by shutdown, not yet closed, and no engine is
     * still being released.
     */
    public final void closeIfDone() {
        if (closing.get() && canClose && !closed && releasingEngine == null) {
            // Setting closed first keeps later calls from closing again.
            closed = true;
            ControlLoop loop = controlLoop;
            SessionTask job = new SessionTask(this, 4);
            synchronized (loop) {
                // The control loop is marked closed under its lock and a final SessionTask runs on
                // its executor; a second call finds it closed and does nothing.
                if (!loop.closed) {
                    loop.closed = true;
                    loop.executor.execute(new GuardedTask(loop, job, 8));
                    return;
                }
            }
            return;
        }
    }

    /**
     * Ends input once per turn, and only while a turn is active with an engine open.
     */
    public final void endInput() {
        if (state != VoiceState.IDLE && !endpoint.endRequested && audioRecorder != null) {
            endpoint.endRequested = true;
            resetEchoMonitor(false);
            sessionLog.event("end_requested");
            // Three status texts: one while a failure is held, one while retrying, and a
            // translating message otherwise.
            postStatus(sessionId.get(),
                    retainedFailure != null ? "\u6536\u97f3\u5df2\u7ed3\u675f\uff0c\u6b63\u5728\u4fdd\u5b58\u539f\u58f0\u2026"
                    : retrying
                    ? "\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u6b63\u5728\u91cd\u8bd5\uff0c\u539f\u58f0\u5df2\u4fdd\u7559\u2026"
                    : "\u6b63\u5728\u7ffb\u8bd1\u2026", false);
            // Local mode marks input ended and the turn ready at once and tries to commit the end
            // immediately.
            if (localMode) {
                EndpointDetector detector = endpoint;
                detector.inputEnded = true;
                detector.endRequested = true;
                turnState.ended = true;
                turnState.ready = true;
                sessionLog.event("input_ended");
                endCommittedAtMs = SystemClock.elapsedRealtime();
                commitEndIfReady(sessionId.get());
                return;
            }
            // Otherwise the source pipeline is marked ended and push-to-talk is switched off;
            // inputEnded stays unset here.
            UsageKey recorder = activePipeline;
            if (recorder != null) {
                PlaybackHolder pipeline = recorder.playback;
                synchronized (pipeline) {
                    pipeline.ended = true;
                }
            }
            audioRecorder.setPushToTalk(false);
        }
    }

    /**
     * Reports the active network's transport for diagnostics; VPN is checked first, so a VPN over
     * Wi-Fi reports vpn.
     */
    public final String networkType() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            // No capabilities means no active network; an unlisted transport, or an exception such
            // as a missing service, gives unknown.
            if (networkCapabilities == null) {
                return "none";
            }
            // Transport constants: 4 VPN, 1 Wi-Fi, 0 cellular, 3 Ethernet.
            if (networkCapabilities.hasTransport(4)) {
                return "vpn";
            }
            if (networkCapabilities.hasTransport(1)) {
                return "wifi";
            }
            if (networkCapabilities.hasTransport(0)) {
                return "cellular";
            }
            if (networkCapabilities.hasTransport(3)) {
                return "ethernet";
            }
        } catch (RuntimeException e) {
            // The network type is only informational; fall through to "unknown"
        }
        return "unknown";
    }

    public final void postStatus(long turn, String text, boolean busy) {
        VoiceState idle = VoiceState.IDLE;
        // The last flag is true only for an active turn that is not busy and has an end requested
        // or runs in local mode; state is read now, not when the post runs.
        SubtitleUiState update = new SubtitleUiState(state, text, busy, state != idle && !busy && (endpoint.endRequested || localMode));
        mainHandler.post(new WriteTask(3, turn, this, update));
    }

    /**
     * Archives the segment under the current log's turn key when the translation is non-empty, and
     * always forwards it to the main thread, empty translations included.
     */
    public final void appendTranscript(VoiceState direction, boolean isFinal, String original, String translated) {
        String turnKey = sessionLog.sessionId + ":" + sessionLog.getTurnCount();
        String directionName = direction.name();
        TranscriptDatabase database = this.archive;
        if (!translated.isEmpty()) {
            long currentTimeMillis = System.currentTimeMillis();
            AppendOp op = new AppendOp(database, turnKey, directionName, isFinal, original, translated, currentTimeMillis);
            CameraSession executor = database.writer;
            database.submit("append", op, null, new ExecutorHandoff(executor, 1));
        }
        DeferredDispatchTask post = new DeferredDispatchTask(this, turnKey, direction, isFinal, original, translated);
        mainHandler.post(post);
    }

    /**
     * Reopens the connection for the current turn using the retained audio; true means the retry
     * was handled, even if replay then failed the turn.
     */
    public final boolean reconnect(String reason) {
        boolean credentialChange = "credential_change".equals(reason);
        if (!closed && state != VoiceState.IDLE && audioRecorder != null && this.reconnectTask != null) {
            RecordBuffer input = retainedInput;
            // A credential change only needs a paused buffer; other reasons also need unfinished
            // buffered audio.
            if (credentialChange ? input.paused : input.paused && !input.completed && input.writeIndex > 0) {
                long turn = sessionId.get();
                ConnectTask task = this.reconnectTask;
                // Only credential changes keep the reconnect task, so key rotation can retry
                // again.
                if (!credentialChange) {
                    this.reconnectTask = null;
                }
                RecordBuffer buffer = retainedInput;
                ArrayList list;
                // On credential change the buffered chunks are copied but kept; otherwise they are
                // taken, and the buffer is marked completed and emptied so they replay only once.
                if (credentialChange) {
                    buffer.firstTimestamp = -1L;
                    buffer.lastTimestamp = -1L;
                    buffer.flushing = false;
                    list = new ArrayList<>(buffer.items);
                } else {
                    list = new ArrayList<>(buffer.items);
                    buffer.completed = true;
                    buffer.paused = false;
                    buffer.items.clear();
                    buffer.writeIndex = 0;
                }
                // The new generation is read after stopping playback so the timeout below belongs
                // to the new connection.
                this.connectionGeneration += 1L;
                stopPlayback();
                long generation = this.connectionGeneration;
                sessionReady = false;
                committedAudio = false;
                retrying = true;
                responseReceived = false;
                endCommitted = false;
                // The end-commit time is cleared only when input had already ended.
                if (endpoint.inputEnded) {
                    endCommittedAtMs = 0L;
                }
                if (activeStream != null) {
                    activeStream.close();
                }
                activeStream = null;
                closeLiveClient();
                EndpointDetector detector = endpoint;
                detector.frames.clear();
                detector.frameCount = 0;
                detector.frameBytes = 0;
                // Marks the turn as resumed so resetUnplayedTranslation clears the texts when new
                // output arrives.
                resumedAfterRetry = true;
                progress = new TurnProgress();
                outputAudioSeen = false;
                awaitingFirstOutput = true;
                turnCounter.reset();
                LatencyMarks marks = this.latencyMarks;
                marks.firstAudioAtMs = -1L;
                marks.firstTextAtMs = -1L;
                marks.firstInputAtMs = -1L;
                marks.speechStartAtMs = -1L;
                marks.voicedMs = 0L;
                lastResponseId = null;
                String turnKey = this.sessionLog.sessionId + ":" + this.sessionLog.getTurnCount();
                // The archive's source audio for this turn is reset before the retained audio
                // replays.
                this.archive.resetSourceAudio(turnKey);
                postTranscript(turn);
                AudioSampleBuffer queue = this.inputQueue;
                queue.chunks.clear();
                queue.size = 0;
                flushScheduled = false;
                // Replay the retained original audio into the fresh connection
                int size = list.size();
                int replayedBytes = 0;
                int index = 0;
                while (index < size) {
                    Object item = list.get(index);
                    index++;
                    byte[] chunk = (byte[]) item;
                    // A full queue fails the turn with queue_full; already queued chunks stay in
                    // order.
                    if (!this.inputQueue.offer(chunk)) {
                        reportError(turn, "\u539f\u58f0\u6682\u5b58\u5df2\u6ee1\uff0c\u8bf7\u91cd\u65b0\u5f00\u59cb", "connection",
                                "queue_full");
                        return true;
                    }
                    replayedBytes += chunk.length;
                }
                SpeechDiagnostics current = this.sessionLog;
                synchronized (current) {
                    current.outputBytes = 0L;
                    current.outputMs = 0L;
                    current.retryMark = current.inputMark;
                    // inputMs is replayed bytes divided by 32; for example 64,000 bytes gives 2000
                    // ms, and reasons other than network are logged as response_stalled.
                    current.logEvent("RESPONSE_RETRY",
                            new StringBuilder("inputMs=").append(replayedBytes / 32).append(" code=")
                            .append("network".equals(reason) ? "network" : "response_stalled").toString());
                }
                this.sessionLog.onConnectionState("reconnecting", reason, networkType());
                postStatus(turn, "\u6b63\u5728\u6062\u590d\u8fde\u63a5\uff0c\u539f\u58f0\u5df2\u4fdd\u7559\uff0c\u6062\u590d\u540e\u7ee7\u7eed\u7ffb\u8bd1\u2026",
                        false);
                // The retained task reconnects now; a 15-second timeout bound to the new
                // generation follows.
                task.run();
                controlLoop.schedule(new TimeoutTask(this, turn, generation, 1), 15L, TimeUnit.SECONDS);
                return true;
            }
        }
        return false;
    }

    /** Empties the subtitle texts; with post, the empty texts are shown at once. */
    public final void clearSubtitles(boolean post) {
        translationText = "";
        sourceText = "";
        noteText = "";
        liveTranslation = "";
        translationBase = "";
        if (post) {
            postTranscript(sessionId.get());
        }
    }

    /**
     * Shows base plus live translation when live text exists; for example base "Hello. " and live
     * "How" give "Hello. How", while an empty live text shows translationText.
     */
    public final void postTranscript(long turn) {
        String translation = liveTranslation.isEmpty() ? translationText : translationBase + liveTranslation;
        String source = sourceText;
        String note = noteText;
        LanguageInfo targetInfo = LanguageTags.findLanguage(targetLanguage);
        // Falls back to the raw tag when the language is unknown.
        String label = targetInfo == null ? targetLanguage : targetInfo.label;
        boolean speaking = this.lastState == VoiceState.SPEAK;
        UpdateTextTask post = new UpdateTextTask(this, turn, translation, source, speaking, note, label);
        mainHandler.post(post);
    }

    /**
     * Runs at most once after each retry: it clears the subtitle texts and records the turn again
     * with the same language mapping as startTurn.
     */
    public final void resetUnplayedTranslation() {
        if (!resumedAfterRetry) {
            return;
        }
        resumedAfterRetry = false;
        translationBase = "";
        liveTranslation = "";
        sourceText = "";
        translationText = "";
        TranscriptDatabase database = this.archive;
        String turnKey = sessionLog.sessionId + ":" + sessionLog.getTurnCount();
        String stateName = state.name();
        String sourceLanguage = state == VoiceState.SPEAK ? "zh-Hans" : "";
        String recordLanguage = state != VoiceState.LISTEN ? targetLanguage : "zh-Hans";
        TurnRecordOp op = new TurnRecordOp(database, turnKey, stateName, sourceLanguage, recordLanguage, 0);
        CameraSession executor = database.writer;
        database.submit("reset_unplayed_translation", op, null, new ExecutorHandoff(executor, 1));
    }

    /**
     * Hands the engine to releasingEngine and stops its capture; releaseFuture completes when
     * release finishes, at once when there is no capture.
     */
    public final void releaseAudioEngine() {
        AudioEngine engine = audioRecorder;
        if (engine == null) {
            return;
        }
        audioRecorder = null;
        releasingEngine = engine;
        CompletableFuture future;
        synchronized (engine) {
            AudioCapture device = engine.currentSession;
            if (device == null) {
                future = CompletableFuture.completedFuture(null);
            } else {
                engine.stopSession(device);
                future = (CompletableFuture) device.levelMeter.target;
            }
        }
        releaseFuture = future;
        // On an already completed future the callback runs immediately on this thread.
        future.whenComplete(new ImagePickCallback(this, engine, 0));
    }

    /**
     * Keeps only the newest valid playback update and wakes the control loop; an invalid update is
     * not stored, but the wake-up still happens.
     */
    public final void offerPlaybackUpdate(long turn, long generation, long sequence, BooleanSupplier valid, Runnable action) {
        Job slot = this.latestUpdate;
        ConditionalDelayedTask update = new ConditionalDelayedTask(turn, generation, sequence, valid, action);
        if (valid.getAsBoolean()) {
            synchronized (slot) {
                ConditionalDelayedTask pending = (ConditionalDelayedTask) slot.pendingTask;
                if (pending != null && pending.condition.getAsBoolean()) {
                    // Only replace a still-valid update with a newer one
                    ConditionalDelayedTask latest = (ConditionalDelayedTask) slot.pendingTask;
                    // The pending task's delayMillis, startTime and timeoutMillis are compared
                    // with turn, generation and sequence in that order; pending (4,2,10) is
                    // replaced by (4,2,10) or (5,0,0) but not by (4,1,99).
                    long latestTurn = latest.delayMillis;
                    if (turn != latestTurn) {
                        if (turn > latestTurn) {
                            slot.pendingTask = update;
                        }
                    } else {
                        long latestGeneration = latest.startTime;
                        if (generation != latestGeneration ? generation > latestGeneration : sequence >= latest.timeoutMillis) {
                            slot.pendingTask = update;
                        }
                    }
                } else {
                    slot.pendingTask = update;
                }
            }
        }
        if (((AtomicBoolean) updateSignal.primary).compareAndSet(false, true)) {
            controlLoop.execute(new CloseTask(3, updateSignal));
        }
    }

    /**
     * Records a stop request, stops both recorder and playback cores, and wakes the control loop;
     * a closed session ignores it.
     */
    public final void stopVoice(Runnable callback) {
        synchronized (stopLock) {
            if (closed) {
                return;
            }
            stopRequested.set(true);
            // A null callback leaves any earlier stop callback in place.
            if (callback != null) {
                this.stopCallback = callback;
            }
        }
        UsageKey recorder = activePipeline;
        if (recorder != null) {
            PlaybackCore buffer = recorder.playback.core;
            synchronized (buffer) {
                buffer.stopped = true;
            }
        }
        Job holder = this.playback;
        if (holder != null) {
            PlaybackCore buffer = (PlaybackCore) holder.value;
            synchronized (buffer) {
                buffer.stopped = true;
            }
        }
        if (((AtomicBoolean) updateSignal.primary).compareAndSet(false, true)) {
            controlLoop.execute(new CloseTask(3, updateSignal));
        }
    }

    /**
     * Always closes the current monitor; a new one is created only when enabled.
     */
    public final void resetEchoMonitor(boolean enabled) {
        ListeningSession monitor = echoMonitor;
        if (monitor != null) {
            monitor.close();
        }
        echoMonitor = enabled ? new ListeningSession() : null;
    }

    /**
     * Only authentication, permission and quota-exhausted codes may rotate the key, and only while
     * a reconnect task exists, audio is paused and another key is available; false leaves the
     * failure to normal handling.
     */
    public final boolean rotateKeyOnError(String code) {
        if (!"authentication".equals(code) && !"permission".equals(code) && !"quota-exhausted".equals(code)) {
            return false;
        }
        ApiKeyRing ring = this.keyRing;
        if (ring != null && reconnectTask != null && retainedInput.paused && ring.hasAlternative(ring.currentIndex())) {
            ApiKeyRing current = this.keyRing;
            if (current.switchFrom(current.currentIndex())) {
                return reconnect("credential_change");
            }
        }
        return false;
    }

    /**
     * Detaches the recorder and archives its leftover chunks that were not archived yet, unless
     * the recorder's enabled flag is set.
     */
    public final void stopSourceRecorder() {
        UsageKey recorder = activePipeline;
        if (recorder != null) {
            PlaybackCore buffer = recorder.playback.core;
            // The core is marked stopped before draining so no chunk is added after the drain.
            synchronized (buffer) {
                buffer.stopped = true;
            }
            activePipeline = null;
            ArrayList list = recorder.playback.core.drain();
            int size = list.size();
            int index = 0;
            while (index < size) {
                Object item = list.get(index);
                index++;
                AudioChunk chunk = (AudioChunk) item;
                if (!chunk.archived && !recorder.enabled) {
                    archive.appendAudio(recorder.text, true, chunk.data);
                }
            }
        }
    }

    /**
     * The field is cleared before stopping so no new update reaches this core; turnState and the
     * backlog timer are reset even when no playback exists.
     */
    public final void stopPlayback() {
        Job holder = this.playback;
        this.playback = null;
        if (holder != null) {
            PlaybackCore buffer = (PlaybackCore) holder.value;
            synchronized (buffer) {
                buffer.stopped = true;
            }
            buffer.drain();
        }
        turnState.discard();
        backlogTimer.sinceMs = -1L;
    }

    public final void onCapturedAudio(long turn, boolean alreadyArchived, byte[] pcm) {
        // Chunks for a stale turn, or after input ended, are ignored.
        if (isCurrentSession(turn) && !endpoint.inputEnded) {
            int length = pcm.length;
            int captured = capturedBytes;
            // Written as a subtraction so the check cannot overflow int.
            if (length > 5760000 - captured) {
                reportError(turn, "\u672c\u8f6e\u5f55\u97f3\u8fc7\u957f\uff0c\u8bf7\u5c06\u8bb2\u8bdd\u63a7\u5236\u57283\u5206\u949f\u5185",
                        "capture", "queue_full");
                return;
            }
            capturedBytes = captured + pcm.length;
            // Each chunk is archived unless in local mode or the caller says it is already stored.
            if (this.sessionLog != null && !localMode && !alreadyArchived) {
                this.archive.appendAudio(this.sessionLog.sessionId + ":" + this.sessionLog.getTurnCount(), true, pcm);
            }
            ListeningSession monitor = echoMonitor;
            int sent = 0;
            boolean echoActive;
            if (monitor != null) {
                long now = SystemClock.elapsedRealtime();
                // Echo analysis takes only non-empty, even-length chunks of up to 6400 bytes (200
                // ms); any other chunk counts as no echo.
                if (pcm.length != 0 && pcm.length <= 6400 && (pcm.length & 1) == 0) {
                    // 16-bit little-endian PCM to samples
                    int sampleCount = pcm.length / 2;
                    short[] samples = new short[sampleCount];
                    for (int n = 0; n < sampleCount; n++) {
                        int offset = n * 2;
                        int low = pcm[offset] & 0xff;
                        // Little-endian pairs: low byte 0x34 and high byte 0x12 give sample
                        // 0x1234.
                        samples[n] = (short) (pcm[offset + 1] << 8 | low);
                    }
                    // Voicing is judged only for chunks of at least 160 samples (10 ms) with a
                    // mean square of at least 576, an RMS of 24.
                    if (sampleCount >= 160) {
                        double energy = 0.0;
                        for (int n = 0; n < sampleCount; n++) {
                            double sample = samples[n];
                            energy += sample * sample;
                        }
                        if (!(energy / sampleCount < 576.0)) {
                            // Signals that a simple two-tap predictor cannot explain are taken as voiced input
                            double norm = 0.0;
                            double correlation = 0.0;
                            for (int n = 2; n < sampleCount; n++) {
                                double middle = samples[n - 1];
                                correlation = (samples[n] + samples[n - 2]) * middle + correlation;
                                norm += middle * middle;
                            }
                            // The coefficient minimises the squared error of predicting
                            // x[n]+x[n-2] from x[n-1]; a pure sine satisfies that exactly, so its
                            // residual ratio stays near zero and it is not taken as voice.
                            double coefficient = correlation / Math.max(1.0, norm);
                            double residual = 0.0;
                            for (int n = 2; n < sampleCount; n++) {
                                double error = samples[n] + samples[n - 2] - samples[n - 1] * coefficient;
                                residual += error * error;
                            }
                            if (residual / energy >= 0.001) {
                                monitor.lastTime = now;
                            }
                        }
                    }
                    // Upsample 16 kHz capture to 48 kHz by linear interpolation
                    int upsampledCount = sampleCount * 3;
                    short[] upsampled = new short[upsampledCount];
                    for (int n = 0; n < sampleCount; n++) {
                        for (int step = 0; step < 3; step++) {
                            short base = samples[n];
                            // Each input sample yields three outputs stepped toward the next;
                            // samples 0 and 300 give 0, 100, 200, and the last sample is repeated
                            // three times.
                            upsampled[n * 3 + step] = (short) ((samples[Math.min(n + 1, sampleCount - 1)] - samples[n]) * step / 3 + base);
                        }
                    }
                    monitor.probe.enqueueFrame(upsampled, upsampledCount, 1, now);
                    ThrottleState3 tracker = monitor.timestamps;
                    long echoAt = monitor.probe.lastSpeechTimestamp;
                    long voicedAt = monitor.lastTime;
                    // The monitor counts as voiced if voice was seen within the last 1500 ms.
                    boolean voiced = voicedAt >= 0L && now - voicedAt <= 1500L;
                    // A probe hit within 250 ms counts; hits less than 250 ms apart form one run,
                    // and a run lasting 100 ms while voiced, or 900 ms otherwise, confirms echo.
                    if (echoAt >= 0L && echoAt <= now && now - echoAt <= 250L) {
                        long lastHit = tracker.lastTapTime;
                        if (lastHit < 0L || echoAt < lastHit || echoAt - lastHit > 250L) {
                            tracker.firstTapTime = echoAt;
                        }
                        tracker.lastTapTime = echoAt;
                        if (echoAt - tracker.firstTapTime >= (voiced ? 100 : 900)) {
                            tracker.lockUntil = echoAt;
                        }
                        long confirmed = tracker.lockUntil;
                        // Echo stays active for 3000 ms after the last confirmation.
                        echoActive = confirmed >= 0L && now - confirmed <= 3000L;
                    } else {
                        // Without a recent hit the run restarts, but an earlier confirmation still
                        // holds for its 3000 ms.
                        tracker.lastTapTime = -1L;
                        tracker.firstTapTime = -1L;
                        long confirmed = tracker.lockUntil;
                        echoActive = confirmed >= 0L && now - confirmed <= 3000L;
                    }
                } else {
                    echoActive = false;
                }
            } else {
                echoActive = false;
            }
            RecordBuffer buffer = retainedInput;
            long bufferNow = SystemClock.elapsedRealtime();
            if (buffer.paused) {
                // Past 960,000 bytes the retained buffer is abandoned: unpaused and emptied.
                if (buffer.writeIndex + pcm.length > 960000) {
                    buffer.paused = false;
                    buffer.items.clear();
                    buffer.writeIndex = 0;
                } else {
                    // The chunk is copied so later reuse of the array cannot alter retained audio.
                    buffer.items.add((byte[]) pcm.clone());
                    buffer.writeIndex += pcm.length;
                    if (echoActive) {
                        // readIndex counts milliseconds of echo-active audio; once it reaches 500,
                        // firstTimestamp is set once.
                        buffer.readIndex += pcm.length / 32;
                        if (buffer.readIndex >= 500 && buffer.firstTimestamp < 0L) {
                            buffer.firstTimestamp = bufferNow;
                        }
                    }
                }
            }
            EndpointDetector detector = endpoint;
            ListeningSession currentMonitor = echoMonitor;
            boolean referenceActive = currentMonitor != null && currentMonitor.probe.available;
            boolean shouldEnd;
            if (!detector.endRequested) {
                double level = Decibels.decibelLevel(pcm);
                int chunkMs = pcm.length / 32;
                // Quiet, echo-free chunks pull the noise floor quickly toward their level, clamped
                // between -75 and -55 dB, outside hands-free mode.
                if (!detector.handsFree && !echoActive && level < -55.0) {
                    detector.noiseFloorDb = Math.max(-75.0, Math.min(-55.0, 0.1 * level + detector.noiseFloorDb * 0.9));
                }
                detector.echoSeen |= echoActive;
                // With a floor of -60 the threshold is max(-66, -54) = -54 dB; after echo has been
                // seen with a live reference, only echo-active chunks count as voice, and 200 ms
                // of voice sets speechDetected.
                if (level > Math.max(-66.0, detector.noiseFloorDb + 6.0) && (!detector.echoSeen || !referenceActive || echoActive)) {
                    int voicedMs = detector.voicedMs += chunkMs;
                    detector.silenceMs = 0;
                    if (voicedMs >= 200) {
                        detector.speechDetected = true;
                    }
                } else {
                    detector.voicedMs = 0;
                    detector.silenceMs += chunkMs;
                    if (!detector.speechDetected) {
                        // Before speech is detected, quiet chunks move the floor slowly, clamped
                        // between -75 and -35 dB.
                        detector.noiseFloorDb = Math.max(-75.0, Math.min(-35.0, level * 0.05 + detector.noiseFloorDb * 0.95));
                    }
                }
                // Automatic end needs speech followed by 5000 ms of silence, in hands-free mode or
                // with an echo reference, and never in local mode.
                shouldEnd = (detector.handsFree || detector.echoSeen && referenceActive) && detector.speechDetected
                        && detector.silenceMs >= 5000 && !localMode;
            } else {
                shouldEnd = false;
            }
            VoiceActivity activity = this.voiceActivity;
            long activityNow = SystemClock.elapsedRealtime();
            if (pcm.length >= 2 && pcm.length % 2 == 0) {
                double level = Decibels.decibelLevel(pcm);
                // Voice here needs max(-48, floor+10) dB for 120 ms in a row; quiet chunks reset
                // the count and adapt the floor within -65 to -32 dB.
                if (level > Math.max(-48.0, activity.noiseFloorDb + 10.0)) {
                    if ((activity.voicedMs += (long) (pcm.length / 32)) >= 120L) {
                        activity.lastVoiceAtMs = activityNow;
                    }
                } else {
                    activity.voicedMs = 0L;
                    activity.noiseFloorDb = Math.max(-65.0, Math.min(-32.0, level * 0.05 + activity.noiseFloorDb * 0.95));
                }
            }
            // lastSpeechAtMs never moves backward.
            lastSpeechAtMs = Math.max(lastSpeechAtMs, this.voiceActivity.lastVoiceAtMs);
            LatencyMarks marks = this.latencyMarks;
            long marksNow = SystemClock.elapsedRealtime();
            if (marks.speechStartAtMs < 0L) {
                // Speech start is stamped once, after 200 ms in a row above -45 dB.
                if (Decibels.decibelLevel(pcm) > -45.0) {
                    if ((marks.voicedMs += (long) (pcm.length / 32)) >= 200L) {
                        marks.speechStartAtMs = marksNow;
                    }
                } else {
                    marks.voicedMs = 0L;
                }
            }
            // While a failure is held, audio is only logged, with -1 marking it unsent.
            if (retainedFailure != null) {
                SpeechDiagnostics current = this.sessionLog;
                if (current != null) {
                    current.onInputPcm(pcm, -1);
                }
                if (shouldEnd) {
                    endInput();
                    return;
                }
            } else if (sessionReady && activeStream != null && inputQueue.chunks.isEmpty()) {
                if (activeStream != null && activeStream.accept(pcm)) {
                    sent = 1;
                }
                if (sent != 0) {
                    committedAudio = true;
                }
                SpeechDiagnostics current = this.sessionLog;
                if (current != null) {
                    current.onInputPcm(pcm, sent);
                }
                // A rejected chunk is queued for a flush; a full queue fails the turn.
                if (sent == 0) {
                    if (!inputQueue.offer(pcm)) {
                        reportError(turn, "\u53d1\u9001\u8f83\u6162\uff0c\u8bed\u97f3\u6682\u5b58\u5df2\u6ee1\uff0c\u8bf7\u91cd\u65b0\u5f00\u59cb",
                                "connection", "queue_full");
                        return;
                    }
                    scheduleFlush(turn);
                }
                if (shouldEnd) {
                    endInput();
                    return;
                }
            } else {
                // Until the stream is ready, audio waits in the queue; a full queue fails the turn
                // with queue_full.
                if (!inputQueue.offer(pcm)) {
                    reportError(turn, "\u8fde\u63a5\u8f83\u6162\uff0c\u8bed\u97f3\u6682\u5b58\u5df2\u6ee1\uff0c\u8bf7\u91cd\u65b0\u5f00\u59cb",
                            "connection", "queue_full");
                    return;
                }
                SpeechDiagnostics current = this.sessionLog;
                if (current != null) {
                    current.onInputPcm(pcm, -1);
                }
                scheduleFlush(turn);
                if (shouldEnd) {
                    endInput();
                }
            }
        }
    }
}
