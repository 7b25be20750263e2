/*
 * Runs one deferred action, chosen by kind, on target with payload and token. Kind 4 reports a
 * full capture queue, 3 applies a subtitle UI state, 2 writes a log line, 1 hides a view, 0
 * handles a network snapshot for a Gemini session controller, and any other kind reports a full
 * playback queue. Most kinds first compare token, or other state, with the target's current state,
 * so a task posted for an old session, write or transition does nothing. The second constructor
 * only takes argument order and a LiveVoiceSession target.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.calnomex.livevoiceinterpreter.InterpreterService;
import com.calnomex.livevoiceinterpreter.LiveVoiceSession;
import com.calnomex.livevoiceinterpreter.PipelineStats;

public final class WriteTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    /**
     * Its meaning depends on kind: a session token, a write position, or a transition generation.
     */
    public final long token;

    public WriteTask(int kind, long token, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.token = token;
    }

    @Override
    public final void run() {
        // Used only by kind 2.
        boolean accepted = false;

        switch (kind) {
            case 4:
                LiveVoiceSession session4 = (LiveVoiceSession) target;
                UsageKey[] pipelines4 = (UsageKey[]) payload;
                long token4 = token;
                // Reports only if the session still runs the same pipeline it had when the task
                // was made, and the token is the current session.
                if (session4.activePipeline == pipelines4[0] && session4.isCurrentSession(token4)) {
                    session4.reportError(token4, "收音处理暂存已满，原声已保留，请重新开始", "capture", "queue_full");
                }
                break;
            case 3:
                LiveVoiceSession session3 = (LiveVoiceSession) target;
                SubtitleUiState uiState = (SubtitleUiState) payload;
                long token3 = token;
                // Applies only while the session id equals the token, the session is open and no
                // stop was requested; after that, the host must be ready and the view not
                // destroyed.
                if (session3.sessionId.get() == token3 && !session3.closed && !session3.stopRequested.get()) {
                    HostView host3 = (HostView) session3.settings.target;
                    if (host3.isReady()) {
                        LiveInterpreterView controller3 = host3.view;
                        if (!controller3.destroyed) {
                            // The verbose flag is copied into listenBlocked before setState runs.
                            controller3.listenBlocked = uiState.verbose;
                            controller3.setState(uiState.mode, uiState.tag, uiState.active);
                        }
                    }
                }
                break;
            case 2:
                AsyncWriter writer2 = (AsyncWriter) target;
                String message2 = (String) payload;
                long position2 = token;
                try {
                    // An exception from the sink counts the same as a rejected line.
                    accepted = writer2.sink.logLine(position2, message2);
                } catch (RuntimeException ignore) {
                    accepted = false;
                }
                if (!accepted) {
                    synchronized (writer2.lock) {
                        // Overflow is marked only if the writer's lastOffset still equals this
                        // task's position.
                        if (writer2.lastOffset == position2) {
                            writer2.overflowed = true;
                        }
                    }
                }
                break;
            case 1:
                // The view is hidden only if the canceller is open, the token matches the current
                // transition, and the view is not the one for the current page, so the visible
                // page is never hidden.
                TransitionCanceller canceller = (TransitionCanceller) target;
                View view1 = (View) payload;
                long generation1 = token;
                if (!canceller.closed && canceller.transitionToken == generation1
                        && canceller.pages.viewFor(canceller.currentPage) != view1) {
                    TransitionCanceller.hideView(view1);
                }
                break;
            case 0: {
                // Reacts to a network state change reported for the current session.
                GeminiSessionController controller = (GeminiSessionController) target;
                long eventToken = token;
                NetworkSnapshot snapshotInput = (NetworkSnapshot) payload;
                NetworkReason sessionRef = snapshotInput.session;

                // These values are decided under the lock; logging, status posts, closing a
                // session and connecting happen after the lock is released.
                long closeSeq;
                LiveSession candidateSession;
                long tokenNow;
                boolean terminalFailure = false;
                boolean waitAction;
                boolean connectAction;
                boolean networkSwitched;

                synchronized (controller.lock) {
                    // Drops events for another session sequence and events whose timestamp is not
                    // newer. For example, with a last value of 1000, a snapshot at 1000 is ignored
                    // and one at 1001 goes ahead.
                    if (eventToken != controller.sessionSeq || snapshotInput.timestampMs <= controller.lastHandoffMillis) {
                        return;
                    }
                    // The timestamp is recorded before the running and blocked checks, so later
                    // duplicates are dropped even if this event exits next.
                    controller.lastHandoffMillis = snapshotInput.timestampMs;
                    // No reaction once the service has stopped, the network is already marked
                    // lost, or the cloud is blocked.
                    if (!((InterpreterService) controller.host.target).running || controller.networkLost || controller.cloudBlocked) {
                        return;
                    }

                    closeSeq = controller.lastTurnSeq;
                    long snapTs = controller.turnCaptureMillis;
                    boolean wasValidated = controller.keyRotationPending;
                    // True only for an available, validated snapshot; the earlier value, kept in
                    // wasValidated, steers the wait and connect decisions below.
                    controller.keyRotationPending = !snapshotInput.unavailable && snapshotInput.validated;
                    candidateSession = null;

                    if (snapshotInput.unavailable) {
                        controller.pendingCredential = null;
                        if (controller.activeSession != null) {
                            // A complete pause result blocks the cloud and ends here with no
                            // message; otherwise the returned session is closed after the lock is
                            // released.
                            FlaggedArray paused = controller.pauseSession("network_monitor_unavailable", true);
                            if (paused.isComplete()) {
                                controller.cloudBlocked = true;
                                controller.sessionOpen = false;
                                controller.resetSession("network_monitor_unavailable");
                                return;
                            }
                            candidateSession = (LiveSession) paused.data;
                        } else {
                            controller.resetSession("network_monitor_unavailable");
                        }
                        // Marks the network lost, which makes later events exit at the check
                        // above.
                        controller.networkLost = true;
                        tokenNow = controller.generationCounter.value();
                        controller.lastAudioAtMillis = 0L;
                        connectAction = false;
                        waitAction = false;
                        networkSwitched = false;
                        terminalFailure = true;
                    } else {
                        if (controller.stopping) {
                            return;
                        }
                        // Not validated: an armed gap detector is tripped while the controller is
                        // not stopping.
                        if (!snapshotInput.validated) {
                            GapDetector detector = controller.gapDetector;
                            boolean stoppingNow = controller.stopping;
                            if (detector.armed && !stoppingNow) {
                                detector.tripped = true;
                            }
                            // Waits when the network is still usable or was validated before;
                            // otherwise nothing is done, and tokenNow is -1.
                            waitAction = snapshotInput.usable || wasValidated;
                            if (waitAction) {
                                PipelineStats metrics = controller.logger;
                                synchronized (metrics) {
                                    // Stalls are counted only when the metrics still belong to the
                                    // captured turn.
                                    if (metrics.isCurrentSession(snapTs)) {
                                        metrics.stallCount++;
                                    }
                                }
                                controller.pendingCredential = null;
                                if (controller.activeSession != null) {
                                    FlaggedArray paused = controller.pauseSession("network_unavailable", false);
                                    if (paused.isComplete()) {
                                        controller.sessionOpen = false;
                                        controller.resetSession("network_unavailable");
                                    } else {
                                        candidateSession = (LiveSession) paused.data;
                                    }
                                } else {
                                    controller.resetSession("network_unavailable");
                                }
                                controller.lastAudioAtMillis = 0L;
                                tokenNow = controller.generationCounter.value();
                                connectAction = false;
                                networkSwitched = false;
                            } else {
                                // Neither usable nor validated before: nothing is logged or posted
                                // for this event.
                                connectAction = false;
                                networkSwitched = false;
                                tokenNow = -1L;
                            }
                        } else {
                            // A validated snapshot whose default network changed pauses the
                            // session. It sets networkSwitched when the network is not usable,
                            // counts an error (and a muted chunk if not usable), and starts
                            // recovery timing.
                            boolean defaultChanged = snapshotInput.defaultChanged;
                            boolean ok = snapshotInput.usable;
                            if (defaultChanged) {
                                networkSwitched = !ok;
                                if (controller.activeSession != null) {
                                    FlaggedArray paused = controller.pauseSession("default_network_changed", false);
                                    if (paused.isComplete()) {
                                        controller.sessionOpen = false;
                                        controller.resetSession("default_network_changed");
                                        return;
                                    }
                                    candidateSession = (LiveSession) paused.data;
                                }
                                // The start and last-audio times are both reset to now.
                                long nowMillis = SystemClock.elapsedRealtime();
                                controller.startedAtMillis = nowMillis;
                                controller.lastAudioAtMillis = nowMillis;
                                controller.logger.startRecovery(snapTs, nowMillis, controller.generationCounter.value());
                                PipelineStats metrics = controller.logger;
                                synchronized (metrics) {
                                    if (metrics.isCurrentSession(snapTs)) {
                                        metrics.errorCount++;
                                        if (!ok) {
                                            metrics.mutedChunks++;
                                        }
                                    }
                                }
                                tokenNow = controller.generationCounter.value();
                                // It reconnects only when the key pool has a free key; without
                                // one, the session is left paused and no status is posted.
                                connectAction = controller.keyPool != null && controller.keyPool.hasAvailable();
                                waitAction = false;
                            } else if (ok && !wasValidated && controller.activeSession == null
                                    && controller.keyPool != null && controller.keyPool.hasAvailable()) {
                                // Reached when the snapshot is validated, usable, not validated
                                // before, with no active session and a free key, as on the first
                                // validation after an outage.
                                tokenNow = controller.generationCounter.value();
                                connectAction = true;
                                waitAction = false;
                                networkSwitched = false;
                            } else {
                                // Every other validated case does nothing.
                                connectAction = false;
                                waitAction = false;
                                networkSwitched = false;
                                tokenNow = -1L;
                            }
                        }
                    }
                }

                // Terminal path: error code 5 is built and, if createError returns one, posted on
                // the service's main handler; the event is then logged and the paused session
                // closed.
                if (terminalFailure) {
                    InterpreterService service = (InterpreterService) controller.host.target;
                    String reason = "GEMINI_TERMINAL_FAILURE reason=".concat(InterpreterHelpers.errorCodeName(5));
                    int serviceFlags = InterpreterService.serviceFlags;
                    FailureNotice error = service.createError(closeSeq, 5, "网络状态监听不可用；请重新启动同传", null, reason);
                    if (error != null) {
                        service.mainHandler.post(new ServiceRunnable(service, error, 23));
                    }
                    controller.logEvent(closeSeq, "NETWORK_MONITOR state=unavailable action=stop ".concat(sessionRef.describe()));
                    GeminiSessionController.closeSessionQuietly(candidateSession);
                } else {
                    // The session taken from the pause is closed before any status is posted.
                    GeminiSessionController.closeSessionQuietly(candidateSession);
                    if (waitAction) {
                        controller.logEvent(closeSeq, "NETWORK state=unavailable action=wait_same_key ".concat(sessionRef.describe()));
                        String recoveryText = "状态：网络不可用，正在等待恢复；同传未停止".concat(controller.gapWarning());
                        // Status level 2 is posted with tokenNow; the session keeps running while
                        // it waits.
                        controller.host.postStatus(tokenNow, recoveryText, "Gemini 连接中", 2);
                    } else if (connectAction) {
                        controller.logEvent(closeSeq, "NETWORK state=validated action="
                                + (snapshotInput.defaultChanged ? "reconnect_same_key_fresh" : "connect_same_key")
                                + " " + sessionRef.describe());
                        // The text picks one of three messages: switched, restored, or first
                        // connect. Level 2 is used after a default-network change and level 1
                        // otherwise, and then connectNextKey starts the connection.
                        String base = snapshotInput.defaultChanged
                                ? (networkSwitched ? "状态：网络已切换，正在重新同步 Gemini" : "状态：网络已恢复，正在重新连接 Gemini")
                                : "状态：正在连接 Gemini 云同传";
                        String statusText = base.concat(controller.gapWarning());
                        controller.host.postStatus(tokenNow, statusText, "Gemini 连接中", snapshotInput.defaultChanged ? 2 : 1);
                        controller.connectNextKey();
                    }
                }
                break;
            }
            default:
                LiveVoiceSession session2 = (LiveVoiceSession) target;
                OverflowCheck overflowCheck = (OverflowCheck) payload;
                long token2 = token;
                // For any other kind, an error is reported only when the overflow check returns
                // true; the token is passed through unchecked.
                if (overflowCheck.getAsBoolean()) {
                    session2.reportError(token2, "译音接收暂存已满，请缩短讲话后重试", "playback", "queue_full");
                }
        }
    }

    /**
     * Same fields as the first constructor, with arguments in a different order and the target
     * narrowed to LiveVoiceSession.
     */
    public WriteTask(LiveVoiceSession target, Object payload, long token, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.token = token;
    }
}
