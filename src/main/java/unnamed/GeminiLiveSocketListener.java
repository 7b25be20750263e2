/*
 * Turns one live-translate WebSocket's lifecycle callbacks into decisions for a shared
 * LiveSession: opening sends the setup message, text and binary frames go to the session's message
 * handler, and closes or failures are sorted into quota, auth, config or reconnect paths. Each
 * listener owns one connection id, one ProgressState and one RequestState, and each callback first
 * updates that ProgressState (onOpen, onMessage or finish) before it touches session state.
 * Callbacks compare the socket with sessionManager.currentSocket and the stopping flag, so frames
 * and events from a replaced socket are only logged or metered. Closes and failures end in
 * handleDisconnect plus releaseSocket unless quota handling or a resume takes over.
 */
package unnamed;

import android.util.Log;

import com.calnomex.livevoiceinterpreter.PipelineStats;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

public class GeminiLiveSocketListener {

    /**
     * Shared session whose current socket, flags, retry counter and reporters each callback reads
     * and changes.
     */
    public final LiveSession sessionManager;
    public final long connectionId;
    public final ProgressState sessionState;
    public final RequestState connectionStats;

    public GeminiLiveSocketListener(LiveSession sessionManager, int p) {
        this.sessionManager = sessionManager;
        // Each listener takes the next value of the process-wide counter, so every constructed
        // listener gets a distinct id; the tracker records the attempt as one past the current
        // retry count, e.g. retryAttempt 0 gives attempt 1.
        this.connectionId = LiveSession.connectionCounter.incrementAndGet();
        this.sessionState = sessionManager.connectionTracker.createState(p, sessionManager.retryAttempt.get() + 1, "gemini-3.5-live-translate-preview");
        this.connectionStats = new RequestState(this.connectionId);
    }

    /**
     * Keeps the first close code in the 1000–4999 range and ignores later or out-of-range codes,
     * then finishes the progress state. A stopping session always finishes with 5. Otherwise the
     * reason's category, passed through CameraStateUtils.decrement, picks the outcome: 0, 1 and 2
     * finish with 4; 3 finishes with 3 only for a normal close (1000) after readyAt was set, and
     * with 4 otherwise; any other value returns without finishing.
     */
    public final void handleClosing(int code, String reason) {
        ProgressState state = this.sessionState;
        boolean stopping = this.sessionManager.stopping;

        synchronized (state.lock) {
            if (state.closeCode == 0 && code >= 1000 && code <= 4999) {
                state.closeCode = code;
            }
        }
        if (stopping) {
            state.finish(5);
            return;
        }
        int category = CameraStateUtils.decrement(LiveSession.closeCategory(reason));
        int outcome = 4;

        if (category != 0) {
            if (category == 1) {
                LiveSession.isForbiddenReason(reason);
            } else if (category == 3) {
                if (code == 1000) {
                    synchronized (state.lock) {
                        if (state.readyAt != -1L) {
                            outcome = 3;
                        }
                    }
                }
            } else if (category != 2) {
                return;
            }
        }
        state.finish(outcome);
    }

    /**
     * Finishes the progress state after a transport failure: 5 while the session is stopping, 4
     * otherwise. A missing response counts as status 0.
     */
    public final void handleError(Throwable failure, HttpResponse response) {
        int responseCode = response == null ? 0 : response.code;
        ProgressState state = this.sessionState;
        int outcome = this.sessionManager.stopping ? 5 : 4;
        if (responseCode != 401 && responseCode != 403 && responseCode < 400) {
            LiveSession.classifyFailure(failure);
            Set categories = FailureCategories.known;
        }
        state.finish(outcome);
    }

    /**
     * Runs after handleClosing has settled the progress state. The raw category picks the logged
     * error name (1 quota, 2 auth, 3 config, 4 reconnect), and the socket leaves openSockets
     * before any recovery starts.
     */
    public void onSocketClosed(Envelope ws, int code, String reason) {
        handleClosing(code, reason);
        int category = LiveSession.closeCategory(reason);

        String error;
        switch (category) {
            case 1: error = "QUOTA_EXHAUSTED"; break;
            case 2: error = "AUTHENTICATION_FAILURE"; break;
            case 3: error = "CONFIGURATION_FAILURE"; break;
            case 4: error = "RECONNECT"; break;
            default: throw null;
        }
        this.sessionManager.logConnectionEvent(this.connectionId, "closed", null, ws, this.connectionStats, code, error.toLowerCase(Locale.ROOT), "none");
        this.sessionManager.openSockets.remove(ws);
        // Quota closes go straight to quota handling and skip handleDisconnect and releaseSocket.
        if (category == 1) {
            this.sessionManager.handleQuotaExhausted(ws, ModelNames.ofModel("gemini-3.5-live-translate-preview"), null);
            return;
        }
        // Only reconnect-category closes try session resumption; when tryResume returns true,
        // nothing else runs.
        if (category == 4 && this.sessionManager.tryResume(ws)) {
            return;
        }
        // The retry flag is true for reconnect and config closes, the config flag only for config
        // closes. A decision of 1, or a stopping or closing session, ends handling silently, and a
        // decision of 3 posts the session-ended status.
        int retryDecision = this.sessionManager.handleDisconnect(ws, category == 4 || category == 3, category == 3);
        this.sessionManager.releaseSocket(ws);
        if (retryDecision == 1 || this.sessionManager.stopping || this.sessionManager.closing) {
            return;
        }
        Log.w("GEMINI_LIVE", "SOCKET_CLOSED code=" + code);
        if (retryDecision == 3) {
            this.sessionManager.notifyStatus(13, "云同传会话已结束");
            return;
        }
        // The decremented category picks the report: 1 reports an HTTP error, 403 when the reason
        // is forbidden and 401 otherwise; 2 reports a rejected configuration; 3 posts
        // session-ended; other values do nothing. Reports go out only when canReportError allows.
        int failureTypeAfterDecrement = CameraStateUtils.decrement(category);

        if (failureTypeAfterDecrement == 1) {
            if (this.sessionManager.canReportError()) {
                this.sessionManager.errorReporter.reportHttpError(LiveSession.isForbiddenReason(reason) ? 403 : 401);
                return;
            }
        } else {
            if (failureTypeAfterDecrement != 2) {
                if (failureTypeAfterDecrement == 3) {
                    this.sessionManager.notifyStatus(13, "云同传会话已结束");
                }
                return;
            }
            if (this.sessionManager.canReportError()) {
                this.sessionManager.errorReporter.reportFailure(4, "Gemini 配置被拒绝");
            }
        }
    }

    /**
     * Order matters: the progress state is finished and the event is logged as failure or stale
     * before the socket leaves openSockets. A failure on the watchdog socket clears that reference
     * and marks the failure as an inbound-watchdog one for the reports below. On the disconnect
     * path the failure is dereferenced, so it must be non-null there.
     */
    public void onSocketFailure(Envelope ws, Throwable failure, HttpResponse response) {
        handleError(failure, response);
        String phase = this.sessionManager.currentSocket == ws ? "failure" : "stale";
        emitEvent(phase, failure, ws);
        this.sessionManager.openSockets.remove(ws);

        boolean staleInboundFailure = ws == this.sessionManager.watchdogSocket;
        if (staleInboundFailure) {
            this.sessionManager.watchdogSocket = null;
        }
        int failureTypeAfterDecrement = response == null ? 0 : response.code;

        // A parsed model error may replace the HTTP status through effectiveStatus; a model error
        // of kind 1 goes to quota handling, and the response is closed even if that call throws.
        ModelNames modelError = LiveSession.parseModelError(response);
        int effectiveFailureTypeAfterDecrement = (modelError == null) ? failureTypeAfterDecrement : LiveSession.effectiveStatus(failureTypeAfterDecrement, modelError);
        if (modelError != null && modelError.kind == 1) {
            try {
                this.sessionManager.handleQuotaExhausted(ws, modelError, null);
            } finally {
                if (response != null) {
                    response.close();
                }
            }
            return;
        }
        // Resumption is tried only for statuses other than 429, auth, 400 and rejected ones, and
        // when it succeeds only the response is closed. Otherwise handleDisconnect gets the retry
        // flag only for those other statuses and the config flag only for 400.
        if (effectiveFailureTypeAfterDecrement == 429 || LiveSession.isAuthStatus(effectiveFailureTypeAfterDecrement) || effectiveFailureTypeAfterDecrement == 400 || LiveSession.isRejectedStatus(effectiveFailureTypeAfterDecrement) || !this.sessionManager.tryResume(ws)) {
            int retryDecision = this.sessionManager.handleDisconnect(ws, effectiveFailureTypeAfterDecrement != 429 && !LiveSession.isAuthStatus(effectiveFailureTypeAfterDecrement) && effectiveFailureTypeAfterDecrement != 400 && !LiveSession.isRejectedStatus(effectiveFailureTypeAfterDecrement), effectiveFailureTypeAfterDecrement == 400);
            this.sessionManager.releaseSocket(ws);
            if (response != null) {
                response.close();
            }
            if (retryDecision == 1 || this.sessionManager.stopping) {
                return;
            }
            LiveSession sessionManager = this.sessionManager;
            ErrorReporter monitor = sessionManager.errorReporter;
            // A watchdog failure logs a fixed http=0 line. Any other failure logs the raw response
            // status only if it lies in 100–599, so a status of 0 or 700 is written as http=0.
            if (staleInboundFailure) {
                String message = "GEMINI_CONNECTION_FAILURE http=0 category=inbound_watchdog retryAttempt=" + this.sessionManager.retryAttempt.get();
                monitor.logDiagnostic(message);
            } else {
                int errorCategory = failureTypeAfterDecrement >= 100 && failureTypeAfterDecrement <= 599 ? failureTypeAfterDecrement : 0;
                Throwable exception = failure;
                String kind;
                // Subclass checks come before IOException because UnknownHostException,
                // SSLException, SocketTimeoutException, ConnectException and EOFException all
                // extend it; an SSLHandshakeException is therefore tagged tls, and any other
                // IOException io.
                String code = exception instanceof UnknownHostException ? "dns" : exception instanceof SSLException ? "tls" : exception instanceof SocketTimeoutException ? "timeout" : exception instanceof ConnectException ? "connect" : exception instanceof EOFException ? "eof" : exception instanceof IOException ? "io" : "other";

                Throwable cause = failure.getCause();
                kind = LiveSession.describeThrowable(failure);
                String causeKind = LiveSession.describeThrowable(cause);
                // A negative retry counter is written as 0.
                int retryAttempt = sessionManager.retryAttempt.get();
                StringBuilder retryCategory = new StringBuilder("GEMINI_CONNECTION_FAILURE http=");
                retryCategory.append(errorCategory).append(" category=").append(code)
                        .append(" retryAttempt=").append(Math.max(0, retryAttempt))
                        .append(" exceptionKind=").append(kind).append(" causeKind=").append(causeKind);
                monitor.logDiagnostic(retryCategory.toString());
            }
            StringBuilder failureLog = new StringBuilder("CONNECTION_FAILED http=").append(failureTypeAfterDecrement)
                    .append(" type=").append(failure.getClass().getSimpleName()).append(" origin=");
            // The origin stays unknown unless the timeout text matches the ping/pong pattern
            // within 160 chars and a stack frame is RealWebSocket's ping writer; only then is it
            // pong_timeout.
            String origin = "unknown";
            if (failure instanceof SocketTimeoutException) {
                String timeoutMessage = failure.getMessage();
                if (timeoutMessage != null && timeoutMessage.length() <= 160
                        && timeoutMessage.matches("sent ping but didn't receive pong within [0-9]+ms \\(after [0-9]+ successful ping/pongs\\)")) {
                    // A missed pong is reported from OkHttp's ping writer
                    for (StackTraceElement element : failure.getStackTrace()) {
                        if ("okhttp3.internal.ws.RealWebSocket".equals(element.getClassName())
                                && ("writePingFrame".equals(element.getMethodName())
                                || "writePingFrame$okhttp".equals(element.getMethodName()))) {
                            origin = "pong_timeout";
                            break;
                        }
                    }
                }
            }
            Log.w("GEMINI_LIVE", failureLog.append(origin).toString());

            // Precedence: decision 3 announces a degraded setup retry; auth and 400 statuses
            // report errors; rejected raw statuses report a rejection; anything else posts a
            // network interruption, or no cloud response (status 12) for a watchdog failure. When
            // canReportError refuses, the auth, 400 and rejected branches post nothing.
            if (retryDecision == 3) {
                this.sessionManager.notifyStatus(1, "Gemini setup 正在降级重试");
                return;
            } else if (LiveSession.isAuthStatus(effectiveFailureTypeAfterDecrement)) {
                if (this.sessionManager.canReportError()) {
                    this.sessionManager.errorReporter.reportHttpError(effectiveFailureTypeAfterDecrement);
                    return;
                }
            } else if (effectiveFailureTypeAfterDecrement == 400) {
                if (this.sessionManager.canReportError()) {
                    this.sessionManager.errorReporter.reportFailure(1, "Gemini Live 请求配置无效（HTTP 400）");
                    return;
                }
            } else {
                // This check uses the raw response status, not the model-adjusted one.
                boolean isRetryable = LiveSession.isRejectedStatus(failureTypeAfterDecrement);
                if (isRetryable) {
                    if (sessionManager.canReportError()) {
                        this.sessionManager.errorReporter.reportFailure(4, "Gemini Live 请求被拒绝（HTTP " + failureTypeAfterDecrement + "）");
                        return;
                    }
                } else {
                    sessionManager.notifyStatus(staleInboundFailure ? 12 : 5, staleInboundFailure ? "Gemini 云端无响应" : "Gemini 网络连接中断");
                    return;
                }
            }
        } else if (response != null) {
            response.close();
        }
    }

    /**
     * Every frame, current or stale, counts as a message for the progress state first. For the
     * current socket of a running session, frames over 524288 bytes (512 KiB) mark the session not
     * ready, record a dropped frame and close the socket unparsed; smaller frames are decoded as
     * UTF-8 and passed to handleServerMessage.
     */
    public void onBinaryMessage(Envelope ws, ByteString bytes) {
        this.sessionState.onMessage();
        if (this.sessionManager.currentSocket == ws && !this.sessionManager.stopping) {
            if (bytes.size() > 524288) {
                Log.w("GEMINI_LIVE", "DROP_SERVER_MESSAGE reason=frame_limit");
                this.sessionManager.sessionReady = false;
                this.sessionManager.stats.recordDroppedFrame(this.sessionManager.sessionId);
                LiveSession.closeSocket(ws);
                return;
            }
            String rawPayload = bytes.utf8();
            this.sessionManager.handleServerMessage(ws, rawPayload, this.sessionState);
            // A substring test spots the setup acknowledgement, logged as ready only if
            // handleServerMessage left this socket current and the session ready, and as stale
            // otherwise.
            if (rawPayload.contains("setupComplete")) {
                emitEvent(this.sessionManager.currentSocket == ws && this.sessionManager.sessionReady ? "ready" : "stale", null, ws);
            }
            return;
        }
        // Frames from a stale socket, or arriving while stopping, are only parsed to notice usage
        // metadata; malformed JSON is ignored, and any usage other than LongQuad.UNSET is counted.
        if (bytes.size() <= 524288) {
            String rawPayload = bytes.utf8();
            LiveSessionAdapter finalProtoInParser = null;
            if (rawPayload.length() <= 524288) {
                try {
                    JSONObject finalJsonInParser = new JSONObject(rawPayload);
                    finalProtoInParser = new LiveSessionAdapter(22, finalJsonInParser);
                } catch (Exception ignored) {
                }
            }
            if (finalProtoInParser != null && !finalProtoInParser.parseUsageMetadata().equals(LongQuad.UNSET)) {
                this.sessionState.onUsage();
            }
        }
    }

    /**
     * Same routing as onBinaryMessage, except the 524288 limit applies to the string length in
     * chars rather than bytes.
     */
    public void onTextMessage(Envelope ws, String rawMessage) {
        this.sessionState.onMessage();
        if (this.sessionManager.currentSocket == ws && !this.sessionManager.stopping) {
            if (rawMessage.length() > 524288) {
                Log.w("GEMINI_LIVE", "DROP_SERVER_MESSAGE reason=frame_limit");
                this.sessionManager.sessionReady = false;
                this.sessionManager.stats.recordDroppedFrame(this.sessionManager.sessionId);
                LiveSession.closeSocket(ws);
                return;
            }
            this.sessionManager.handleServerMessage(ws, rawMessage, this.sessionState);
            if (rawMessage.contains("setupComplete")) {
                String eventName = (this.sessionManager.currentSocket == ws && this.sessionManager.sessionReady) ? "ready" : "stale";
                emitEvent(eventName, null, ws);
            }
            return;
        }
        LiveSessionAdapter proto = null;
        if (rawMessage.length() <= 524288) {
            try {
                JSONObject finalJson = new JSONObject(rawMessage);
                proto = new LiveSessionAdapter(22, finalJson);
            } catch (Exception ignored) {
            }
        }
        if (proto != null && !proto.parseUsageMetadata().equals(LongQuad.UNSET)) {
            this.sessionState.onUsage();
        }
    }

    /**
     * A socket that is no longer current, or that opens while stopping, finishes with 5 and is
     * closed normally with the reason stale.
     */
    public void onSocketOpen(Envelope ws, HttpResponse response) {
        this.sessionState.onOpen();
        if (this.sessionManager.currentSocket != ws || this.sessionManager.stopping) {
            this.sessionState.finish(5);
            ws.close(1000, "stale");
            return;
        }
        emitEvent("open", null, ws);
        Log.i("GEMINI_LIVE", "SOCKET_OPEN http=" + response.code);
        LiveSession sessionManager = this.sessionManager;
        RequestState connectionStats = this.connectionStats;
        try {
            boolean accepted;
            // The current-socket check repeats under the session lock so the setup is built,
            // flagged and sent only while this socket is still current under that lock.
            synchronized (sessionManager.lock) {
                if (sessionManager.currentSocket != ws || sessionManager.stopping) {
                    LiveSession.closeSocket(ws);
                    return;
                }
                boolean resumeEnabled = sessionManager.resumeEnabled;
                // A resumption handle is offered only when resume is enabled; e.g. a handle of
                // spaces alone leaves resuming false, while one with any other character sets it
                // true.
                String lastHandle = resumeEnabled ? sessionManager.resumptionHandle : null;
                JSONObject setupJson = sessionManager.buildSetup(lastHandle, resumeEnabled, sessionManager.compressionEnabled);
                // A handle counts only if it has a non-whitespace code point
                boolean hasHandle = false;
                if (lastHandle != null) {
                    int length = lastHandle.length();
                    for (int offset = 0; offset < length; ) {
                        int codePoint = lastHandle.codePointAt(offset);
                        if (!Character.isWhitespace(codePoint)) {
                            hasHandle = true;
                            break;
                        }
                        offset += Character.charCount(codePoint);
                    }
                }
                sessionManager.resuming = hasHandle;
                sessionManager.contextCompression = sessionManager.compressionEnabled;
                // resumeCount rises only when the stats object still belongs to this session id,
                // and it is checked and incremented under the stats monitor.
                if (sessionManager.resuming) {
                    PipelineStats stats = sessionManager.stats;
                    long sessionId = sessionManager.sessionId;
                    synchronized (stats) {
                        if (stats.isCurrentSession(sessionId)) {
                            stats.resumeCount++;
                        }
                    }
                }
                JSONObject payload = new JSONObject().put("setup", setupJson);
                // The message is {"setup": ...}, and send's boolean result is stored on the
                // connection stats.
                accepted = ws.send(payload.toString());
                if (connectionStats != null) {
                    connectionStats.setupSent = accepted;
                }
            }

            Log.i("GEMINI_LIVE", "SETUP_SENT accepted=" + accepted + " resuming=" + sessionManager.resuming + " contextCompression=" + sessionManager.contextCompression);
            // An accepted setup schedules a SessionTask for this socket 10000 ms later.
            if (accepted) {
                SessionTask timeout = new SessionTask(sessionManager, ws, 0);
                sessionManager.postDelayed(timeout, 10000L);
                return;
            }
            if (connectionStats != null) {
                sessionManager.logConnectionEvent(connectionStats.startTime, "failure", null, ws, connectionStats, -1, "none", "setup_send_rejected");
            }
            // A rejected send is treated as a retryable, non-config disconnect; unless the
            // decision is 1, the socket is released and closed and a status is posted.
            int decision = sessionManager.handleDisconnect(ws, true, false);
            if (decision == 1) return;
            sessionManager.releaseSocket(ws);
            LiveSession.closeSocket(ws);
            Log.w("GEMINI_LIVE", "SETUP_SEND_REJECTED");
            sessionManager.notifyStatus(1, "Gemini setup 发送未被接纳");
        } catch (Exception e) {
            Log.e("GEMINI_LIVE", "SETUP_BUILD_FAILED", e);
            LiveSession.closeSocket(ws);
        }
    }

    /**
     * Logs a connection event with no close code (-1) and no error or detail category.
     */
    public final void emitEvent(String result, Throwable failure, Envelope ws) {
        this.sessionManager.logConnectionEvent(this.connectionId, result, failure, ws, this.connectionStats, -1, "none", "none");
    }
}
