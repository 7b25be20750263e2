/*
 * Runs one of three delayed actions, chosen by kind, against a target and a token captured when
 * the task was built. Each branch first checks that the token still matches the target's current
 * session or focus state, so stale runs do nothing. Kind 0 handles a source-language pending
 * timeout, kind 1 shows an audio-focus status, and other kinds move one queued audio chunk into
 * the live stream and reschedule.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import com.calnomex.livevoiceinterpreter.InterpreterService;
import com.calnomex.livevoiceinterpreter.LiveVoiceSession;
import com.calnomex.livevoiceinterpreter.PipelineStats;

public final class DeferredTask2 implements Runnable {
    public final Object target;
    public final long token;
    public final int kind;

    public DeferredTask2(Object target, long token, int kind) {
        this.kind = kind;
        this.target = target;
        this.token = token;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean pendingResult = false;
        switch (kind) {
            case 0:
                GeminiSessionController controller = (GeminiSessionController) this.target;
                long expected = this.token;
                long generation;
                long turnSeq;
                synchronized (controller.lock) {
                    // The controller has moved on to another session, so this timeout no longer
                    // applies.
                    if (controller.sessionSeq != expected) {
                        return;
                    }
                    long now = SystemClock.elapsedRealtime();
                    long pendingSince = controller.audioTracker.lastTimestamp;
                    int trackerState;
                    // The tracker is only consulted once its pending state is at least 5 s old.
                    if (pendingSince >= 0L && (now < pendingSince || now - pendingSince >= 5000L)) {
                        trackerState = controller.audioTracker.finish();
                    } else {
                        trackerState = 1;
                    }
                    // State 1 means there is nothing to act on.
                    if (trackerState == 1) {
                        return;
                    }
                    // State 4 discards the current generation's text, buffered audio and playback
                    // source.
                    if (trackerState == 4) {
                        controller.generationCounter.advanceTo(controller.generationCounter.get());
                        controller.textBuffer.clear();
                        controller.pendingAudio.reset();
                        controller.playbackQueue.source = null;
                    }
                    controller.connectPending = false;
                    controller.recoveryPending = false;
                    String resultValue = controller.sessionTag;
                    int length = resultValue.length();
                    int offset = 0;
                    // Sets pendingResult when the tag is empty or only whitespace. For example, "
                    // " sets it, while " a" stops at 'a' and leaves it false.
                    while (true) {
                        if (offset >= length) {
                            pendingResult = true;
                            break;
                        }
                        final int codePoint = resultValue.codePointAt(offset);
                        if (!java.lang.Character.isWhitespace(codePoint)) {
                            break;
                        }
                        offset += java.lang.Character.charCount(codePoint);
                    }
                    controller.sessionTag = "";
                    controller.pacingState.reset();
                    controller.lastSessionTag = "";
                    long captureMillis = controller.turnCaptureMillis;
                    PipelineStats stats = controller.logger;
                    synchronized (stats) {
                        // The timeout is counted only if the stats still refer to the turn
                        // captured by the controller.
                        if (stats.isCurrentTurn(captureMillis)) {
                            stats.pendingTimeouts++;
                        }
                    }
                    // Generation and turn sequence are read under the lock, so logging and
                    // notification outside it use consistent values.
                    generation = controller.generationCounter.get();
                    turnSeq = controller.lastTurnSeq;
                }
                controller.logEvent(turnSeq, "SOURCE_LANGUAGE state=pending_timeout action=continue_same_session");
                // Capture restarts only when the cleared tag held non-whitespace text.
                if (!pendingResult) {
                    ((InterpreterService) controller.host.target).restartCapture();
                }
                // Publishes a user-facing status text of kind 3, tagged with the generation read
                // above.
                controller.host.notifyResult(3, generation, "状态：源语言证据不足；同传继续运行");
                Log.i("LIVE_INTERPRETER", "SOURCE_LANGUAGE state=pending_timeout action=continue_same_session");
                return;
            case 1:
                LiveSessionAdapter adapter = (LiveSessionAdapter) this.target;
                expected = this.token;
                InterpreterService service = (InterpreterService) adapter.target;
                // The status is shown only when the service confirms the focus state for this
                // token.
                if (!service.checkAudioFocus(expected)) {
                    return;
                }
                service.showStatus("状态：其他应用占用音频，已暂停译音；60 秒内可恢复");
                return;
            default:
                LiveVoiceSession session = (LiveVoiceSession) this.target;
                expected = this.token;
                if (!session.isCurrentSession(expected)) {
                    return;
                }
                // Cleared first; the early returns below leave no flush scheduled until someone
                // calls scheduleFlush again.
                session.flushScheduled = false;
                if (!session.sessionReady || session.activeStream == null || session.inputQueue.chunks.isEmpty()) {
                    return;
                }
                // The head chunk is only peeked; it is removed once the stream accepts it, so a
                // rejected chunk is offered again on the next flush.
                byte[] item = (byte[]) session.inputQueue.chunks.peekFirst();
                boolean accepted = session.activeStream != null && session.activeStream.accept(item);
                if (accepted) {
                    session.committedAudio = true;
                }
                if (accepted) {
                    byte[] removed = (byte[]) session.inputQueue.chunks.removeFirst();
                    AudioSampleBuffer audioBuffer = session.inputQueue;
                    // Keeps the queue's byte count in step with its chunks.
                    audioBuffer.size -= removed.length;
                    SpeechDiagnostics diagnostics = session.sessionLog;
                    if (diagnostics != null) {
                        // 16-bit samples: two bytes each.
                        long samples = item.length / 2;
                        synchronized (diagnostics) {
                            diagnostics.sentSamples += samples;
                            // Floored at zero; for example, a 3200-byte chunk moves 1600 samples
                            // from queued to sent.
                            diagnostics.queuedSamples = Math.max(0L, diagnostics.queuedSamples - samples);
                            if (diagnostics.firstSentAt < 0L) {
                                diagnostics.firstSentAt = SystemClock.elapsedRealtime();
                            }
                        }
                    }
                }
                // Reschedules whether or not the chunk was accepted, and passes the same session
                // token on.
                session.scheduleFlush(expected);
                return;
        }
    }
}
