/*
 * Runs one of two deferred jobs, picked by kind, which is fixed by the constructor used; the six
 * fields are shared slots whose meaning depends on that kind. Kind 0 handles a quota check for a
 * live voice session. It first tries a key rotation; if that is skipped or fails, it either posts
 * a waiting status, stops capturing while keeping the recorded audio, or reports a quota error.
 * Kind 1 applies the result of loading a recording's audio file to a LiveInterpreterView. It
 * either starts playback or stops with a status message, but only if the view is still alive and
 * the request is still the latest one.
 */
package unnamed;

import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.io.File;

public final class DispatchRunnable4 implements Runnable {
    /**
     * Holds 0 when built by the session constructor and 1 when built by the view constructor; run
     * sends any value other than 0 to the view branch.
     */
    public final int kind;
    public final Object owner;
    public final long timestamp;
    public final boolean flag;
    public final Object payload;
    public final Object view;

    /**
     * Builds a kind 0 job: the session goes in owner, the quota condition in payload, and the
     * model names in view.
     */
    public DispatchRunnable4(SessionEventSender session, BoolCondition isQuota, boolean finishing, long time, ModelNames action) {
        this.kind = 0;
        this.owner = session;
        this.payload = isQuota;
        this.flag = finishing;
        this.timestamp = time;
        this.view = action;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SessionEventSender session = (SessionEventSender) this.owner;
                BoolCondition isQuota = (BoolCondition) this.payload;
                boolean finishing = this.flag;
                long time = this.timestamp;
                ModelNames action = (ModelNames) this.view;
                // The condition is evaluated when the job runs, not when it is built; if it is
                // false, nothing in the session changes.
                if (!isQuota.getAsBoolean()) {
                    return;
                }
                LiveVoiceSession restGateway = session.session;
                // The ready flag is cleared before the rotation attempt, so it stays false
                // whatever the outcome.
                restGateway.sessionReady = false;
                // When finishing is true, rotateKeyOnError is never called because of
                // short-circuiting; when rotation succeeds, the job simply returns.
                if (finishing || !restGateway.rotateKeyOnError("quota-exhausted")) {
                    // While finishing with no committed audio, only a status saying service is
                    // limited and the original audio is kept is posted, and the session is left as
                    // is.
                    if (finishing && !session.session.committedAudio) {
                        session.session.postStatus(time, "服务暂时受限，正在等待恢复，原声已保留…", false);
                        return;
                    }
                    LiveVoiceSession liveSession = session.session;
                    String message = action.message();
                    // Events carrying a time that is not the current session's are dropped with no
                    // effect.
                    if (liveSession.isCurrentSession(time)) {
                        // The teardown below needs a live capture: not closing, not IDLE, a
                        // recorder present and the endpoint open; otherwise, or in any other
                        // audioMode, the code falls through to reportError.
                        if (!liveSession.closing.get() && liveSession.state != VoiceState.IDLE && liveSession.audioRecorder != null && !liveSession.endpoint.closed) {
                            int phase = liveSession.audioMode;
                            if (phase == 5 || phase == 7) {
                                // Quota hit while capturing: stop recording but keep the captured audio
                                liveSession.retainedFailure = new PendingFailure(message, "quota", "quota");
                                liveSession.connectionGeneration += 1L;
                                liveSession.retainedInput.reset(false);
                                liveSession.connectTask = null;
                                liveSession.reconnectTask = null;
                                liveSession.closeLiveClient();
                                liveSession.sessionReady = false;
                                // The field is nulled before close is called, so it is already
                                // cleared when close runs.
                                TranslationSession stream = liveSession.activeStream;
                                liveSession.activeStream = null;
                                if (stream != null) {
                                    stream.close();
                                }
                                liveSession.stopPlayback();
                                // The chunk list and its size counter are reset together so they
                                // stay consistent.
                                AudioSampleBuffer transcript = liveSession.inputQueue;
                                transcript.chunks.clear();
                                transcript.size = 0;
                                liveSession.flushScheduled = false;
                                // The frame list and both of its counters are reset together for
                                // the same reason.
                                EndpointDetector buffer = liveSession.endpoint;
                                buffer.frames.clear();
                                buffer.frameBytes = 0;
                                buffer.frameCount = 0;
                                SpeechDiagnostics eventLog = liveSession.sessionLog;
                                if (eventLog != null) {
                                    eventLog.onError("connection", "quota");
                                }
                                liveSession.stopSourceRecorder();
                                // The recorder is stopped only after the buffers are emptied; the
                                // status adds that capture is ending and the source audio is being
                                // saved.
                                liveSession.postStatus(time, message.concat(" · 正在结束收音并保存原声…"), false);
                                return;
                            }
                        }
                        // Reached when the session is current but not capturing in mode 5 or 7.
                        liveSession.reportError(time, message, "quota", "quota");
                    }
                }
                return;
            default:
                // Kind 1: payload holds the load result and view holds the status TextView.
                LiveInterpreterView owner = (LiveInterpreterView) this.owner;
                long time2 = this.timestamp;
                boolean replay = this.flag;
                FfmpegPredicate update = (FfmpegPredicate) this.payload;
                TextView statusText = (TextView) this.view;
                // All four checks must pass: neither the view nor its activity is destroyed, the
                // token still equals cancelToken, and the replay mode is unchanged. Results from a
                // superseded request are ignored.
                if (!owner.destroyed && !owner.activity.isDestroyed() && time2 == owner.cancelToken && owner.replayMode == replay) {
                    // A null error with a null file shows "no usable audio"; a non-null error
                    // shows "read failed, please retry"; both stop playback first.
                    if (update.error == null) {
                        File file = (File) update.value;
                        if (file == null) {
                            owner.stopPlayback();
                            owner.showStatus("这条记录没有可用音频");
                            return;
                        } else {
                            AudioPlaybackController controller = owner.playbackController;
                            RemoveRunnable removeRunnable = new RemoveRunnable(owner, statusText, 19);
                            AppendFunction appendFunction = new AppendFunction(owner, 8);
                            AppendFunction appendFunction2 = new AppendFunction(owner, 9);
                            // The file is handed to the playback controller together with three
                            // callbacks bound to this view.
                            controller.tryStart(file, removeRunnable, appendFunction, appendFunction2);
                            return;
                        }
                    }
                    owner.stopPlayback();
                    owner.showStatus("录音读取失败，请重试");
                    return;
                }
                return;
        }
    }

    /**
     * Builds a kind 1 job; the request token goes in timestamp so it can be compared with
     * cancelToken at run time.
     */
    public DispatchRunnable4(LiveInterpreterView owner, long token, boolean replay, FfmpegPredicate update, TextView statusText) {
        this.kind = 1;
        this.owner = owner;
        this.timestamp = token;
        this.flag = replay;
        this.payload = update;
        this.view = statusText;
    }
}
