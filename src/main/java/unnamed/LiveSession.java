/*
 * Runs one Gemini Live WebSocket session on a single scheduled executor. connect opens a socket
 * through DispatchFunction, bumps generation and arms a 5 s setup watchdog. sendAudio and
 * sendStreamEnd post numbered tasks, and handleServerMessage parses replies through
 * LiveSessionAdapter and decides readiness. Losses go through handleDisconnect, and go-away
 * handoffs are DelayedJobState jobs moved along by openReplacement, startReconnect, runJob and
 * finishReconnect. lock guards the socket fields and input policy, this guards job state, and
 * close marks the session terminal and shuts the executor down.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.calnomex.livevoiceinterpreter.PipelineStats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Gemini Live connection for a key: opens the WebSocket, sends the setup, streams 16 kHz PCM
 * in order, parses the server messages and hands the results to the callback. Reconnects,
 * resumption handles and go-away handoffs are tracked here; the socket listeners and the
 * message handlers call back into it.
 */
public final class LiveSession {
    /**
     * Used both as the setup's model path and as the model name attached to parsed errors.
     */
    public static final String MODEL = "gemini-3.5-live-translate-preview";
    public static final AtomicLong connectionCounter = new AtomicLong();

    /**
     * Guards currentSocket, the active and setup flags, inputSequence and policy; the job methods
     * synchronize on this instead.
     */
    public final Object lock = new Object();
    public final Object stateLock = new Object();
    public final Object handleLock = new Object();
    public final Object resumptionLock = new Object();

    public final String apiKey;
    public final ErrorReporter errorReporter;
    public final SessionListener listener;
    public final PipelineStats stats;
    public final String targetLanguage;
    public final long sessionId;
    public final ClientWrapper clientWrapper;
    /**
     * A single thread, so posted audio and stream-end tasks run in posting order; after close it
     * rejects new work, which post and scheduleDelayed turn into false.
     */
    public final ScheduledExecutorService executor;
    public final LiveSession connectionTracker = this;
    public final ClockSource clock = new ClockSource(1);

    /** The socket audio goes to; null until connect. */
    public volatile Envelope currentSocket;
    public volatile Envelope watchdogSocket;
    public Envelope pendingEnvelope;
    /**
     * Mirrors currentSocket; detachEnvelope and releaseSocket clear it only with compareAndSet, so
     * a newer socket stored in the meantime is kept.
     */
    public final AtomicReference envelopeRef = new AtomicReference();
    /**
     * Holds the socket that received a go-away; abandonGoAway and runJob clear it only while it
     * still holds that socket.
     */
    public final AtomicReference pendingGoAway = new AtomicReference();
    public final AtomicReference progress = new AtomicReference();
    public final AtomicReference validatorRef = new AtomicReference();
    public final AtomicReference lease = new AtomicReference();
    /**
     * Lets the message handlers find the socket whose message is being parsed, without passing it
     * through the parser.
     */
    public final ThreadLocal currentEnvelope = new ThreadLocal();
    /**
     * Every socket opened and not yet released, including handoff replacements; the copy-on-write
     * set lets close iterate it while other threads remove entries.
     */
    public final Set openSockets = new CopyOnWriteArraySet();
    /**
     * Per-socket connection stats, added in connect and dropped in releaseSocket.
     */
    public final Map requests = new HashMap();
    public final Map counts = new HashMap();
    public final Set entries = new HashSet();
    /**
     * Bumped by connect, runJob and resetGeneration; audio tasks carry the value they were created
     * under, and isCurrent(long) tells whether that value is still the latest.
     */
    public final AtomicLong generation = new AtomicLong();
    /**
     * Timer token: each increment invalidates every DelayedTask scheduled under an older value,
     * because handleStale acts only when the token it gets is still the latest.
     */
    public final AtomicLong tokenSource = new AtomicLong();
    /**
     * Total PCM bytes handed to a socket; hasReplay uses it as the upper bound for a job's handle
     * offset.
     */
    public final AtomicLong sentBytes = new AtomicLong();
    /**
     * Consecutive reconnect count. It resets to 0 when a message arrives on a ready current
     * socket, feeds the backoff, and is logged one-based.
     */
    public final AtomicInteger retryAttempt = new AtomicInteger();

    /** Input order: sequence is the next chunk due, pendingSequence the reserved stream end. */
    public final BackoffPolicy policy = new BackoffPolicy();
    /** Snapshot of the resumable input offset. */
    public final BackoffPolicy backoff = new BackoffPolicy();
    public final ThrottleGate throttle = new ThrottleGate();
    /**
     * Points at the job whose replacement socket is connecting; finishReconnect clears it, and
     * reconnectSlot, when they still point at that job.
     */
    public final ServiceHolder holder = new ServiceHolder(0);
    public final ServiceHolder reconnectSlot = new ServiceHolder(0);
    public final TimedSlot recoveryWindow = new TimedSlot(-1L, 0L, 0L);
    public final ModelNames errorFactory = ModelNames.ofModel(MODEL);
    /** Set once a quota error stops the key; cleared by nothing. */
    public final Latch quota = new Latch();
    /** Set while the controller holds input back. */
    public final Latch blocker = new Latch();
    /** Set when the session closes. */
    public final Latch stopSignal = new Latch();
    /** Set when the setup watchdog fired for the current setup. */
    public final Latch watchdog = new Latch();
    public final InputMetrics metrics = new InputMetrics();
    public final StateHolder stateHolder = new StateHolder();
    public RateLimiter rateLimiter;
    public CallbackPolicy callbackPolicy;
    public Object currentTarget;
    public Object pendingTarget;
    public Object conditions;

    /**
     * Next chunk number to hand out; audio and stream-end markers share it, and each new socket's
     * policy.sequence starts from it.
     */
    public long inputSequence;
    public long resumeBase = -1L;
    public long handleUpdates;
    public long setupAt = -1L;
    public long lastActivityAt = -1L;
    public long lastTranscriptMs;
    public long lastSourceMs;
    public long lastGateMs;
    public long queueCapacityMs;
    /**
     * Offered in the setup on reconnect; cleared when a configuration failure turns compression
     * off.
     */
    public volatile String resumptionHandle;
    public volatile boolean resumeEnabled = true;
    public volatile boolean resumptionEnabled = true;
    /**
     * Cleared after the first configuration failure so the retry sets up without context
     * compression; nothing in this class sets it back.
     */
    public volatile boolean compressionEnabled = true;
    public volatile boolean contextCompression;
    public volatile boolean resuming;
    public volatile boolean compressing;
    public volatile boolean awaitingSetup;
    public volatile boolean setupComplete;
    public volatile boolean sessionReady;
    public volatile boolean firstAudioSeen;
    public volatile boolean firstTextSeen;
    public volatile boolean handleStale;
    public volatile boolean active;
    public volatile boolean started;
    public volatile boolean paused;
    public volatile boolean stopped;
    public volatile boolean stopping;
    public volatile boolean closing;
    public volatile boolean closed;
    public volatile boolean blocked;
    public volatile boolean enabled = true;
    public volatile boolean pendingRetry;
    public volatile boolean promoting;
    public volatile boolean backoffMs;
    public volatile boolean backoffCap;
    public Object pendingValue;
    // Go-away boundary: the input committed so far, its generation and the output sequence.
    public final Object inputLock = new Object();
    public final AtomicLong committedInput = new AtomicLong();
    public final InputCommitTracker inputCommitTracker = new InputCommitTracker();
    public long inputGeneration;
    public long outputSequence;
    public boolean goAwayReceived;
    public long lastAudioAt = -1L;
    public long lastSpeechAt = -1L;

    /**
     * Opens no socket: connect does that later. The executor, the callback listener and the
     * WebSocket client are created here.
     */
    public LiveSession(String apiKey, ErrorReporter callback, PipelineStats stats, String resumptionHandle,
                       long sessionId, String targetLanguage) {
        this.apiKey = apiKey;
        this.errorReporter = callback;
        this.stats = stats;
        this.resumptionHandle = resumptionHandle;
        this.sessionId = sessionId;
        this.targetLanguage = targetLanguage;
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.listener = new SessionListener(callback, executor);
        ClientBuilder builder = new ClientBuilder();
        // The client pings every 15 s, and its read timeout is set to 0 on the builder before the
        // client is built.
        builder.pingInterval = 15000;
        builder.readTimeoutMillis = 0;
        this.clientWrapper = new ClientWrapper(builder);
        // sequence 0 and pendingSequence -1 mean the first chunk is number 0 and no stream end is
        // reserved yet.
        this.policy.sequence = 0L;
        this.policy.pendingSequence = -1L;
    }

    // ---- setup and messages -------------------------------------------------------------

    public static JSONObject audioStreamEndMessage() {
        // put cannot fail with a constant key and a boolean value, so the checked exception is
        // rethrown unchecked only to satisfy the compiler.
        try {
            return new JSONObject().put("realtimeInput", new JSONObject().put("audioStreamEnd", true));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public final JSONObject buildSetup(String handle, boolean resume, boolean compression) throws JSONException {
        // Asks for audio replies in targetLanguage, with transcription of both the input and the
        // output switched on.
        JSONObject speech = new JSONObject().put("languageCode", targetLanguage);
        JSONObject generationConfig = new JSONObject()
                .put("responseModalities", new JSONArray().put("AUDIO"))
                .put("speechConfig", speech);
        JSONObject setup = new JSONObject()
                .put("model", "models/" + MODEL)
                .put("generationConfig", generationConfig)
                .put("inputAudioTranscription", new JSONObject())
                .put("outputAudioTranscription", new JSONObject());
        // With resume on, the sessionResumption block is always sent, carrying the handle only
        // when one exists; with resume off the block is left out.
        if (resume) {
            JSONObject resumption = new JSONObject();
            if (handle != null) {
                resumption.put("handle", handle);
            }
            setup.put("sessionResumption", resumption);
        }
        if (compression) {
            setup.put("contextWindowCompression", new JSONObject().put("slidingWindow", new JSONObject()));
            // compressing records that the setup just built asks for a sliding-window context.
            compressing = true;
        }
        return setup;
    }

    /** Parses one server message from ws; the handlers see ws as the thread's current envelope. */
    public final void handleServerMessage(Envelope ws, String text, ProgressState state) {
        // The state and the activity time are recorded before parsing, so even a malformed message
        // counts as activity.
        progress.set(state);
        lastActivityAt = SystemClock.elapsedRealtime();
        JSONObject json;
        try {
            // Unparseable text is reported and dropped before any handler runs, and readiness is
            // not re-evaluated for it.
            json = new JSONObject(text);
        } catch (JSONException e) {
            errorReporter.onProtocolIssue("malformed_json");
            return;
        }
        // Saves and restores the previous envelope so a nested call on the same thread sees its
        // own socket again afterwards; remove leaves no value behind on a pooled thread.
        Object previous = currentEnvelope.get();
        currentEnvelope.set(ws);
        try {
            TaggedHolder handler = new TaggedHolder(new ConditionSupplier(1, this), new LiveSessionAdapter(24, this), 0);
            // A false result from parseServerMessage is reported as a protocol issue and the
            // method carries on.
            if (!new LiveSessionAdapter(22, json).parseServerMessage(handler)) {
                errorReporter.onProtocolIssue("message_handler");
            }
        } finally {
            if (previous == null) {
                currentEnvelope.remove();
            } else {
                currentEnvelope.set(previous);
            }
        }
        // Readiness needs both a completed setup and a message from the current socket, so replies
        // from a replaced socket never mark the session ready; once ready, retryAttempt resets so
        // the next loss starts its backoff afresh.
        sessionReady = setupComplete && currentSocket == ws;
        if (sessionReady) {
            retryAttempt.set(0);
            if (state != null) {
                state.markReady();
            }
        }
    }

    // ---- connection ---------------------------------------------------------------------

    public final void connect() {
        GeminiLiveSocketListener socketListener = new GeminiLiveSocketListener(this, 2);
        Envelope ws;
        synchronized (lock) {
            // Once close or stop has begun, no new socket is opened.
            if (closed || stopping) {
                return;
            }
            started = true;
            active = true;
            awaitingSetup = true;
            setupComplete = false;
            sessionReady = false;
            // The new generation is taken before the socket opens, so its input policy carries it
            // from the start.
            long gen = generation.incrementAndGet();
            ws = (Envelope) new DispatchFunction(2, this).apply(socketListener);
            // When DispatchFunction yields no socket, the flags set above stay as they are and no
            // watchdog is armed.
            if (ws == null) {
                return;
            }
            currentSocket = ws;
            envelopeRef.set(ws);
            openSockets.add(ws);
            requests.put(ws, socketListener.connectionStats);
            policy.envelope = ws;
            policy.generation = gen;
            // The new socket's input continues from the next unused sequence rather than 0, and
            // any reserved stream end is dropped.
            policy.sequence = inputSequence;
            policy.pendingSequence = -1L;
            policy.streamEnded = false;
        }
        // A fresh token arms the setup watchdog 5 s out; handleStale closes the socket for
        // reconnect if setup has not completed by then.
        long token = tokenSource.incrementAndGet();
        scheduleTask(new DelayedTask(this, token, 0), 5000L);
    }

    public final void close() {
        Envelope ws;
        synchronized (lock) {
            // Only the first call does the work; later calls return here.
            if (closed) {
                return;
            }
            closed = true;
            stopping = true;
            active = false;
            stopSignal.set();
            stateHolder.value.set(SessionState.TERMINAL);
            ws = currentSocket;
            currentSocket = null;
            envelopeRef.set(null);
        }
        // Bumping the token disarms any pending watchdog.
        tokenSource.incrementAndGet();
        // Sockets are closed outside the lock, and the one detached above is closed directly as
        // well.
        for (Object open : openSockets) {
            ((Envelope) open).close(1000, "client_close");
        }
        openSockets.clear();
        if (ws != null) {
            ws.close(1000, "client_close");
        }
        // shutdown lets queued tasks finish but rejects new ones, so later post calls return
        // false.
        executor.shutdown();
    }

    public final void setRunning(boolean running) {
        // Only false has an effect; true does not reopen a closed session.
        if (!running) {
            close();
        }
    }

    public final Envelope pendingSocket() {
        return (Envelope) pendingGoAway.get();
    }

    public final boolean isCurrent(Envelope ws) {
        return ws != null && ws == currentSocket && !closed;
    }

    public final boolean isCurrent(long gen) {
        // A generation counts as current only while no stop or close has begun; isActive adds the
        // active flag on top.
        return gen == generation.get() && !closed && !stopping;
    }

    public final boolean isActive(Envelope ws) {
        return isCurrent(ws) && active;
    }

    public final boolean isActive(long gen) {
        return isCurrent(gen) && active;
    }

    public final boolean isStale(Envelope ws) {
        return ws != currentSocket;
    }

    public final boolean isAllowed(Envelope ws) {
        // Also allows sockets that are open but not current, such as a replacement that is still
        // connecting.
        return ws != null && !closed && !stopping && (ws == currentSocket || openSockets.contains(ws));
    }

    public final boolean accepts(Object target) {
        return target != null && target == currentTarget;
    }

    public final boolean holdsLease(Lease held) {
        // Compares by identity, so an equal but different Lease does not count.
        return lease.get() == held;
    }

    public final boolean acceptsLease(Lease held) {
        return held.session == this;
    }

    /**
     * Hands the current socket to the caller without closing it and leaves the session with none.
     */
    public final Envelope detachEnvelope() {
        synchronized (lock) {
            Envelope ws = currentSocket;
            currentSocket = null;
            envelopeRef.compareAndSet(ws, null);
            active = false;
            return ws;
        }
    }

    /**
     * For a socket that is not current this only drops its tracking; the flags change only when it
     * was the current one.
     */
    public final void releaseSocket(Envelope ws) {
        synchronized (lock) {
            openSockets.remove(ws);
            requests.remove(ws);
            if (currentSocket == ws) {
                currentSocket = null;
                envelopeRef.compareAndSet(ws, null);
                active = false;
                sessionReady = false;
                setupComplete = false;
            }
        }
    }

    public static void closeSocket(Envelope ws) {
        if (ws != null) {
            // Closes with normal code 1000 and no reason, unlike restart, which passes reconnect.
            ws.close(1000, null);
        }
    }

    /** Closes ws so the close handler starts a fresh connection. */
    public static void restart(Envelope ws) {
        if (ws != null) {
            ws.close(1000, "reconnect");
        }
    }

    public static void sendEnvelope(Envelope ws) {
        // Same as restart: the socket is closed with reason reconnect.
        restart(ws);
    }

    /**
     * Resumes only with a stored handle, while running and for the current socket. The old socket
     * is released but not closed, then connect opens a new one with retryAttempt raised; the
     * return tells whether a socket is now current.
     */
    public final boolean tryResume(Envelope ws) {
        String handle = resumptionHandle;
        if (!resumeEnabled || handle == null || stopping || closed || ws != currentSocket) {
            return false;
        }
        releaseSocket(ws);
        retryAttempt.incrementAndGet();
        connect();
        return currentSocket != null;
    }

    /**
     * Decides what follows a lost socket: 1 when it was not the current socket (nothing to show),
     * 3 when a configuration failure is retried without context compression, 2 otherwise, and the
     * caller reports it. A retryable loss schedules a reconnect with a backoff of 1 to 8 s.
     */
    public final int handleDisconnect(Envelope ws, boolean retryable, boolean configFailure) {
        // The socket check and the flag reset happen together under lock, so a loss reported for
        // an already replaced socket changes nothing.
        synchronized (lock) {
            if (ws != currentSocket || stopping || closed) {
                return 1;
            }
            active = false;
            sessionReady = false;
            setupComplete = false;
        }
        // Only the first configuration failure takes this path; compressionEnabled is false
        // afterwards, so a repeat falls through to the retry rule.
        if (configFailure && compressionEnabled) {
            compressionEnabled = false;
            resumptionHandle = null;
            releaseSocket(ws);
            // SessionTask kind 2 is posted to run at once, and the stored handle is cleared along
            // with compression.
            post(new SessionTask(this, null, 2));
            return 3;
        }
        if (retryable) {
            int attempt = retryAttempt.incrementAndGet();
            releaseSocket(ws);
            // 500 ms shifted left by the attempt capped at 4, then capped at 8 s: attempt 1 gives
            // 1000, 2 gives 2000, 3 gives 4000, 4 and later give 8000.
            scheduleDelayed(new SessionTask(this, null, 2), Math.min(8000L, 500L << Math.min(attempt, 4)));
        }
        // A loss that is not retryable schedules nothing and leaves the socket registered.
        return 2;
    }

    /**
     * Sets blocked, which makes sendAudio refuse all further audio; the last argument tells the
     * reporter whether the error gave no positive retry delay.
     */
    public final void handleQuotaExhausted(Envelope ws, ModelNames error, DelayedJobState job) {
        releaseSocket(ws);
        blocked = true;
        quota.set();
        errorReporter.onQuotaStatus(error, error.retryDelayMs, error.retryDelayMs <= 0L);
    }

    // ---- audio --------------------------------------------------------------------------

    public final boolean sendAudio(float[] samples) {
        synchronized (lock) {
            // Audio is refused while blocked by quota and while no socket is current.
            if (closed || stopping || blocked || currentSocket == null) {
                return false;
            }
            TaggedHolder chunk = new TaggedHolder(null, samples, 0);
            // The number is taken and the task posted while the lock is still held, so chunk
            // numbers match posting order on the single-thread executor.
            long seq = inputSequence++;
            return post(new AudioSubmitTask(this, seq, generation.get(), chunk, SystemClock.elapsedRealtime()));
        }
    }

    public final void sendPreroll(float[] samples) {
        // Preroll takes the same numbered path as live audio.
        sendAudio(samples);
    }

    public final boolean sendStreamEnd(boolean force) {
        synchronized (lock) {
            // Without force, a second end before any new audio is skipped but still reports true
            // while a socket is open; submitAudio clears streamEnded whenever audio goes out.
            if (closed || stopping || currentSocket == null || (!force && policy.streamEnded)) {
                return !closed && !stopping && currentSocket != null;
            }
            long seq = inputSequence++;
            // Reserves the end's sequence in policy so it is ordered after the chunks already
            // numbered.
            policy.pendingSequence = seq;
            return post(new AudioPumpTask(this, seq, generation.get(), 0));
        }
    }

    /** Sends one PCM chunk as realtime input; must run with lock held. */
    public final boolean submitAudio(long ageMs, byte[] pcm) {
        Envelope ws = currentSocket;
        // Empty chunks are refused; the PCM below is base64-encoded without line breaks and
        // labelled 16 kHz.
        if (ws == null || pcm.length == 0) {
            return false;
        }
        try {
            JSONObject audio = new JSONObject()
                    .put("data", Base64.encodeToString(pcm, Base64.NO_WRAP))
                    .put("mimeType", "audio/pcm;rate=16000");
            JSONObject message = new JSONObject().put("realtimeInput", new JSONObject().put("audio", audio));
            // A false send means the socket did not take the message; counters change only after a
            // successful send.
            if (!ws.send(message.toString())) {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
        sentBytes.addAndGet(pcm.length);
        policy.streamEnded = false;
        lastSourceMs = SystemClock.elapsedRealtime();
        return true;
    }

    public final Envelope nextTurn() {
        Envelope ws = detachEnvelope();
        // Besides detaching the socket, drops any reserved stream end; the returned socket is left
        // open.
        policy.pendingSequence = -1L;
        return ws;
    }

    public final void failStream(Envelope ws, String message) {
        failSubmission(ws, message);
    }

    /**
     * Releases the failing socket and closes it with reason input_order, then asks for a reconnect
     * with kind 5 unless the session is shutting down.
     */
    public final void failSubmission(Envelope ws, String message) {
        Log.w("GEMINI_LIVE", "INPUT_FAILED message=" + message);
        if (ws != null) {
            releaseSocket(ws);
            ws.close(1000, "input_order");
        }
        if (!stopping && !closed) {
            errorReporter.reconnectWithReason(5, message, false);
        }
    }

    public final void markAudioReceived(long now) {
        lastAudioAt = now;
        lastGateMs = now;
    }

    public final void markSpeech(long now) {
        lastSpeechAt = now;
        lastTranscriptMs = now;
    }

    public final void recordAudio(Envelope ws, boolean hasAudio) {
        lastSourceMs = SystemClock.elapsedRealtime();
        // firstAudioSeen stays set until markTurnEnded clears it.
        if (hasAudio && !firstAudioSeen) {
            firstAudioSeen = true;
        }
    }

    public final void markSpeaking(Envelope ws, boolean speaking) {
        if (speaking) {
            firstTextSeen = true;
            lastTranscriptMs = SystemClock.elapsedRealtime();
        }
    }

    public final void markTurnEnded(Envelope ws, boolean complete) {
        lastActivityAt = SystemClock.elapsedRealtime();
        // Clearing both first-seen flags lets the next turn's first audio and text count again.
        firstAudioSeen = false;
        firstTextSeen = false;
    }

    // ---- status and errors --------------------------------------------------------------

    public final void notifyStatus(int kind, String message) {
        errorReporter.reconnectWithReason(kind, message, false);
    }

    public final boolean canReportError() {
        return !stopping && !closed;
    }

    public final boolean shouldReportError() {
        // Like canReportError, but also stays quiet once a quota error has blocked the session.
        return canReportError() && !blocked;
    }

    public final void reportError(int kind, String message) {
        if (canReportError()) {
            errorReporter.reconnectWithReason(kind, message, false);
        }
    }

    /**
     * Finishes a pending job first, which closes its replacement unless that is current. Kind 1
     * errors take the quota path, other errors are reported as kind 4 unless shutting down, and
     * the socket is closed either way.
     */
    public final void failSession(Envelope ws, ModelNames error, DelayedJobState job) {
        if (job != null) {
            finishReconnect(job);
        }
        if (error != null && error.kind == 1) {
            handleQuotaExhausted(ws, error, job);
        } else if (canReportError()) {
            errorReporter.reportFailure(4, error == null ? "Gemini" : error.message());
        }
        if (ws != null) {
            ws.close(1000, "session_failed");
        }
    }

    public final void onResult(Envelope ws, ModelNames error, DelayedJobState job) {
        // A null error means success, so the job is simply finished.
        if (error == null) {
            finishReconnect(job);
        } else {
            failSession(ws, error, job);
        }
    }

    public static int closeCategory(String reason) {
        // Lowercase keyword checks run in this order, so a reason naming both quota and permission
        // is category 1, and null or unmatched reasons give 4. Example: "API key not valid"
        // matches "api key" and gives 2.
        String text = reason == null ? "" : reason.toLowerCase(Locale.ROOT);
        if (text.contains("quota") || text.contains("resource_exhausted") || text.contains("rate limit")) {
            return 1;
        }
        if (text.contains("api key") || text.contains("permission") || text.contains("unauthenticated")
                || text.contains("forbidden")) {
            return 2;
        }
        if (text.contains("invalid") || text.contains("not found") || text.contains("not supported")
                || text.contains("unsupported")) {
            return 3;
        }
        return 4;
    }

    public static int classify(String reason) {
        return closeCategory(reason);
    }

    public static boolean isForbiddenReason(String reason) {
        String text = reason == null ? "" : reason.toLowerCase(Locale.ROOT);
        return text.contains("permission") || text.contains("forbidden");
    }

    public static String classifyFailure(Throwable failure) {
        return describeThrowable(failure);
    }

    public static String describeThrowable(Throwable failure) {
        // A null failure is logged as none, otherwise as the sanitized simple class name.
        return failure == null ? "none" : PipelineStats.sanitizeLabel(failure.getClass().getSimpleName());
    }

    public static boolean isAuthStatus(int status) {
        return status == 401 || status == 403;
    }

    public static boolean isRejectedStatus(int status) {
        // Client errors treated as rejections: any 4xx except 400, 408, 429, 401 and 403. For
        // example 404 gives true and 429 gives false.
        return status >= 400 && status < 500 && status != 400 && status != 408 && status != 429 && !isAuthStatus(status);
    }

    public static boolean isTerminalCode(int code) {
        // True for 401, 403 and 404.
        return isAuthStatus(code) || code == 404;
    }

    public static int effectiveStatus(int status, ModelNames error) {
        // Prefers the error's own positive code; unlike resolveErrorCode, it requires a non-null
        // error.
        return error.code > 0 ? error.code : status;
    }

    public static int resolveErrorCode(int code, ModelNames error) {
        return error != null && error.code > 0 ? error.code : code;
    }

    public static ModelNames parseModelError(HttpResponse response) {
        // A missing response or one below 400 yields no error; errorFromHttp skips this check.
        if (response == null || response.code < 400) {
            return null;
        }
        return ModelNames.fromError(response.code, response.message, HttpResponse.header(response, "Retry-After"), MODEL);
    }

    public static ModelNames errorFromHttp(HttpResponse response) {
        return ModelNames.fromError(response.code, response.message, HttpResponse.header(response, "Retry-After"), MODEL);
    }

    public static void logFailure(RuntimeException e) {
        Log.e("GEMINI_LIVE", "CONNECT_FAILED type=" + e.getClass().getSimpleName(), e);
    }

    public static void logServerError(int code, ModelNames error) {
        Log.w("GEMINI_LIVE", "SERVER_ERROR code=" + code + " kind=" + error.kind);
    }

    public final void logConnectionEvent(long connectionId, String result, Throwable failure, Envelope ws,
                                         RequestState state, int code, String closeKind, String detail) {
        // The attempt is logged one-based, the code only when non-negative, and ageMs is clamped
        // at 0.
        StringBuilder line = new StringBuilder("GEMINI_CONNECTION id=").append(connectionId)
                .append(" event=").append(result)
                .append(" attempt=").append(retryAttempt.get() + 1);
        if (code >= 0) {
            line.append(" code=").append(code);
        }
        line.append(" close=").append(closeKind).append(" detail=").append(detail);
        if (failure != null) {
            line.append(" failure=").append(describeThrowable(failure));
        }
        if (state != null) {
            line.append(" ageMs=").append(Math.max(0L, SystemClock.elapsedRealtime() - state.startTime));
        }
        Log.i("GEMINI_LIVE", line.toString());
        errorReporter.onStreamEvent(SystemClock.elapsedRealtime(), result);
    }

    public final void logReconnect(String stage, long timeLeftMs, long delayMs, long elapsedMs) {
        Log.i("GEMINI_LIVE", "GO_AWAY_RECONNECT stage=" + stage + " timeLeftMs=" + timeLeftMs
                + " delayMs=" + delayMs + " elapsedMs=" + elapsedMs);
    }

    public final void logStage(String stage, long a, long b, long elapsedMs) {
        // Passes straight through to logReconnect, with a and b logged as timeLeftMs and delayMs.
        logReconnect(stage, a, b, elapsedMs);
    }

    public final ProgressState createState(int kind, int attempt, String model) {
        return new ProgressState(kind, attempt, model);
    }

    // ---- scheduling ---------------------------------------------------------------------

    public final boolean post(Runnable task) {
        // A rejected execution, as after close, becomes false instead of an exception.
        try {
            executor.execute(task);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    public final boolean scheduleDelayed(Runnable task, long delayMs) {
        try {
            executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    public final void scheduleTask(DelayedTask task, long delayMs) {
        scheduleDelayed(task, delayMs);
    }

    public final void postDelayed(SessionTask task, long delayMs) {
        scheduleDelayed(task, delayMs);
    }

    public final void cancelTimers() {
        // Only bumps the token, so a DelayedTask carrying an older token no longer passes
        // handleStale's check.
        tokenSource.incrementAndGet();
    }

    public final void startTimers() {
        // Arms the same 5 s setup watchdog as connect, under a fresh token.
        long token = tokenSource.incrementAndGet();
        scheduleTask(new DelayedTask(this, token, 0), 5000L);
    }

    public final void clearPending() {
        pendingEnvelope = null;
        pendingGoAway.set(null);
    }

    public final void resetStreams() {
        synchronized (lock) {
            policy.pendingSequence = -1L;
            policy.streamEnded = false;
        }
    }

    /**
     * Starts a fresh input epoch on the same socket: tasks from older generations stop matching,
     * and numbering continues from inputSequence.
     */
    public final void resetGeneration() {
        synchronized (lock) {
            long gen = generation.incrementAndGet();
            policy.envelope = currentSocket;
            policy.generation = gen;
            policy.sequence = inputSequence;
            policy.pendingSequence = -1L;
        }
    }

    public final void handleStale(long token) {
        // Fires only for the latest token while the session is active and setup is still pending;
        // it marks the watchdog, reports the timeout and closes the socket with reason reconnect.
        if (token == tokenSource.get() && active && !setupComplete && !closing && !closed) {
            Envelope ws = currentSocket;
            watchdog.set();
            errorReporter.onSetupTimeout();
            restart(ws);
        }
    }

    public final void startRecovery() {
        if (!closed && !stopping) {
            restart(currentSocket);
        }
    }

    // ---- go-away handoff and reconnect jobs ---------------------------------------------

    public final Envelope openReplacement(ReconnectRequest request) throws ErrorCodeException2 {
        // Opens a second socket for a go-away handoff while the current one keeps carrying audio;
        // the job records both sockets and becomes holder's target.
        GeminiLiveSocketListener socketListener = new LiveSocketListener(this, request.job);
        Envelope ws = (Envelope) new DispatchFunction(2, this).apply(socketListener);
        request.job.socket = currentSocket;
        request.job.boundSocket = ws;
        request.job.key = request.job.envelope;
        holder.target = request.job;
        request.job.connecting = true;
        request.job.startMs = SystemClock.elapsedRealtime();
        // A null socket is returned as it is and not tracked, yet the job is still marked
        // connecting.
        if (ws != null) {
            openSockets.add(ws);
        }
        return ws;
    }

    public final boolean startReconnect(DelayedJobState job) {
        // Under the session monitor, registers the job and raises scheduleToken, building the
        // DelayedTask2 with the new value; the delay runs until retryAt and is never negative.
        synchronized (this) {
            if (job.finished || closed) {
                return false;
            }
            entries.add(job);
            job.prepared = true;
            job.scheduleToken++;
            job.pendingSchedule = new DelayedTask2(this, job, job.scheduleToken, 0);
        }
        return scheduleDelayed(job.pendingSchedule, Math.max(0L, job.retryAt - SystemClock.elapsedRealtime()));
    }

    public final void finishReconnect(DelayedJobState job) {
        if (job == null) {
            return;
        }
        // Marks the job finished and drops its pending tasks and slot links under the monitor.
        synchronized (this) {
            job.finished = true;
            job.pendingSchedule = null;
            job.pendingRelease = null;
            entries.remove(job);
            if (reconnectSlot.isCurrent(job)) {
                reconnectSlot.target = null;
            }
            if (holder.isCurrent(job)) {
                holder.target = null;
            }
        }
        // Closes the job's replacement unless it has become the current socket, as it does after
        // runJob.
        if (job.replacement != null && job.replacement != currentSocket) {
            job.replacement.close(1000, "handoff_abandoned");
        }
    }

    public final void abandonGoAway(Envelope ws, boolean report) {
        // Clears the go-away marker only if it still names ws; report sends status kind 10.
        pendingGoAway.compareAndSet(ws, null);
        if (report) {
            notifyStatus(10, "Gemini 会话即将结束");
        }
    }

    public final void attach(DelayedJobState job) {
        synchronized (this) {
            entries.add(job);
        }
    }

    public final boolean canResume(DelayedJobState job) {
        return resumeEnabled && !job.finished && !closed;
    }

    public final boolean hasReplay(DelayedJobState job) {
        // A handle offset is usable only inside the bytes already sent: offset 3200 with sentBytes
        // 6400 passes, while -1 or 8000 does not.
        return job.handleOffset >= 0L && job.handleOffset <= sentBytes.get();
    }

    public static void discardHandle(DelayedJobState job) {
        job.resetHandle();
    }

    public final boolean canStart(DelayedJobState job) {
        return !job.finished && job.replacement != null;
    }

    public final boolean tryReschedule(DelayedJobState job) {
        // Re-checks at most once a second until the deadline: with 2500 ms left, the next run
        // comes in 1000 ms; at or past the deadline it returns false.
        long delay = job.deadline - SystemClock.elapsedRealtime();
        if (delay <= 0L || closed) {
            return false;
        }
        synchronized (this) {
            job.scheduleToken++;
            job.pendingSchedule = new DelayedTask2(this, job, job.scheduleToken, 0);
        }
        return scheduleDelayed(job.pendingSchedule, Math.min(delay, 1000L));
    }

    public final void timeoutJob(DelayedJobState job) {
        Envelope replacement = job.replacement;
        // At timeout, a replacement that is still allowed takes over; otherwise the job is
        // dropped.
        if (replacement != null && isAllowed(replacement) && !job.finished) {
            runJob(job);
        } else {
            finishReconnect(job);
        }
    }

    /** Moves input to the job's replacement socket. */
    public final void runJob(DelayedJobState job) {
        Envelope replacement = job.replacement;
        Envelope previous;
        // The swap and the new generation happen together under lock, so chunks posted afterwards
        // carry the new generation, and numbering continues from inputSequence.
        synchronized (lock) {
            if (replacement == null || closed || stopping) {
                return;
            }
            previous = currentSocket;
            currentSocket = replacement;
            envelopeRef.set(replacement);
            long gen = generation.incrementAndGet();
            policy.envelope = replacement;
            policy.generation = gen;
            policy.sequence = inputSequence;
            policy.pendingSequence = -1L;
        }
        // Clears the go-away marker only if it still names the old socket.
        pendingGoAway.compareAndSet(previous, null);
        job.handingOff = false;
        job.connecting = false;
        // finishReconnect here leaves the replacement open because it is now current.
        finishReconnect(job);
        // The old socket is closed last, after input has already moved.
        if (previous != null && previous != replacement) {
            previous.close(1000, "go_away_handoff");
        }
    }

    public final void finishJob(DelayedJobState job) {
        finishReconnect(job);
    }

    public final void handleJob(DelayedJobState job) {
        // Runs the handoff only while the job's key socket is still allowed.
        if (!job.finished && isAllowed(job.key)) {
            runJob(job);
        }
    }

    public final void dispatchJob(DelayedJobState job) {
        if (!job.cancelled && !job.finished) {
            handleJob(job);
        }
    }

    public final boolean retryWith(Envelope ws, ModelNames error, DelayedJobState job) {
        // Does nothing and returns false once shutting down; otherwise finishes the job and takes
        // the quota path.
        if (closed || stopping) {
            return false;
        }
        finishReconnect(job);
        handleQuotaExhausted(ws, error, job);
        return true;
    }

    public final boolean fallBack(DelayedJobState job) {
        // Marks the job superseded under the monitor, then finishes it; returns false for a null
        // or finished job or a closed session.
        synchronized (this) {
            if (job == null || job.finished || closed) {
                return false;
            }
            job.superseded = true;
        }
        finishReconnect(job);
        return true;
    }

    public final void startMonitor(DelayedJobState job) {
        job.ready = true;
        job.deadlineFuture = null;
    }

    public final void startHandoff(DelayedJobState job) {
        synchronized (this) {
            if (job.finished || closed) {
                return;
            }
            job.handingOff = true;
            // The handoff deadline is copied from the job's deadline, and the pending handoff
            // task, if any, is posted outside the monitor.
            job.handoffDeadlineMs = job.deadline;
        }
        Runnable pending = job.pendingHandoff;
        if (pending != null) {
            post(pending);
        }
    }

    /** A flag that is set once and read without the session lock. */
    public final boolean hasOutputCheckpoint(DelayedJobState request) {
        return request.checkpointSequence >= 0L;
    }

    /** Forgets the request's output checkpoint, so it has to be set again. */
    public static void resetOutputCheckpoint(DelayedJobState request) {
        request.checkpointValid = false;
        request.checkpointAt = -1L;
        request.checkpointSequence = -1L;
        request.checkpointCommittedInput = -1L;
        request.checkpointInputGeneration = -1L;
    }

    /** Wakes the threads waiting on this session for a state change. */
    public final synchronized void notifyStateChanged() {
        notifyAll();
    }

    /** The input committed per turn: the input generation and the committed position. */
    public static final class InputCommitTracker {
        /**
         * Keyed by turn id; a later commit for the same turn replaces the earlier pair.
         */
        public final Map committed = new HashMap();

        public synchronized void commit(long turnId, long generation, long position) {
            committed.put(turnId, new long[]{generation, position});
        }

        public synchronized boolean isCommitted(long turnId, long generation, long position) {
            long[] entry = (long[]) committed.get(turnId);
            // Both generation and position must match: a commit at (2, 480) does not count for (3,
            // 480).
            return entry != null && entry[0] == generation && entry[1] == position;
        }
    }

    /**
     * Volatile flag; set and reset flip it, and the three readers return the same value under
     * different names.
     */
    public static final class Latch {
        public volatile boolean value;

        public void set() {
            value = true;
        }

        public void reset() {
            value = false;
        }

        public boolean isSet() {
            return value;
        }

        public boolean isBlocked() {
            return value;
        }

        public boolean isExhausted() {
            return value;
        }
    }

    /** The session's lifecycle state: ACTIVE, RECOVERY while its owner reconnects, TERMINAL once closed. */
    public static final class StateHolder {
        public final AtomicReference value = new AtomicReference(SessionState.ACTIVE);
    }

    /** Totals of the audio handed to the socket. */
    public static final class InputMetrics {
        public long chunks;
        public long samples;
        public long rejected;
        public long lastPosition;
        public long maxAgeMs;

        /**
         * A rejected chunk only bumps rejected; a submitted one adds to the totals and raises
         * maxAgeMs, so ages of 40 then 25 leave 40.
         */
        public synchronized void record(int sampleCount, long position, long ageMs, boolean submitted) {
            if (!submitted) {
                rejected++;
                return;
            }
            chunks++;
            samples += sampleCount;
            lastPosition = position;
            maxAgeMs = Math.max(maxAgeMs, ageMs);
        }
    }
}
