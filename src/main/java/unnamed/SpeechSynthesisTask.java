/*
 * Performs one text-to-speech HTTP request for a model and returns the audio bytes. synthesize
 * first takes a per-model slot from the controller's SpeechConcurrencyGate under its monitor,
 * polling in steps of at most 100 ms until the model has no call in flight and its next allowed
 * start has passed, then takes quota from the rate limiter. It builds a POST request, registers
 * the call on the controller as its current one, executes it and decodes the body by model as
 * plain JSON, server-sent events or JSON lines, each feeding an AudioSink. Outcomes are logged to
 * the DiagnosticSession and Log, and the controller's registration is cleared only if it still
 * points at this call.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class SpeechSynthesisTask {
    public final SpeechController session;
    /**
     * Absolute time on the elapsedRealtime clock by which the whole call must finish.
     */
    public final long deadlineMillis;
    /**
     * getAsBoolean returning false is treated as cancellation throughout.
     */
    public final CancellationSignal cancelSignal;
    /**
     * When true, a busy slot fails at once instead of being waited for.
     */
    public final boolean singleAttempt;
    public final TtsRateLimiter rateLimiter;
    public final String apiKey;
    public final String endpoint;
    /**
     * Its incremented value numbers this attempt and helps choose the request kind.
     */
    public final AtomicInteger attemptCounter;
    public final ServiceHolder client;
    public final int concurrency;
    public final DiagnosticSession reporter;
    public final int timeoutMillis;
    public final PendingRequest token;

    public SpeechSynthesisTask(SpeechController session, long deadlineMillis, CancellationSignal cancelSignal, boolean singleAttempt, TtsRateLimiter rateLimiter, String apiKey, String endpoint, AtomicInteger attemptCounter, ServiceHolder client, int concurrency, DiagnosticSession reporter, int timeoutMillis, PendingRequest token) {
        this.session = session;
        this.deadlineMillis = deadlineMillis;
        this.cancelSignal = cancelSignal;
        this.singleAttempt = singleAttempt;
        this.rateLimiter = rateLimiter;
        this.apiKey = apiKey;
        this.endpoint = endpoint;
        this.attemptCounter = attemptCounter;
        this.client = client;
        this.concurrency = concurrency;
        this.reporter = reporter;
        this.timeoutMillis = timeoutMillis;
        this.token = token;
    }

    public final byte[] synthesize(String model, long maxWaitMillis, SpeechOptions options) {
        try {
            SpeechController controller = session;
            SpeechConcurrencyGate limiter = controller.lock;
            SpeechPermit permit;
            synchronized (limiter) {
                TtsRateLimiter.checkCancelled(cancelSignal);
                ModelConfig config = (ModelConfig) limiter.configs.get(model);
                ModelSlotState state = (ModelSlotState) limiter.states.get(model);
                // Unknown models are refused, and at most 16 callers may wait for a slot
                if (config == null || limiter.waiters == 16) {
                    throw new OutputBufferOverflowException();
                }
                // Counted as a waiter while looping; the finally block decrements it whether a
                // slot is taken or an exception leaves the loop.
                limiter.waiters++;
                try {
                    while (true) {
                        TtsRateLimiter.checkCancelled(cancelSignal);
                        long remaining = deadlineMillis - SystemClock.elapsedRealtime();
                        long wait = Math.max(0L, state.nextAllowedAt - limiter.now());
                        // At least one second of the deadline must be left for the request itself
                        if (remaining < 1000L || wait > remaining - 1000L) {
                            // Example: with 5000 ms remaining and a 4500 ms wait, 4500 exceeds
                            // 4000, so the call fails instead of starting with under a second
                            // left.
                            throw new OutputBufferOverflowException();
                        }
                        int inFlight = state.inFlight;
                        // The slot is granted only while inFlight is below 1 and no wait remains;
                        // the count is raised here, inside the monitor.
                        if (inFlight < 1 && wait == 0L) {
                            state.inFlight = inFlight + 1;
                            permit = new SpeechPermit(limiter, state, config);
                            break;
                        }
                        if (singleAttempt) {
                            throw new OutputBufferOverflowException();
                        }
                        // A zero wait means the slot is only busy, so the loop keeps polling, each
                        // sleep capped at 100 ms, until the deadline check above fails.
                        if (wait == 0L) {
                            wait = remaining;
                        }
                        limiter.waitFor(Math.min(100L, wait));
                    }
                } finally {
                    limiter.waiters--;
                }
            }
            // The permit is closed when the request ends, normally or by exception.
            try (SpeechPermit heldPermit = permit) {
                rateLimiter.acquireQuota(model, cancelSignal, deadlineMillis);
                long remaining = deadlineMillis - SystemClock.elapsedRealtime();
                // Acquiring quota can take time, so cancellation and the remaining time are
                // checked again afterwards.
                if (!cancelSignal.getAsBoolean()) {
                    throw new InterruptedIOException("cancelled");
                }
                if (remaining < 1000L) {
                    throw new OutputBufferOverflowException();
                }
                FontRequest builder = new FontRequest();
                builder.url(SpeechPayloadUtil.endpointFor(model));
                builder.header("x-goog-api-key", apiKey);
                // The one model compared by name is asked for plain JSON; every other model for an
                // event stream.
                builder.header("Accept", !model.equals("gemini-2.5-flash-preview-tts") ? "text/event-stream" : "application/json");
                String requestJson = SpeechPayloadUtil.buildRequestJson(model, endpoint).toString();
                Pattern mediaTypePattern = MediaType.TYPE_PATTERN;
                builder.method("POST", RequestBody.create(requestJson, MediaTypeParser.parseMediaType("application/json")));
                HttpRequest request = builder.build();
                int attempt = attemptCounter.incrementAndGet();
                // Kind 3 whenever concurrency exceeds 1, else 1 for the first attempt and 2 for
                // later ones; for example concurrency 1 and attempt 2 gives kind 2.
                int requestKind;
                if (concurrency > 1) {
                    requestKind = 3;
                } else if (attempt == 1) {
                    requestKind = 1;
                } else {
                    requestKind = 2;
                }
                ProgressState progress = client.newHandle(requestKind, attempt, model);
                CallTimeoutState data = new CallTimeoutState(0);
                AtomicReference<HttpCall> callRef = new AtomicReference<>();
                AtomicLong activity = new AtomicLong();
                // The watchdog shares data, activity and callRef with the timeout and the sink
                // created below.
                BackgroundTask watchdog = new BackgroundTask(cancelSignal, data, model, activity, callRef, 0);
                ClockSource clock = new ClockSource(1);
                TaskConsumer consumer = new TaskConsumer(1);
                TranslationTask timeout = new TranslationTask(controller, activity, heldPermit, reporter, model, timeoutMillis, watchdog);
                DiagnosticCallListener listener = new DiagnosticCallListener(attempt, clock, consumer, progress, timeout);
                ClientBuilder clientBuilder = controller.httpClient.newBuilder();
                ConnectionEventForwarder forwarder = new ConnectionEventForwarder(controller, listener);
                byte[] emptyBytes = AudioConstants.EMPTY;
                clientBuilder.eventListener = CallListener.asFactory(forwarder);
                HttpCall call = new HttpCall(new ClientWrapper(clientBuilder), request, false);
                // Published before execution so holders of callRef can reach the live call; the
                // finally block clears it.
                callRef.set(call);
                // The call timeout is the smaller of the caller's limit and the time left before
                // the deadline.
                call.timeout.timeout(Math.min(maxWaitMillis, remaining), TimeUnit.MILLISECONDS);
                // Cancellation is rechecked under the controller's monitor, so registering the
                // current call cannot interleave with other code synchronized on the controller.
                synchronized (controller) {
                    if (!cancelSignal.getAsBoolean()) {
                        throw new InterruptedIOException("cancelled");
                    }
                    controller.cloudPlayer = call;
                    controller.pendingSession = token;
                    controller.focusRequest = progress;
                    controller.localSession = token;
                }
                long startTime = SystemClock.elapsedRealtime();
                AudioSink sink = new AudioSink(controller, cancelSignal, data, watchdog, model, activity, options);
                try {
                    try (HttpResponse response = call.execute()) {
                        // An unsuccessful response stops the watchdog and becomes an
                        // HttpErrorException carrying the status, up to 64 KiB of body and the
                        // Retry-After header.
                        if (!response.isSuccessful()) {
                            data.state.updateAndGet(new IdleStateFunction(1));
                            controller.mainHandler.removeCallbacks(watchdog);
                            String errorBody = "";
                            try {
                                errorBody = response.peekBody(65536L).readString();
                            } catch (IOException ignored) {
                                // The error body is optional
                            }
                            int statusCode = response.code;
                            String retryAfter = HttpResponse.headerOf(response, "Retry-After");
                            throw new HttpErrorException(statusCode, errorBody, retryAfter);
                        }
                        if (response.body == null) {
                            throw new IOException("\u672a\u6536\u5230\u6717\u8bfb\u97f3\u9891");
                        }
                        byte[] audio;
                        if (model.equals("gemini-2.5-flash-preview-tts")) {
                            ResponseSource source = response.body.source();
                            // Responses larger than 9 MiB are refused
                            if (source.request(9437185L)) {
                                throw new IOException("\u6717\u8bfb\u97f3\u9891\u8fc7\u957f\uff0c\u8bf7\u9009\u62e9\u8f83\u77ed\u6bb5\u843d");
                            }
                            JSONObject json = new JSONObject(source.readUtf8());
                            SpeechPayloadUtil.normalizeJson(json);
                            progress.markReady();
                            audio = SpeechPayloadUtil.extractPcm(json);
                            // The first 44 bytes, the size of a standard WAV header, are skipped
                            // when writing to the sink, while the full array is returned.
                            sink.write(Arrays.copyOfRange(audio, 44, audio.length));
                        } else if (model.startsWith("gemini-3.8-")) {
                            // Models whose name starts with this prefix stream server-sent events;
                            // all remaining models send JSON lines.
                            audio = SpeechPayloadUtil.streamSse(response.body.source(), sink, new CallbackDispatcher(0, progress));
                        } else {
                            audio = SpeechPayloadUtil.streamJsonLines(response.body.source(), sink, new CallbackDispatcher(0, progress));
                        }
                        progress.onSpeech();
                        progress.setState(3);
                        long completionTime = SystemClock.elapsedRealtime() - startTime;
                        // Success is reported with status 200 and error kind none.
                        reporter.logSpeech(model, timeoutMillis, "", completionTime, audio.length, "none", 200);
                        Log.i("BookReadAloud", "speech model=" + model + " state=ok ms=" + completionTime + " bytes=" + audio.length);
                        return audio;
                    } catch (Exception e) {
                        Exception failure = e;
                        // If the shared state reached TIMED_OUT while not cancelled, any non-HTTP
                        // failure is rewrapped as a SocketTimeoutException that keeps the original
                        // as its cause.
                        if (cancelSignal.getAsBoolean() && data.state.get() == PcmWaitState.TIMED_OUT && !(failure instanceof HttpErrorException)) {
                            SocketTimeoutException timeoutException = new SocketTimeoutException("");
                            timeoutException.initCause(failure);
                            failure = timeoutException;
                        }
                        String errorKind;
                        if (cancelSignal.getAsBoolean()) {
                            errorKind = DiagnosticSession.classifyError(failure);
                        } else {
                            errorKind = "cancelled";
                        }
                        // Progress state 5 marks cancellation and 4 any other failure.
                        int failedState = "cancelled".equals(errorKind) ? 5 : 4;
                        Set trackedModels = SpeechConcurrencyGate.trackedModels;
                        DiagnosticSession.httpCodeOf(failure);
                        progress.setState(failedState);
                        // Cancelled calls are only written to Log, not reported to the session.
                        if (cancelSignal.getAsBoolean()) {
                            reporter.logSpeech(model, timeoutMillis, "failed", SystemClock.elapsedRealtime() - startTime, 0L, DiagnosticSession.classifyError(failure), DiagnosticSession.httpCodeOf(failure));
                        }
                        Log.i("BookReadAloud", "speech model=" + model + " state=failed ms=" + (SystemClock.elapsedRealtime() - startTime) + " error=" + errorKind + " http=" + DiagnosticSession.httpCodeOf(failure));
                        // The possibly rewrapped failure is rethrown; the outer sneakyThrow lets
                        // checked exceptions escape.
                        throw failure;
                    }
                } finally {
                    // Runs on success and failure: resets the wait state, cancels the watchdog and
                    // clears the call reference.
                    data.state.updateAndGet(new IdleStateFunction(1));
                    controller.mainHandler.removeCallbacks(watchdog);
                    callRef.set(null);
                    synchronized (controller) {
                        // The identity check keeps a newer call registered by another task from
                        // being cleared.
                        if (controller.cloudPlayer == call) {
                            controller.cloudPlayer = null;
                            controller.pendingSession = null;
                            controller.focusRequest = null;
                            controller.localSession = null;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
