/*
 * Runs one cloud live-translation session at a time for the interpreter service. start() loads the
 * saved API keys into a KeyPool and registers network monitoring through reconnectScheduler;
 * connectNextKey() then opens a LiveSession for the pool's current key. Microphone samples from
 * onMicSamples are routed to that session, and cloud replies are queued for playback by
 * enqueueCloudAudio. Most mutable fields are changed while holding `lock`, and the volatile flags
 * are also read without it. Every teardown path (reconnect, pause, detach, stop, terminal failure)
 * goes through resetGeneration, which bumps the generation counter so that callbacks holding an
 * older TimedSlot fail the generation and ownership checks.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.calnomex.livevoiceinterpreter.InterpreterService;
import com.calnomex.livevoiceinterpreter.PipelineStats;

import java.util.ArrayDeque;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class GeminiSessionController {
    /**
     * Monitor for the session fields below. The network-failure paths in start() also take it to
     * read sessionSeq before posting an event.
     */
    public final Object lock = new Object();
    public final InterpreterService service;
    public final Handler handler;
    public final PipelineStats logger;
    public final ServiceHolder host;
    public final TraceLog eventSink;
    /**
     * Incremented only inside resetGeneration; its current value is stamped into each TimedSlot
     * and compared against it to reject stale callbacks.
     */
    public final GenerationCounter generationCounter = new GenerationCounter();
    public final FileLogStore clock;
    public final ClockSource timeSource;
    public final TextBuffer textBuffer;
    public final RepeatedInputDetector turnTracker;
    public final TextSyncTracker logState = new TextSyncTracker();
    public final TransportContextStore playbackQueue = new TransportContextStore();
    /**
     * Holds microphone samples that arrive while an active session exists but sessionOpen is still
     * false; every generation reset empties it.
     */
    public final AudioSampleBuffer handoffBuffer = new AudioSampleBuffer(0);
    /**
     * Short hold queue capped at 6400 samples in onMicSamples; flushPending either sends it as one
     * merged batch after a stream end, or discards it.
     */
    public final WindowTracker pendingAudio = new WindowTracker();
    /**
     * Larger handoff queue capped at 160,000 samples; it is drained at a paced rate by
     * drainHandoffBuffer, and a null-valued entry marks where a stream end must be sent.
     */
    public final TapWindow handoffAudio = new TapWindow();
    /**
     * Tracks continuous playback streaks for the current generation; onPlaybackProgress feeds it,
     * and session changes reset it.
     */
    public final FrameStamp silenceTracker;
    /**
     * -1 means unset, which makes isInGraceWindow false.
     */
    public long sessionStartedAt = -1L;
    /**
     * While firstTimestamp is non-negative, onMicSamples adds the sample count of each loud enough
     * mic buffer to elapsedMillis, capped at 160,000.
     */
    public final TypingDetector audioTracker = new TypingDetector();
    public final LanguageGate languageGate = new LanguageGate();
    public final AudioTimeline audioTimeline = new AudioTimeline();
    public final PacingState pacingState;
    public final TurnMarkers turnMarkers;
    public final RateLimiter reconnectPolicy = new RateLimiter();
    public final CallbackPolicy callbackPolicy = new CallbackPolicy();
    public final GapDetector gapDetector = new GapDetector();
    /**
     * Owns the network-monitor registration state; start() drives it directly, and stop() releases
     * it.
     */
    public final InterpreterSession reconnectScheduler;

    /**
     * Replaced by start() and set to null by stop(); readers copy it to a local first, so a single
     * call sees one pool.
     */
    public volatile KeyPool keyPool;
    /**
     * At most one live client; connectNextKey sets it only when it is null, and detachSession and
     * stop clear it.
     */
    public volatile LiveSession activeSession;
    public volatile boolean sessionOpen;
    public volatile boolean stopping;
    public volatile boolean cloudTerminal;
    public volatile boolean cloudBlocked;
    /** Set once the network monitor failed for this run; later network events are ignored. */
    public volatile boolean networkLost;
    /**
     * Cleared whenever resetGeneration discards the visible turn.
     */
    public boolean outputHeld;
    /**
     * While true, onMicSamples drops incoming samples and flushPending treats the link as
     * inactive.
     */
    public boolean awaitingReset;
    /**
     * Passed to the next LiveSession built by connectNextKey, then cleared so that it is used at
     * most once.
     */
    public String pendingCredential;
    public long startedAtMillis;
    public long lastAudioAtMillis;
    public long lastHandoffMillis;
    /**
     * Incremented by both start() and stop(); network events posted as WriteTask carry the value
     * read at post time.
     */
    public long sessionSeq;
    /**
     * Clock session id captured in start(); it tags discard log lines and terminal failures that
     * have no slot of their own.
     */
    public long lastTurnSeq;
    /**
     * Capture id from PipelineStats, read in start(); it is 0 when stats are disabled, and it keys
     * the latency measurements.
     */
    public long turnCaptureMillis;
    public volatile boolean connectPending;
    public volatile boolean recoveryPending;
    public volatile String sessionTag = "";
    public String lastSessionTag = "";
    /**
     * connectNextKey refuses to connect unless this is true; start and stop both set it to false.
     */
    public boolean keyRotationPending;

    /**
     * Builds the trackers with -1 as the "not yet seen" timestamp and "und" as the unknown
     * language. The DispatchAdapter binds this controller and the handler, so start() can later
     * cast its target and argument back to post failure events.
     */
    public GeminiSessionController(InterpreterService service, Handler handler, FileLogStore clock,
                     PipelineStats logger, ServiceHolder host, TraceLog eventSink) {
        timeSource = new ClockSource(1);
        TextBuffer buffer = new TextBuffer();
        buffer.text = "";
        textBuffer = buffer;
        RepeatedInputDetector detector = new RepeatedInputDetector();
        detector.text = "";
        detector.burstStart = -1L;
        detector.lastEventTime = -1L;
        turnTracker = detector;
        FrameStamp stamp = new FrameStamp();
        stamp.lastTimestamp = -1L;
        stamp.streakStart = -1L;
        silenceTracker = stamp;
        PacingState pacing = new PacingState();
        pacing.language = "und";
        pacing.text = "";
        pacing.timestamp = -1L;
        pacingState = pacing;
        TurnMarkers markers = new TurnMarkers();
        markers.generation = -1L;
        markers.startedMs = -1L;
        markers.committedMs = -1L;
        markers.finalizedMs = -1L;
        markers.completedMs = -1L;
        turnMarkers = markers;
        this.service = service;
        this.handler = handler;
        this.clock = clock;
        this.logger = logger;
        this.eventSink = eventSink;
        this.host = host;
        reconnectScheduler = new InterpreterSession(service,
                new DispatchAdapter(this, handler, 8));
    }

    /**
     * Lets teardown go on even if closing fails: a null session is ignored, and a RuntimeException
     * from close is logged as a warning instead of being thrown.
     */
    public static void closeSessionQuietly(LiveSession session) {
        if (session == null) return;
        try {
            session.close();
        } catch (RuntimeException error) {
            Log.w("LIVE_INTERPRETER", "GEMINI_CLOSE_FAILED", error);
        }
    }

    /**
     * Trims the code, lowercases it and turns underscores into hyphens, then requires a 2–8 letter
     * primary tag with up to three alphanumeric subtags; for example " EN_us " becomes "en-us",
     * while "english (US)" gives "und". The result is also accepted only if the log filter returns
     * the probe line unchanged.
     */
    public static String normalizeLanguage(String language) {
        if (language != null) {
            String normalized = language.trim().toLowerCase(Locale.ROOT).replace('_', '-');
            if (normalized.matches("[a-z]{2,8}(?:-[a-z0-9]{1,8}){0,3}")) {
                String line = "SOURCE_LANGUAGE state=paused language=".concat(normalized);
                String filtered = FileLogStore.filterLogLine(line, true);
                // A null from the filter is compared against a fixed string that starts with
                // LOG_HEALTH, which can never equal a line starting with SOURCE_LANGUAGE, so a
                // null result also ends in "und".
                if (line.equals(filtered == null ? "LOG_HEALTH rejectedEvent=unknown" : filtered)) {
                    return normalized;
                }
            }
        }
        return "und";
    }

    /**
     * Turns a zero-based pool index into a one-based label; index 0 gives "Gemini Key 1".
     */
    public static String keyLabel(int index) {
        return "Gemini Key " + (index + 1);
    }

    /**
     * Resets all per-run state under the lock, then loads keys and registers network monitoring
     * outside it. It does not connect by itself. With no usable key it only logs a warning. A
     * monitor registration that fails, or a stale one left over from a failed run, is reported by
     * posting a MONITOR_FAILED event to the handler rather than by throwing.
     */
    public final void start() {
        synchronized (lock) {
            silenceTracker.reset();
            reconnectPolicy.reset();
            CallbackPolicy policy = callbackPolicy;
            synchronized (policy) {
                policy.lastCallbackAt = -1L;
                policy.callbackCount = 0;
                policy.suspended = false;
                policy.stalled = false;
            }
            awaitingReset = false;
            // Advancing the sequence here means events posted with the previous value can be told
            // apart from this run's events.
            sessionSeq++;
            lastTurnSeq = clock.currentSessionId();
            PipelineStats stats = logger;
            long captureId;
            synchronized (stats) {
                // The capture id is read under the stats monitor, and a disabled logger yields 0.
                captureId = stats.enabled ? stats.captureId : 0L;
            }
            turnCaptureMillis = captureId;
            stopping = false;
            gapDetector.disconnected = false;
            gapDetector.possibleLoss = false;
            cloudTerminal = false;
            cloudBlocked = false;
            pendingCredential = null;
            startedAtMillis = 0L;
            lastAudioAtMillis = 0L;
            lastHandoffMillis = 0L;
            playbackQueue.source = null;
            handoffBuffer.chunks.clear();
            handoffBuffer.size = 0;
            pendingAudio.reset();
            handoffAudio.clearAndCount();
            audioTracker.reset();
            TurnMarkers markers = turnMarkers;
            markers.generation = generationCounter.current();
            markers.completedMs = -1L;
            markers.finalizedMs = -1L;
            markers.committedMs = -1L;
            markers.startedMs = -1L;
            markers.segmentCount = 0;
            connectPending = false;
            recoveryPending = false;
            sessionTag = "";
            pacingState.reset();
            lastSessionTag = "";
            keyRotationPending = false;
        }
        // Keys are loaded after the lock is released; keyPool is volatile, so other threads see
        // the new pool once this assignment happens.
        keyPool = new KeyPool(ApiKeyStore.loadKeys(service));
        if (keyPool.hasUsableKey()) {
            InterpreterSession scheduler = reconnectScheduler;
            synchronized (scheduler.lock) {
                // The `started` flag makes repeated start() calls register the monitor only once,
                // until stop() releases it.
                if (!scheduler.started) {
                    // A callback left registered by an earlier failure must go before a new one is added
                    if (scheduler.retrying) {
                        NetworkCallback stale = scheduler.retryPending;
                        boolean unregistered = false;
                        try {
                            unregistered = scheduler.service.stopMonitoring(stale);
                        } catch (RuntimeException ignored) {
                        }
                        NetworkCallback remaining = scheduler.retryPending;
                        // If unregistering the stale callback fails again, it stays recorded for
                        // the next start() and no new callback is registered now.
                        scheduler.retrying = !unregistered;
                        scheduler.retryPending = unregistered ? null : remaining;
                        if (!unregistered) {
                            DispatchAdapter callback = scheduler.listener;
                            // Each posted network event takes the next number from the scheduler's
                            // pending counter.
                            NetworkSnapshot event = new NetworkSnapshot(scheduler.pending += 1L, false, true, false,
                                    true, NetworkReason.MONITOR_FAILED);
                            GeminiSessionController controller = (GeminiSessionController) callback.target;
                            Handler target = (Handler) callback.argument;
                            long seq;
                            synchronized (controller.lock) {
                                seq = controller.sessionSeq;
                            }
                            target.post(new WriteTask(0, seq, controller, event));
                            return;
                        }
                    }
                    ToggleTracker state = scheduler.state;
                    synchronized (state) {
                        state.started = false;
                        state.lastKey = 0L;
                        state.lastFlag = false;
                    }
                    scheduler.started = true;
                    // The registration number ties the new callback to this attempt; the failure
                    // path below advances the sequence again, so it no longer equals the number
                    // the failed callback was built with.
                    long registration = scheduler.sequence += 1L;
                    NetworkCallback networkCallback = new NetworkCallback(scheduler, registration);
                    scheduler.pendingResult = networkCallback;
                    try {
                        scheduler.service.startMonitoring(networkCallback);
                    } catch (RuntimeException error) {
                        scheduler.started = false;
                        scheduler.pendingResult = null;
                        scheduler.sequence += 1L;
                        boolean unregistered = false;
                        try {
                            unregistered = scheduler.service.stopMonitoring(networkCallback);
                        } catch (RuntimeException ignored) {
                        }
                        scheduler.retrying = !unregistered;
                        scheduler.retryPending = !unregistered ? networkCallback : null;
                        DispatchAdapter callback = scheduler.listener;
                        NetworkSnapshot event = new NetworkSnapshot(scheduler.pending += 1L, false, true, false,
                                true, NetworkReason.MONITOR_FAILED);
                        GeminiSessionController controller = (GeminiSessionController) callback.target;
                        Handler target = (Handler) callback.argument;
                        long seq;
                        synchronized (controller.lock) {
                            seq = controller.sessionSeq;
                        }
                        target.post(new WriteTask(0, seq, controller, event));
                    }
                    return;
                }
            }
            return;
        }
        // Reached only when the freshly loaded pool has no usable key; nothing is registered or
        // connected.
        AppLog.warn("尚未保存可用的 Gemini AUTH KEY");
    }

    /**
     * Restarts the generation for a session that is still current, and returns the new generation,
     * or -1 when the slot no longer qualifies. With connectedOnly set, only ownership and key are
     * checked; otherwise the session's lease must also be valid.
     */
    public final long reconnect(int key, TimedSlot cloudSession, boolean retryOnly,
                   boolean connectedOnly) {
        synchronized (lock) {
            if (connectedOnly ? isActiveFor(key, cloudSession) :
                    canUseSession(key, cloudSession)) {
                // `retained` must be computed before the flags are cleared below. It keeps the
                // handoff audio and suppresses the host notification only when this is a retry and
                // no stop, connect or recovery is already pending.
                boolean retained = retryOnly && !stopping && !connectPending &&
                        !recoveryPending;
                sessionOpen = false;
                audioTracker.reset();
                connectPending = false;
                recoveryPending = false;
                pacingState.reset();
                lastSessionTag = "";
                long resetTime = resetGeneration(
                        "gemini_reconnecting", retained, true, retained);
                if (retained) {
                    logEvent(cloudSession.windowMs,
                            "PIPELINE_HANDOFF action=preserve_approved_audio");
                }
                // Keeps the earliest start time across reconnects and only fills it when it is
                // unset.
                if (startedAtMillis <= 0L) startedAtMillis = SystemClock.elapsedRealtime();
                // Restamping the slot with the new generation lets the same slot pass
                // isCurrentGeneration after the reset.
                cloudSession.startMs = resetTime;
                return resetTime;
            }
        }
        return -1L;
    }

    /**
     * Builds a drain marker only for state code 5, numbered with the queue's next position; any
     * other code clears the marker. The host is told to send text, and the player is asked to
     * drain either way. The returned marker, or null, is what dropTurn uses to choose its recovery
     * mode.
     */
    public final ContextKey applyBackpressure(long generation, int musicSession) {
        ContextKey drainSession = musicSession == 5 ?
                new ContextKey(generation, ++playbackQueue.position, null, -1L) : null;
        playbackQueue.source = drainSession;
        host.sendText(
                "playback_queue_backpressure");
        ((InterpreterService) host.target).audioPlayer.requestDrain();
        return drainSession;
    }

    /**
     * Tears down a session judged stalled and reconnects. It refuses when the generation moved on,
     * the service is stopping or not running, a connect or recovery is pending, the cloud is
     * terminal or blocked, no client exists, or the handoff grace window is running. With
     * activeRestored set, it also needs pending output and a playback queue that is ready for this
     * generation.
     */
    public final boolean recoverStalled(long generation, boolean activeRestored) {
        LiveSession notice;
        long cloudGeneration;
        synchronized (lock) {
            LiveSession previous = activeSession;
            if (generationCounter.current() != generation ||
                !((InterpreterService) host.target).running || stopping ||
                !sessionOpen || connectPending ||
                recoveryPending || cloudTerminal ||
                cloudBlocked || previous == null ||
                previous.blocked || isInGraceWindow()) return false;
            if (activeRestored &&
                    (!generationCounter.isOutputPending() ||
                    !playbackQueue.isReadyAt(generation, previous,
                            SystemClock.elapsedRealtime()))) return false;
            // Preserving the handoff keeps buffered mic audio for the replacement session and
            // skips the host notification in resetGeneration.
            FlaggedArray detached = pauseSession(
                    "pipeline_stalled", true);
            if (detached.isComplete()) return false;
            notice = (LiveSession) detached.data;
            cloudGeneration = generationCounter.current();
        }
        // The detached client is closed after the lock is released. The status text is then
        // cleared before the recovering status is shown and the next key is connected.
        closeSessionQuietly(notice);
        synchronized (((InterpreterService) host.target).stateLock) {
            ((InterpreterService) host.target).statusText = "";
        }
        host.notifyPartial(cloudGeneration,
                "状态：同传响应异常，正在恢复；等待中文译音", "Gemini 连接中", 2);
        connectNextKey();
        return true;
    }

    /**
     * Only reports a failure that belongs to the current clock session: a zero or negative id, or
     * one from an earlier session, is ignored. The notice is posted to the main handler only when
     * the service builds one, while the status update and warning log always happen.
     */
    public final void reportTerminalFailure(long generation, long terminalGeneration, int errorCode,
                               String message) {
        if (terminalGeneration <= 0L || clock.currentSessionId() != terminalGeneration) return;
        InterpreterService session = (InterpreterService) host.target;
        String detail = "GEMINI_TERMINAL_FAILURE reason=".concat(
                InterpreterHelpers.errorCodeName(errorCode));
        FailureNotice failureNotice = session.buildTerminalNotice(terminalGeneration, errorCode, message,
                null, detail);
        if (failureNotice != null) {
            session.mainHandler.post(new ServiceRunnable(session, failureNotice, 23));
        }
        String status = CameraStateUtils.join("状态：", message, "；正在安全停止同传");
        host.notifyPartial(generation, status, "暂无可用", 8);
        Log.w("LIVE_INTERPRETER", "GEMINI_TERMINAL_FAILURE reason=".concat(message));
    }

    /**
     * Logs which recovery mode applies. Without a drain marker it waits for the turn's completion
     * boundary. With one, it schedules a 5-second watchdog task carrying the key, slot and marker.
     */
    public final void dropTurn(int key, TimedSlot cloudSession, long generation, ContextKey drainSession) {
        logEvent(cloudSession.windowMs, "CLOUD_AUDIO_QUEUE_BACKPRESSURE action=drop_turn recovery=" +
                (drainSession == null ? "completion_boundary" : "await_completion") +
                (drainSession == null ? "" : " watchdogMs=5000"));
        host.notifyResult(3, generation, "状态：译音短暂积压，已跳过当前片段；同传继续运行");
        if (drainSession == null) return;
        handler.postDelayed(new WorkerTask(this, key, cloudSession, drainSession, 2),
                5_000L);
    }

    /**
     * Called after an audio gap to decide between connecting a key, giving up as blocked or
     * keyless, or restarting the live session. It does nothing once the cloud is terminal or
     * blocked. The fields are read into locals without the lock, so the state code comes from a
     * single snapshot.
     */
    public final void checkRestart() {
        if (cloudTerminal || cloudBlocked) return;
        LiveSession client = activeSession;
        KeyPool pool = keyPool;
        boolean running = ((InterpreterService) host.target).running;
        boolean wasStopping = stopping;
        // The nested choice gives 1 when not running or stopping, 2 with no client but a usable
        // key, 5 with no client and no usable key, 4 for a blocked client and 3 for a live one.
        // CameraStateUtils.ordinal turns that into the code tested below.
        int musicSession = CameraStateUtils.ordinal(
                running && !wasStopping ? client == null ? pool != null && pool.hasUsableKey() ? 2 : 5 :
                        client.blocked ? 4 : 3 : 1);
        if (musicSession == 0) return;
        if (musicSession == 1) {
            connectNextKey();
            return;
        }
        if (musicSession == 3) {
            onCloudBlocked(client);
            Log.i("LIVE_INTERPRETER",
                    "GEMINI_RESTART_SKIPPED reason=blocked_after_audio_gap");
            return;
        }
        if (musicSession == 4) {
            onNoKeyLeft();
            return;
        }
        // restartSession gives -1 when the service stopped, the client is no longer the active
        // one, or pausing was declined; no reconnect is attempted then.
        long recoveryGeneration = restartSession(client, "audio_gap");
        if (recoveryGeneration < 0L) return;
        host.notifyResult(2, recoveryGeneration,
                "状态：视频已切换，正在重新同步 Gemini；暂停译音");
        connectNextKey();
        Log.i("LIVE_INTERPRETER", "GEMINI_RESTART reason=audio_resumed_after_gap");
    }

    /**
     * Same decision as checkRestart, but triggered by a break in microphone routing. The silence
     * tracker is reset first, and only if the given client is still the active one, so a stale
     * client cannot disturb current playback tracking.
     */
    public final void reevaluateAudioRoute(LiveSession client) {
        synchronized (lock) {
            if (client == activeSession) {
                silenceTracker.reset();
            }
        }
        if (cloudTerminal || cloudBlocked) return;
        KeyPool pool = keyPool;
        boolean running = ((InterpreterService) host.target).running;
        boolean wasStopping = stopping;
        int musicSession = CameraStateUtils.ordinal(
                running && !wasStopping ? client == null ? pool != null && pool.hasUsableKey() ? 2 : 5 :
                        client.blocked ? 4 : 3 : 1);
        if (musicSession == 0) return;
        if (musicSession == 1) {
            connectNextKey();
            return;
        }
        if (musicSession == 3) {
            onCloudBlocked(client);
            return;
        }
        if (musicSession == 4) {
            onNoKeyLeft();
            return;
        }
        long recoveryGeneration = restartSession(client, "audio_record_discontinuity");
        if (recoveryGeneration < 0L) return;
        host.notifyPartial(recoveryGeneration, "状态：音频采集已恢复，正在重新同步 Gemini",
                "Gemini 连接中", 2);
        connectNextKey();
        Log.w("LIVE_INTERPRETER", "GEMINI_RESTART reason=audio_record_discontinuity");
    }

    /**
     * Moves to the next key only for authentication, permission or quota-exhausted errors, and
     * only when the failing slot still owns the active session and the pool allows rotating away
     * from that key. The rate limiter is reset so the new key does not inherit backoff, and the
     * old client is closed outside the lock before reconnecting.
     */
    public final boolean rotateKey(int key, TimedSlot cloudSession,
                      String message) {
        long generation;
        if (!"authentication".equals(message) && !"permission".equals(message) &&
                !"quota-exhausted".equals(message)) return false;
        LiveSession failedClient;
        synchronized (lock) {
            if (!isCurrentKey(key, cloudSession) || stopping || cloudTerminal ||
                    cloudBlocked || keyPool == null || !keyPool.canRotate(key)) {
                return false;
            }
            failedClient = detachSession(
                    "credential_change", false);
            // The session is already detached at this point, so a false return here leaves no
            // active session.
            if (!keyPool.rotate(key)) return false;
            reconnectPolicy.reset();
            awaitingReset = false;
            pendingCredential = null;
            generation = generationCounter.current();
        }
        closeSessionQuietly(failedClient);
        host.notifyPartial(generation,
                "当前 Key 不可用，正在尝试下一枚 Key", "Gemini 连接中", 2);
        connectNextKey();
        return true;
    }

    /**
     * Marks the cloud as terminally failed so that connectNextKey, checkRestart and
     * reevaluateAudioRoute stop trying. The current session is detached, the failure is reported,
     * and the client is closed, with the last two steps done outside the lock. It is ignored if
     * the slot no longer owns the active session.
     */
    public final void cloudTerminalFailure(int key, TimedSlot cloudSession,
                              int errorCode, String message) {
        LiveSession failedClient;
        long generation;
        long cloudGeneration;
        synchronized (lock) {
            if (!isCurrentKey(key, cloudSession)) return;
            cloudTerminal = true;
            cloudBlocked = false;
            failedClient = detachSession("cloud_terminal_failure", false);
            generation = generationCounter.current();
            cloudGeneration = cloudSession.windowMs;
        }
        reportTerminalFailure(generation, cloudGeneration, errorCode, message);
        closeSessionQuietly(failedClient);
    }

    /**
     * Routes one mic buffer, checking in this order: the handoff queue if a handoff is in
     * progress, then the short pending window, then the pre-open buffer while sessionOpen is
     * false, and otherwise a direct send. Buffers are dropped when empty, or when there is no
     * usable client, during stopping, or while awaiting a reset. Any path that discards audio
     * falls through to reevaluateAudioRoute after the lock is released.
     */
    public final void onMicSamples(float[] samples) {
        LiveSession activeClient;
        synchronized (lock) {
            activeClient = activeSession;
            if (samples.length == 0 || activeClient == null || activeClient.blocked || stopping ||
                    awaitingReset) {
                return;
            }
            if (audioTracker.firstTimestamp >= 0L && samples.length != 0) {
                double energy = 0.0;
                for (float sample : samples) energy += sample * sample;
                // Mean-square threshold for counting a buffer as speech; for example, 160 samples
                // of amplitude 0.01 give 1e-4, which counts, while amplitude 0.005 gives 2.5e-5,
                // which does not.
                if (energy / samples.length >= 3.6e-5d) {
                    audioTracker.elapsedMillis = Math.min(160_000L,
                            audioTracker.elapsedMillis + samples.length);
                }
            }
            if (handoffAudio.inProgress) {
                long now = SystemClock.elapsedRealtime();
                if (!handoffAudio.inProgress || samples.length == 0 ||
                        handoffAudio.isExpired(now) || samples.length > 160_000 - handoffAudio.count) {
                    String reason = handoffAudio.isExpired(now) ? "expired" : "capacity";
                    discardHandoff(samples.length, reason);
                } else {
                    handoffAudio.timestamps.addLast(
                            new FloatData(samples.clone(), now));
                    handoffAudio.count += samples.length;
                    int sent = drainHandoffBuffer(activeClient, now,
                            (int) Math.min(Integer.MAX_VALUE, samples.length * 2L));
                    if (sent < 0) {
                        discardHandoff(0, "expired");
                    } else {
                        if (handoffAudio.flagged && handoffAudio.timestamps.isEmpty()) {
                            handoffAudio.clearAndCount();
                        }
                        return;
                    }
                }
            } else if (pendingAudio.active) {
                long now = SystemClock.elapsedRealtime();
                if (!pendingAudio.active || samples.length == 0 ||
                        pendingAudio.isExpired(now) ||
                        samples.length > 6400 - pendingAudio.count) {
                    String reason = pendingAudio.isExpired(now) ? "expired" : "capacity";
                    logDiscard(pendingAudio.reset() + samples.length, "discard", reason);
                } else {
                    // The window's expiry timer starts with its first queued buffer.
                    if (pendingAudio.count == 0) pendingAudio.lastTime = now;
                    pendingAudio.queue.addLast(samples.clone());
                    pendingAudio.count += samples.length;
                    return;
                }
            } else if (!sessionOpen) {
                handoffBuffer.append(samples);
                return;
            } else {
                activeClient.sendAudio(samples);
                return;
            }
        }
        reevaluateAudioRoute(activeClient);
    }

    /**
     * Opens a LiveSession for the pool's current key. The key index is chosen outside the lock and
     * everything is re-verified inside it: running, not stopping or terminal, rotation pending,
     * the same pool and index, and no active session. With no usable key while running, it instead
     * ends the run as terminal and reports exhausted quotas.
     */
    public final void connectNextKey() {
        if (cloudTerminal || cloudBlocked) return;
        KeyPool pool = keyPool;
        if (pool == null || !pool.hasUsableKey()) {
            if (((InterpreterService) host.target).running) {
                long revision;
                long cloudSession;
                synchronized (lock) {
                    cloudTerminal = true;
                    sessionOpen = false;
                    revision = resetGeneration(
                            "cloud_paused", false, true, false);
                    cloudSession = lastTurnSeq;
                }
                reportTerminalFailure(revision, cloudSession, 2,
                        "Gemini Key 配额均已用尽");
            }
            return;
        }
        if (!((InterpreterService) host.target).running) return;
        int key = pool.currentIndex();
        long session;
        synchronized (lock) {
            if (!((InterpreterService) host.target).running || stopping || cloudTerminal || cloudBlocked ||
                    !keyRotationPending || pool != keyPool || !pool.hasUsableKey() ||
                    pool.currentIndex() != key || activeSession != null) {
                return;
            }
            session = clock.currentSessionId();
            long cloudSession = turnCaptureMillis;
            // The slot records the generation current at connect time, so any reset before the
            // connect completes makes this slot stale.
            TimedSlot slot = new TimedSlot(generationCounter.current(), session, cloudSession);
            String credential = pendingCredential;
            ApiKeyStore.setKeyState(service, key, KeyState.UNKNOWN);
            LiveSession candidate = new LiveSession(pool.currentKey(),
                    new CloudAudioCallback(key, slot, this), logger, credential, cloudSession, "zh-Hans");
            if (candidate.currentSocket != null) {
                // Configuration must happen before the socket exists; both guards throw if the new
                // client already has one.
                throw new IllegalStateException("Configure before connect");
            }
            candidate.rateLimiter = reconnectPolicy;
            if (candidate.currentSocket != null) {
                throw new IllegalStateException("Configure before connect");
            }
            candidate.callbackPolicy = callbackPolicy;
            slot.owner = candidate;
            // A second check after the client is built: if anything changed, the candidate is
            // closed instead of being installed.
            if (!((InterpreterService) host.target).running || stopping || pool != keyPool ||
                    !pool.hasUsableKey() || pool.currentIndex() != key || activeSession != null ||
                    slot.startMs != generationCounter.current()) {
                closeSessionQuietly(candidate);
                return;
            }
            activeSession = candidate;
            pendingCredential = null;
            // connect() is called while still holding the lock, so no other path can see
            // activeSession set before the connect has been requested.
            candidate.connect();
        }
        Log.i("LIVE_INTERPRETER",
                "GEMINI_CONNECT model=gemini-3.5-live-translate-preview target=zh-Hans keySlot=" +
                        (key + 1) + " configuredKeys=" + pool.count());
        logEvent(session, "GEMINI_CONNECT keySlot=" + (key + 1) + " configuredKeys=" +
                        pool.count());
    }

    /**
     * Queues one cloud audio reply for playback and returns the player status. It returns 2 when
     * the data is empty, the player is stopped or disabled, or playback turns off before the
     * locked re-check. It returns 4 for a rate other than 24000 or an odd byte count, and it also
     * stops the player then. Otherwise enqueueChunk's result is returned, where 3 disables
     * playback and 1 starts the worker.
     */
    public final int enqueueCloudAudio(TimedSlot cloudSession, byte[] data, String mimeType) {
        CloudAudioPlayer player = ((InterpreterService) host.target).audioPlayer;
        int status;
        enqueue:
        {
            if (data.length != 0 && !player.stopped.get() && player.playbackEnabled) {
                int sampleRate = PcmMimeParser.parsePcmRate(mimeType);
                if (sampleRate != 24000) {
                    sampleRate = 0;
                }
                if (sampleRate == 0 || (data.length & 1) != 0) {
                    Log.e("LIVE_INTERPRETER", "CLOUD_AUDIO_FORMAT_INVALID action=stop");
                    player.stopped.compareAndSet(false, true);
                    status = 4;
                } else {
                    synchronized (player.stateLock) {
                        if (player.playbackEnabled && !player.stopped.get()) {
                            synchronized (player.queueLock) {
                                // Both player locks are held while queuing, state first, then
                                // queue; the chunk carries the player's current generation and its
                                // duration in milliseconds.
                                status = player.enqueueChunk(new ByteChunk(sampleRate, player.generation.get(),
                                        CloudAudioPlayer.pcmBytesToMillis(data.length, sampleRate), data));
                            }
                            if (status == 3) {
                                player.playbackEnabled = false;
                            } else if (status == 1) {
                                player.startWorker();
                            }
                            break enqueue;
                        }
                    }
                    status = 2;
                }
            } else {
                status = 2;
            }
        }
        if (status == 1) {
            if (cloudSession.owner != null && data.length != 0 &&
                    (data.length & 1) == 0) {
                long measuredEnergy = 0L;
                for (int sampleIndex = 0; sampleIndex < data.length;
                        sampleIndex += 2) {
                    // Reads little-endian signed 16-bit samples: the low byte is masked to
                    // unsigned, and the high byte keeps its sign through the shift.
                    long sample = (short) (data[sampleIndex] & 0xff |
                            data[sampleIndex + 1] << 8);
                    measuredEnergy += sample * sample;
                }
                // The mean-square threshold 1024 corresponds to an RMS of 32. For example, samples
                // 40 and -40 give (1600+1600)/2 = 1600, which marks audio as received.
                if (measuredEnergy / (data.length / 2) >= 1024L) {
                    cloudSession.owner.markAudioReceived(SystemClock.elapsedRealtime());
                }
            }
            if (!GenerationCounter.isSilent(data)) {
                gapDetector.possibleLoss = false;
            }
            PipelineStats stats = logger;
            long captureId = cloudSession.graceMs;
            long generation = cloudSession.startMs;
            long now = SystemClock.elapsedRealtime();
            boolean silent = GenerationCounter.isSilent(data);
            synchronized (stats) {
                // Records when the first audible reply arrived after the expected offset
                if (stats.isCurrent(captureId, generation) && !silent && stats.sentAt >= 0L) {
                    long readyAt = stats.readyAt;
                    if (readyAt >= 0L) {
                        long offset = stats.offsetMs;
                        // Measured only once per capture and generation: the first non-silent
                        // chunk at or after readyAt plus offset stores now minus offset.
                        if (now >= readyAt + offset && stats.firstAudibleAt < 0L) {
                            stats.firstAudibleAt = now - offset;
                        }
                    }
                }
            }
        }
        return status;
    }

    /**
     * Moves the active client from ACTIVE to RECOVERY and then detaches it; callers hold `lock`.
     * It returns code 1 with the detached client, code 2 when there was no active client, and code
     * 3 when the client was left in place. Code 3 happens when the client is rate-limited and the
     * reason is not a user or network pause, or when its state is TERMINAL.
     */
    public final FlaggedArray pauseSession(String reason, boolean preserveHandoff) {
        LiveSession client = activeSession;
        if (client != null) {
            boolean allowBackendPause = "user_pause".equals(reason) ||
                    "network_unavailable".equals(reason) ||
                    "network_monitor_unavailable".equals(reason);
            boolean moved = false;
            synchronized (client) {
                check:
                {
                    if (!allowBackendPause) {
                        RateLimiter limiter = client.rateLimiter;
                        long now = SystemClock.elapsedRealtime();
                        boolean held;
                        synchronized (limiter) {
                            // A session counts as held while its limiter is flagged or its window
                            // end is still in the future.
                            held = limiter.limited || limiter.windowEnd > now;
                        }
                        if (held) break check;
                    }
                    AtomicReference state = client.stateHolder.value;
                    while (true) {
                        SessionState current = (SessionState) state.get();
                        // A session already in RECOVERY counts as moved, so a repeated pause still
                        // detaches it.
                        if (current == SessionState.RECOVERY) {
                            moved = true;
                            break;
                        }
                        if (current == SessionState.TERMINAL) break;
                        boolean swapped = false;
                        do {
                            if (state.compareAndSet(SessionState.ACTIVE, SessionState.RECOVERY)) {
                                swapped = true;
                                break;
                            }
                        } while (state.get() == SessionState.ACTIVE);
                        if (swapped) {
                            moved = true;
                            break;
                        }
                    }
                }
            }
            if (!moved) return new FlaggedArray(3, (Object) null);
        }
        LiveSession detached = detachSession(reason,
                preserveHandoff);
        return new FlaggedArray(detached == null ? 2 : 1, detached);
    }

    /**
     * Pauses and detaches the given client if it is still the active one, then closes it after
     * releasing the lock. It returns the generation created by the pause, or -1 when the service
     * is not running, the client is null or no longer active, or pausing was declined.
     */
    public final long restartSession(LiveSession client, String reason) {
        LiveSession candidate;
        long generation;
        synchronized (lock) {
            if (!((InterpreterService) host.target).running || client == null ||
                    activeSession != client) return -1L;
            FlaggedArray paused = pauseSession(reason, true);
            if (paused.isComplete()) return -1L;
            candidate = (LiveSession) paused.data;
            generation = generationCounter.current();
        }
        closeSessionQuietly(candidate);
        return generation;
    }

    /**
     * Clears all session state under the lock, drops the key pool, and releases network
     * monitoring. The previous client is returned but not closed, so closing it is left to the
     * caller. Incrementing sessionSeq makes events posted before the stop carry an outdated
     * sequence.
     */
    public final LiveSession stop() {
        LiveSession previous;
        synchronized (lock) {
            previous = activeSession;
            silenceTracker.reset();
            sessionOpen = false;
            connectPending = false;
            recoveryPending = false;
            sessionTag = "";
            pacingState.reset();
            lastSessionTag = "";
            audioTracker.reset();
            resetSession("session_stop");
            gapDetector.disconnected = false;
            gapDetector.possibleLoss = false;
            activeSession = null;
            keyPool = null;
            pendingCredential = null;
            startedAtMillis = 0L;
            lastAudioAtMillis = 0L;
            sessionSeq++;
            keyRotationPending = false;
            stopping = false;
        }
        reconnectScheduler.releaseActive();
        return previous;
    }

    /**
     * Clears the active session and resets the generation with host notification; the caller must
     * hold `lock`. When preserveTags is true, session tags and pacing state are also cleared; when
     * false, those stay and only the audio tracker and pending flags reset. It returns the
     * detached client, which may be null, for closing outside the lock.
     */
    public final LiveSession detachSession(String reason, boolean preserveTags) {
        LiveSession candidate = activeSession;
        silenceTracker.reset();
        sessionOpen = false;
        if (preserveTags) {
            connectPending = false;
            recoveryPending = false;
            sessionTag = "";
            pacingState.reset();
            lastSessionTag = "";
            audioTracker.reset();
        } else {
            audioTracker.reset();
            connectPending = false;
            recoveryPending = false;
        }
        startedAtMillis = 0L;
        pendingCredential = null;
        activeSession = null;
        resetSession(reason);
        return candidate;
    }

    /**
     * Logs the cleared handoff samples plus extra samples that were never queued, with the reason
     * prefixed; for example, "capacity" is logged as "handoff_capacity".
     */
    public final void discardHandoff(int withoutAudio, String reason) {
        String eventReason = "handoff_".concat(reason);
        logDiscard(handoffAudio.clearAndCount() + withoutAudio, "discard", eventReason);
    }

    /**
     * Sends queued handoff audio under a token bucket and returns the number of samples sent. It
     * returns 0 when the session is not open, not flagged, or no handoff is in progress, and -1
     * when the handoff has expired or the clock reads earlier than the last drain. A send refusal
     * stops the loop and leaves the unsent audio queued.
     */
    public final int drainHandoffBuffer(LiveSession client, long now, int byteBudget) {
        if (!sessionOpen || !handoffAudio.flagged) return 0;
        ArrayDeque queue = handoffAudio.timestamps;
        if (!handoffAudio.inProgress) return 0;
        if (handoffAudio.isExpired(now) || now < handoffAudio.startedAt) return -1;
        // Sending budget refills at 32 samples per elapsed millisecond
        long maxN = 3200L;
        // The bucket refills by 32 samples per millisecond, capped at 3200, and startedAt is
        // reused as the last drain time. For example, 50 ms after the last drain with level 1000,
        // the level becomes min(3200, 1000+1600) = 2600.
        long potentialN = Math.min(maxN, (now - handoffAudio.startedAt) * 32L);
        handoffAudio.level = (int) Math.min(maxN, handoffAudio.level + potentialN);
        handoffAudio.startedAt = now;
        int maxSamples = Math.min(Math.max(0, byteBudget), handoffAudio.level);
        int sentTotal = 0;
        while (!queue.isEmpty()) {
            FloatData candidate = (FloatData) queue.peekFirst();
            if (candidate.values == null) {
                // A stream-end marker at the head is sent before any later audio; if it is
                // refused, the loop stops and the marker stays for the next drain.
                if (!client.sendStreamEnd(false)) {
                    break;
                } else {
                    queue.removeFirst();
                    continue;
                }
            }
            int pendingN = 0;
            // Each batch may span several chunks, starting at each chunk's index; the 6400 limit
            // never binds because maxSamples is already at most 3200.
            int target = Math.min(maxSamples, 6400);
            for (FloatData chunk : (ArrayDeque<FloatData>) queue) {
                if (chunk.values == null || pendingN >= target) break;
                int remaining = chunk.values.length - chunk.index;
                pendingN += Math.min(remaining, target - pendingN);
            }
            float[] batch = new float[pendingN];
            int pos = 0;
            for (FloatData floatData : (ArrayDeque<FloatData>) queue) {
                if (floatData.values == null || pos >= pendingN) break;
                int n = Math.min(floatData.values.length - floatData.index, pendingN - pos);
                System.arraycopy(floatData.values, floatData.index, batch, pos, n);
                pos += n;
            }
            // A zero-sized batch means the budget is used up, which ends the loop.
            if (pendingN <= 0 || !client.sendAudio(batch)) {
                break;
            }
            handoffAudio.count -= pendingN;
            int toRemove = pendingN;
            // Consumes exactly the sent samples from the front, advancing partial chunks by their
            // index and removing those that are exhausted.
            while (toRemove > 0) {
                FloatData first = (FloatData) queue.peekFirst();
                int available = first.values.length - first.index;
                int removed = Math.min(toRemove, available);
                first.index += removed;
                toRemove -= removed;
                if (first.index == first.values.length) queue.removeFirst();
            }
            maxSamples -= pendingN;
            handoffAudio.level -= pendingN;
            sentTotal += pendingN;
        }
        return sentTotal;
    }

    /**
     * True for the first 10 seconds after sessionStartedAt while a handoff is in progress and not
     * expired. recoverStalled refuses to act during this window.
     */
    public final boolean isInGraceWindow() {
        long now = SystemClock.elapsedRealtime();
        return handoffAudio.inProgress && sessionStartedAt >= 0L && now >= sessionStartedAt &&
                now - sessionStartedAt < 10_000L && !handoffAudio.isExpired(now);
    }

    /**
     * Starts a new generation and returns it; callers hold `lock`. The drain marker and pre-open
     * buffer are always cleared. discardVisibleTurn also releases held output and drops pending
     * audio, and drops handoff audio unless preserveAudio is set. The counter flags are cleared
     * inside the counter's own monitor; for example, generation 7 becomes 8, and the turn markers
     * are restamped with 8.
     */
    public final long resetGeneration(String reason, boolean preserveHandoff,
                                     boolean discardVisibleTurn, boolean preserveAudio) {
        playbackQueue.source = null;
        handoffBuffer.chunks.clear();
        handoffBuffer.size = 0;
        if (discardVisibleTurn) {
            outputHeld = false;
            if (!preserveAudio) {
                int discarded = handoffAudio.clearAndCount();
                if (discarded > 0) logDiscard(discarded, "discard", "handoff_generation");
            }
            int discarded = pendingAudio.reset();
            if (discarded > 0) {
                logDiscard(discarded, "discard", "generation");
            }
        }
        textBuffer.clear();
        turnTracker.reset();
        logState.reset("generation");
        GenerationCounter counter = generationCounter;
        long revision;
        synchronized (counter) {
            counter.generation += 1L;
            counter.inputSeen = false;
            counter.outputSeen = false;
            counter.turnComplete = false;
            counter.interrupted = false;
            counter.goAway = false;
            counter.pendingChunks = 0;
            counter.resetCount += 1L;
            counter.clearPending();
            revision = counter.generation;
        }
        TurnMarkers markers = turnMarkers;
        markers.generation = revision;
        markers.completedMs = -1L;
        markers.finalizedMs = -1L;
        markers.committedMs = -1L;
        markers.startedMs = -1L;
        markers.segmentCount = 0;
        if (logger != null) {
            // Stop and pause reasons clear the latency offsets of the current capture.
            // Reconnect-type reasons record a reconnect with a timestamp, and any other reason is
            // logged as a plain generation change.
            if ("session_stop".equals(reason) || "user_pause".equals(reason)) {
                PipelineStats stats = logger;
                long captureId = turnCaptureMillis;
                synchronized (stats) {
                    if (stats.isCapture(captureId)) {
                        stats.offsetMs = -1L;
                        stats.offsetEndMs = -1L;
                    }
                }
            } else if ("gemini_reconnecting".equals(reason) ||
                    "network_unavailable".equals(reason) ||
                    "default_network_changed".equals(reason) ||
                    "pipeline_stalled".equals(reason) ||
                    "audio_record_discontinuity".equals(reason) ||
                    "manual_resync".equals(reason) ||
                    "audio_gap".equals(reason)) {
                logger.onReconnectGeneration(turnCaptureMillis, SystemClock.elapsedRealtime(), revision);
            } else {
                logger.onGenerationChanged(turnCaptureMillis, revision);
            }
        }
        // preserveHandoff also suppresses sending the reason text to the host.
        if (!preserveHandoff) host.sendText(reason);
        return revision;
    }

    /**
     * Full reset: it notifies the host, drops the visible turn and drops all buffered handoff
     * audio.
     */
    public final void resetSession(String reason) {
        resetGeneration(reason, false, true, false);
    }

    /**
     * Requires a running, non-stopping, non-terminal, non-blocked controller whose current key is
     * `key` and whose active client is the one the slot owns.
     */
    public final boolean isActiveFor(int key, TimedSlot cloudSession) {
        KeyPool pool = keyPool;
        return ((InterpreterService) host.target).running && !stopping && !cloudTerminal && !cloudBlocked &&
                pool != null && pool.currentIndex() == key &&
                cloudSession.owner != null && activeSession == cloudSession.owner;
    }

    /**
     * Same ownership and key test as isActiveFor, but without the stopping, terminal and blocked
     * flags.
     */
    public final boolean isCurrentKey(int key, TimedSlot cloudSession) {
        KeyPool pool = keyPool;
        return ((InterpreterService) host.target).running && pool != null && pool.currentIndex() == key &&
                cloudSession.owner != null && activeSession == cloudSession.owner;
    }

    /**
     * Adds the generation stamp check, so a slot from before any reset fails even if its client is
     * still active.
     */
    public final boolean isCurrentGeneration(int key, TimedSlot cloudSession) {
        return canUseSession(key, cloudSession) &&
                cloudSession.startMs == generationCounter.current();
    }

    /**
     * When the client has a lease, the client must both hold it and accept it; with no lease set,
     * ownership alone is enough.
     */
    public final boolean canUseSession(int key, TimedSlot cloudSession) {
        if (!isActiveFor(key, cloudSession)) return false;
        LiveSession client = cloudSession.owner;
        Lease lease = (Lease) client.lease.get();
        return lease == null || client.holdsLease(lease) && client.acceptsLease(lease);
    }

    /**
     * For example, logDiscard(320, "discard", "expired") logs "INPUT_BOUNDARY action=discard
     * reason=expired samples=320" under lastTurnSeq.
     */
    public final void logDiscard(int withoutAudio, String enabled, String metricDetail) {
        logEvent(lastTurnSeq, "INPUT_BOUNDARY action=" + enabled + " reason=" + metricDetail +
                " samples=" + withoutAudio);
    }

    public final void logEvent(long normalizedFinalNs, String finalSentence) {
        eventSink.log(normalizedFinalNs, finalSentence);
    }

    /**
     * Read under the lock, so the generation and outputHeld come from one consistent moment.
     */
    public final String describeState(long turnId) {
        synchronized (lock) {
            return " generation=" + generationCounter.current() + " outputHeld=" + outputHeld +
                    logState.describe(turnId);
        }
    }

    /** A language code or transcript as a short single-token label for log lines; "und" when empty. */
    public static String describeLanguage(String value) {
        return value == null || value.trim().isEmpty() ? "und" : PipelineStats.sanitizeLabel(value.trim());
    }

    /**
     * Returns a warning suffix only while a possible loss is flagged and the controller is not
     * stopping; otherwise it returns an empty string, so callers can always append the result.
     */
    public final String gapWarning() {
        synchronized (lock) {
            return gapDetector.possibleLoss && !stopping ? "；断线期间可能遗漏，无法保证补回" : "";
        }
    }

    /**
     * Builds a streak of continuous playback for the tracked generation, using cloudSession as the
     * sample count. A non-positive count or negative time clears the tracker. A gap of over 100
     * ms, time going backwards, or a crossfade restarts the streak. For example, updates at 1000
     * and 1150 ms break the streak, while 1000 and 1080 ms extend it.
     */
    public final void onPlaybackProgress(
            int cloudSession, long generation, long now,
            boolean crossfade) {
        synchronized (lock) {
            if (!((InterpreterService) host.target).running || stopping || cloudTerminal) return;
            FrameStamp tracker = silenceTracker;
            if (generation != tracker.generation) return;
            if (now < 0L || cloudSession <= 0) {
                tracker.lastTimestamp = -1L;
                tracker.streakStart = -1L;
                tracker.streakSamples = 0L;
                return;
            }
            if (tracker.lastTimestamp >= 0L && (now < tracker.lastTimestamp
                    || now - tracker.lastTimestamp > 100L)) {
                tracker.streakStart = -1L;
                tracker.streakSamples = 0L;
            }
            tracker.lastTimestamp = now;
            if (crossfade) {
                tracker.streakStart = -1L;
                tracker.streakSamples = 0L;
                return;
            }
            if (tracker.streakStart < 0L) tracker.streakStart = now;
            // The streak length saturates at 38,400 samples.
            tracker.streakSamples = Math.min(38_400L, tracker.streakSamples + cloudSession);
        }
    }

    /**
     * Ends cloud use for a client the backend marked as blocked. The client must still be the
     * active one, and the pause can be declined for a rate-limited session, because
     * "cloud_blocked" is not one of the reasons allowed to pause a limited session. On success the
     * cloud is marked terminal, the failure is reported with code 1, and the client is closed
     * outside the lock.
     */
    public final void onCloudBlocked(LiveSession client) {
        LiveSession candidate;
        long generation;
        long cloudSession;
        synchronized (lock) {
            if (!((InterpreterService) host.target).running || stopping || client == null ||
                    activeSession != client || !client.blocked) return;
            FlaggedArray detached = pauseSession(
                    "cloud_blocked", false);
            if (detached.isComplete()) return;
            candidate = (LiveSession) detached.data;
            cloudTerminal = true;
            generation = generationCounter.current();
            cloudSession = lastTurnSeq;
        }
        reportTerminalFailure(generation, cloudSession, 1,
                "Gemini 云同传不可用");
        closeSessionQuietly(candidate);
    }

    /**
     * Declares the run terminal only when nothing is connected and the pool has no usable key. The
     * reset uses a reason outside the reconnect list, so it is logged as a plain generation
     * change.
     */
    public final void onNoKeyLeft() {
        long generation;
        long cloudSession;
        synchronized (lock) {
            KeyPool pool = keyPool;
            if (!((InterpreterService) host.target).running || stopping || activeSession != null ||
                    (pool != null && pool.hasUsableKey())) {
                return;
            }
            cloudTerminal = true;
            sessionOpen = false;
            generation = resetGeneration(
                    "cloud_no_active_key", false, true, false);
            cloudSession = lastTurnSeq;
        }
        reportTerminalFailure(generation, cloudSession, 2,
                "Gemini Key 配额均已用尽");
    }

    /**
     * Called at input boundaries to push out buffered audio. It returns true when there is nothing
     * left to wait for and false when the caller should try again later. allowInactiveSession
     * means a boundary was reached: a stream-end marker is added, and the pending window is
     * processed even if it is not active. Expiry, a send rejection or a failed drain falls through
     * to reevaluateAudioRoute and returns true.
     */
    public final boolean flushPending(boolean allowInactiveSession) {
        LiveSession activeClient;
        synchronized (lock) {
            activeClient = activeSession;
            boolean linkActive = activeClient != null && !activeClient.blocked && !stopping && !awaitingReset;
            flush:
            {
                if (handoffAudio.inProgress) {
                    // Outside a boundary, a flagged handoff whose queue is empty is finished, so
                    // it is cleared.
                    if (!allowInactiveSession && handoffAudio.flagged && handoffAudio.timestamps.isEmpty()) {
                        if (handoffAudio.timestamps.isEmpty()) {
                            handoffAudio.clearAndCount();
                        }
                        return true;
                    }
                    long now = SystemClock.elapsedRealtime();
                    if (handoffAudio.isExpired(now)) {
                        discardHandoff(0, "expired");
                        break flush;
                    }
                    if (allowInactiveSession) {
                        ArrayDeque queue = handoffAudio.timestamps;
                        if (!handoffAudio.inProgress || handoffAudio.isExpired(now)) {
                            discardHandoff(0, "expired");
                            break flush;
                        }
                        // A null chunk marks where the stream end must be sent
                        FloatData tail = (FloatData) queue.peekLast();
                        // Only one trailing marker is added, even when this is called repeatedly
                        // at the same boundary.
                        if (tail == null || tail.values != null) {
                            queue.addLast(new FloatData(null, now));
                        }
                    }
                    if (!linkActive) {
                        return false;
                    }
                    // The drain budget is 3200 samples, the bucket maximum; the handoff counts as
                    // finished only once its queue is empty.
                    if (drainHandoffBuffer(activeClient, now, 3200) >= 0) {
                        return handoffAudio.timestamps.isEmpty();
                    }
                    discardHandoff(0, "expired");
                } else {
                    if (!allowInactiveSession && !pendingAudio.active) {
                        return true;
                    }
                    if (!sessionOpen || !linkActive) {
                        boolean wasOpen = sessionOpen;
                        int buffered = handoffBuffer.size;
                        // If the link is usable but the session is not open yet and audio is
                        // buffered, the window is kept active and the caller retries later;
                        // otherwise pending audio is dropped.
                        boolean holdForSession = !wasOpen && linkActive && buffered > 0;
                        if (holdForSession) {
                            pendingAudio.active = true;
                            return false;
                        }
                        int discarded = pendingAudio.reset();
                        if (discarded > 0) {
                            logDiscard(discarded, "discard", "generation");
                        }
                        return true;
                    }
                    pendingAudio.active = true;
                    // The stream end is sent before the merged audio; if it is refused, the
                    // pending audio stays queued and false is returned.
                    if (!activeClient.sendStreamEnd(false)) return false;
                    if (pendingAudio.isExpired(SystemClock.elapsedRealtime())) {
                        logDiscard(pendingAudio.reset(), "discard", "expired");
                    } else {
                        int totalPending = pendingAudio.count;
                        float[] merged = new float[totalPending];
                        int position = 0;
                        // Chunks are concatenated in arrival order into one array sized by the
                        // window's count, then the window is reset before sending.
                        for (float[] data : (ArrayDeque<float[]>) pendingAudio.queue) {
                            System.arraycopy(data, 0, merged, position, data.length);
                            position += data.length;
                        }
                        pendingAudio.reset();
                        if (totalPending == 0) return true;
                        if (activeClient.sendAudio(merged)) {
                            logDiscard(totalPending, "release", "committed");
                            return true;
                        }
                        logDiscard(totalPending, "discard", "send_rejected");
                    }
                }
            }
        }
        if (activeClient != null) {
            reevaluateAudioRoute(activeClient);
        }
        return true;
    }
}
