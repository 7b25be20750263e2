/*
 * Handles the events of one live translation socket for a LiveSession. It acts only while its
 * DelayedJobState is still the owner's current session, and otherwise defers to the superclass.
 * Closes, failures, oversized or unparsable frames and server errors are routed to the owner
 * either as a retry with a model error or as a fall back. An error-free text frame that arrives
 * after setup completed goes to handleGoAway, which can promote this socket to be the owner's
 * current socket and close the previous one. Session checks run under the owner's monitor, while
 * retryWith, fallBack, startMonitor and startHandoff are called outside it.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import com.calnomex.livevoiceinterpreter.PipelineStats;

/**
 * Subclass of GeminiLiveSocketListener that delegates callback logic to owner LiveSession.
 */
public final class LiveSocketListener extends GeminiLiveSocketListener {
    public final LiveSession owner;
    public final DelayedJobState session;

    public LiveSocketListener(LiveSession owner, DelayedJobState session) {
        super(owner, 4);
        this.owner = owner;
        this.session = session;
    }

    @Override
    public final void onSocketClosed(Envelope socket, int code, String reason) {
        // The close reason is classified. Kind 1 retries on the session's socket with the error
        // built for the fixed live model name, and any other kind falls back. The superclass close
        // handling runs only when the owner declines.
        handleClosing(code, reason);
        int kind = LiveSession.classify(reason);
        DelayedJobState session = this.session;
        LiveSession owner = this.owner;
        if (kind == 1) {
            if (!owner.retryWith(session.socket, ModelNames.ofModel("gemini-3.5-live-translate-preview"), session)) {
                super.onSocketClosed(socket, code, reason);
                return;
            }
        } else if (!owner.fallBack(session)) {
            super.onSocketClosed(socket, code, reason);
        }
    }

    @Override
    public final void onSocketFailure(Envelope socket, Throwable failure, HttpResponse response) {
        handleError(failure, response);
        ModelNames rateLimit;
        // Only an HTTP 429 response becomes a model error for retry. response is known to be
        // non-null in that branch, and it is closed whenever the owner takes over or retryWith
        // throws.
        if (response != null && response.code == 429) {
            rateLimit = LiveSession.errorFromHttp(response);
        } else {
            rateLimit = null;
        }
        LiveSession owner = this.owner;
        if (rateLimit != null) {
            boolean retried;
            try {
                DelayedJobState session = this.session;
                retried = owner.retryWith(session.socket, rateLimit, session);
            } catch (RuntimeException e) {
                response.close();
                throw e;
            }
            if (retried) {
                response.close();
                return;
            }
            super.onSocketFailure(socket, failure, response);
            return;
        }
        // The failure event is emitted only while this session is still current, checked under the
        // owner's monitor.
        synchronized (owner) {
            if (this.owner.holder.isCurrent(this.session)) {
                emitEvent("failure", failure, socket);
            }
        }
        if (this.owner.fallBack(this.session)) {
            // response may be null for failures without an HTTP response, hence the check before
            // closing.
            if (response != null) {
                response.close();
            }
            return;
        }
        super.onSocketFailure(socket, failure, response);
    }

    @Override
    public final void onBinaryMessage(Envelope socket, ByteString bytes) {
        // Binary frames of up to 524288 bytes are decoded as UTF-8 and handled as text. Larger
        // ones make the owner fall back without being read.
        if (bytes.size() <= 524288) {
            onTextMessage(socket, bytes.utf8());
            return;
        }
        owner.fallBack(session);
    }

    @Override
    public final void onTextMessage(Envelope socket, String text) {
        // Frames on a socket the owner treats as stale skip all session handling and go straight
        // to the superclass.
        if (this.owner.isStale(socket)) {
            super.onTextMessage(socket, text);
            return;
        }
        // Here the 524288 limit counts chars. For example, a 600000-char frame is neither counted
        // nor parsed and triggers a fall back.
        if (text.length() <= 524288) {
            ConnectionMetrics.recordTextFrame();
            try {
                JSONObject message = new JSONObject(text);
                synchronized (this.owner) {
                    // Frames are dropped silently when this session is no longer current, has been
                    // superseded or no longer owns the owner's socket. They are also dropped when
                    // the owner is closed, stopping or out of quota.
                    if (!this.owner.holder.isCurrent(this.session) || this.session.superseded
                            || this.owner.currentSocket != this.session.socket || this.owner.closed
                            || this.owner.stopping || this.owner.quota.isExhausted()) {
                        return;
                    }
                    boolean has = message.has("setupComplete");
                    // setupComplete marks the connection completed only once this connection's
                    // setup was sent.
                    if (has && this.connectionStats.setupSent) {
                        this.connectionStats.completed = true;
                    }
                }
                // An error-free frame continues into handleGoAway only once completed is set, so
                // earlier frames are ignored. The setupComplete frame sets the flag above and is
                // therefore passed on itself.
                if (message.optJSONObject("error") == null) {
                    if (this.connectionStats.completed) {
                        handleGoAway(socket, text);
                    }
                    return;
                }
                ModelNames error = ModelNames.fromError(message.getJSONObject("error").optInt("code"), text, null,
                        "gemini-3.5-live-translate-preview");
                LiveSession.logServerError(message.getJSONObject("error").optInt("code"), error);
                ConnectionMetrics.recordFailure(4);
                LiveSession owner = this.owner;
                DelayedJobState session = this.session;
                // After the error code is logged and a failure is recorded, category 1 errors are
                // retried with the parsed error and all other categories fall back.
                if (error.category == 1) {
                    owner.retryWith(session.socket, error, session);
                    return;
                }
                owner.fallBack(session);
            } catch (JSONException e) {
                this.owner.fallBack(this.session);
            }
            return;
        }
        this.owner.fallBack(this.session);
    }

    @Override
    public final void onSocketOpen(Envelope socket, HttpResponse response) {
        // The open event is always recorded and emitted. A socket that opens after its session was
        // replaced, or after the owner closed, began stopping or ran out of quota, is closed at
        // once.
        ConnectionMetrics.recordOpen();
        emitEvent("open", null, socket);
        DelayedJobState session;
        boolean ready;
        synchronized (owner) {
            if (!owner.holder.isCurrent(this.session) || owner.currentSocket != this.session.socket || owner.closed
                    || owner.stopping || owner.quota.isExhausted()) {
                LiveSession.closeSocket(socket);
                return;
            }
            session = this.session;
            ready = true;
            // opened is set under the monitor before startMonitor runs. startHandoff is called
            // only if, after the monitor starts, the session is still current, not ended and
            // ready.
            session.opened = true;
        }
        owner.startMonitor(session);
        synchronized (owner) {
            if (!owner.holder.isCurrent(this.session) || this.session.ended || !this.session.ready) {
                ready = false;
            }
        }
        if (ready) {
            owner.startHandoff(this.session);
        }
    }

    /**
     * Stores a RunnableTask built from this listener, socket and frame as the session's
     * pendingHandoff, then tries to promote this socket in place of the session's socket.
     * Promotion requires that the owner still points at the session's socket and has a pending
     * socket, that any handoff deadline has not passed, that setup completed, and that this socket
     * is the session's bound socket. On promotion the owner switches to this socket with fresh
     * timers, and the old socket is closed. Otherwise the owner may fall back, or this socket is
     * closed.
     */
    public final void handleGoAway(Envelope socket, String text) {
        LiveSession owner = this.owner;
        DelayedJobState session;
        synchronized (owner) {
            if (!this.owner.holder.isCurrent(this.session)) {
                return;
            }
            session = this.session;
            if (session.superseded) {
                return;
            }
            session.pendingHandoff = new RunnableTask(this, socket, text, 8);
            // While the session is still connecting and not closing, the frame stays queued as
            // pendingHandoff and nothing else happens.
            if (session.connecting && !session.closing) {
                return;
            }
        }
        LiveSession live = this.owner;
        RequestState lifecycle = this.connectionStats;
        boolean promoted;
        synchronized (live) {
            // After the monitor is reacquired, a current session that is connecting or handing off
            // and not closing keeps its queued pendingHandoff and returns here.
            if (live.holder.isCurrent(session) && (session.connecting || session.handingOff) && !session.closing) {
                return;
            }
            promoted = false;
            if (live.currentSocket == session.socket && !live.closed && !session.superseded
                    && (live.pendingRetry || session.connecting || session.handingOff) && !live.stopping
                    && !live.quota.isExhausted() && lifecycle.completed) {
                // expired is true only during a handoff whose deadline has passed on the
                // elapsed-realtime clock, and an expired handoff is never promoted.
                boolean expired = session.handingOff && SystemClock.elapsedRealtime() >= session.handoffDeadlineMs;
                if (!expired && live.pendingSocket() != null) {
                    ServiceHolder holder = live.holder;
                    Envelope current = live.currentSocket;
                    if (holder.isCurrent(session) && session.socket == current && socket != null
                            && session.boundSocket == socket) {
                        // Promotion clears the holder's target and counts both the go-away and the
                        // handoff. It cancels both pending futures without interrupting them,
                        // resets the session and drops the queued pendingHandoff.
                        holder.target = null;
                        session.goAwayCount += 1L;
                        Future deadlineFuture = session.deadlineFuture;
                        if (deadlineFuture != null) {
                            deadlineFuture.cancel(false);
                        }
                        session.deadlineFuture = null;
                        session.handoffCount += 1L;
                        Future handoffFuture = session.handoffFuture;
                        if (handoffFuture != null) {
                            handoffFuture.cancel(false);
                        }
                        session.handoffFuture = null;
                        session.reset();
                        session.pendingHandoff = null;
                        promoted = true;
                    }
                }
            }
            if (promoted) {
                AtomicReference activeSocket = live.envelopeRef;
                Envelope previous = session.socket;
                // Clear the active socket unless another thread has already replaced it.
                while (!activeSocket.compareAndSet(previous, null) && activeSocket.get() == previous) {
                }
                synchronized (live.stateLock) {
                    live.pendingRetry = false;
                    live.promoting = false;
                    live.currentSocket = socket;
                    live.pendingValue = null;
                    // Backoff values are taken from this connection's RequestState and replace the
                    // owner's values.
                    live.backoffMs = lifecycle.active;
                    live.backoffCap = lifecycle.dirty;
                    live.resetGeneration();
                    live.clearPending();
                    live.startTimers();
                }
                live.stats.markSourceChunk(live.sessionId, session.startMs);
            }
        }
        // Without promotion the owner may fall back; if it declines, this socket is closed.
        if (!promoted) {
            if (!live.fallBack(session)) {
                LiveSession.closeSocket(socket);
            }
            return;
        }
        if (!session.closing) {
            PipelineStats pipelineStats = live.stats;
            long sessionId = live.sessionId;
            pipelineStats.markResumed(sessionId, SystemClock.elapsedRealtime());
            live.errorReporter.post(10, "Gemini \u4f1a\u8bdd\u4e3b\u52a8\u7eed\u63a5", true);
        }
        live.logStage("promoted", 0L, 0L, SystemClock.elapsedRealtime() - session.startMs);
        // The replaced socket is closed with normal-closure code 1000 only after the owner's state
        // already points at the new socket.
        session.socket.close(1000, "go_away_handoff");
        if (this.connectionStats.active) {
            LiveSession current = this.owner;
            PipelineStats pipelineStats = current.stats;
            long sessionId = current.sessionId;
            // gateOpens is incremented only under the stats monitor, and only while sessionId is
            // still the current session there.
            synchronized (pipelineStats) {
                if (pipelineStats.isCurrentSession(sessionId)) {
                    pipelineStats.gateOpens++;
                }
            }
        }
        // The frame itself is then passed to the superclass handling for the promoted socket.
        super.onTextMessage(socket, text);
    }
}
