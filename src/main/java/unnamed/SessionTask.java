/*
 * Runs one step of a live voice session, chosen by the action fixed at construction. Actions 10 to
 * 12 act on a LiveSession and its socket, 0 to 5 call single lifecycle methods, 6 refreshes the
 * status line, and 8 and 9 log connection events. The default pass expires idle relays, detects
 * translation timeouts and trims trailing silence. It then feeds queued turn audio to the audio
 * engine in slices of at most 960 bytes, and returns the session to idle once playback has
 * drained. Steps that check ensureOnThread or the control thread must run on the session's control
 * loop.
 */
package unnamed;

import android.os.SystemClock;

import com.calnomex.livevoiceinterpreter.AudioCapture;
import com.calnomex.livevoiceinterpreter.AudioEngine;
import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

/**
 * Actions 0 to 6, 8 and 9 pick a single step; any other value runs the periodic playback and
 * timeout pass.
 */
public final class SessionTask implements Runnable {
  public final int action;
  public final LiveVoiceSession session;
  public final BoolCondition condition;
  public final Object payload;
  /**
   * Only the LiveSession constructor sets live and socket, so actions 10 to 12 need that
   * constructor.
   */
  public LiveSession live;
  public Envelope socket;

  /** Actions 10 to 12 for a Gemini Live session: setup timeout of socket, setup complete, reconnect. */
  public SessionTask(LiveSession live, Envelope socket, int step) {
    // Steps 0, 1 and 2 map to actions 10, 11 and 12.
    this.action = 10 + step;
    this.session = null;
    this.condition = null;
    this.payload = null;
    this.live = live;
    this.socket = socket;
  }

  /** @param action selects the lifecycle or maintenance action that {@link #run()} performs. */
  public SessionTask(LiveVoiceSession owner, int action) {
    this.action = action;
    this.session = owner;
    this.condition = null;
    this.payload = null;
  }

  /** Action 8: the turn's connection announced that it goes away after timeLeft. */
  public SessionTask(SessionEventSender sender, BoolCondition condition, String timeLeft, long turn) {
    this.action = 8;
    this.session = sender.session;
    this.condition = condition;
    // run casts the first element to SpeechDiagnostics, so sender.repository must be one. timeLeft
    // is appended to the logged text.
    this.payload = new Object[] {sender.repository, timeLeft};
  }

  /** Action 9: the model cancelled the turn's response. */
  public SessionTask(SessionEventSender sender, BoolCondition condition, SpeechDiagnostics diagnostics, long turn) {
    this.action = 9;
    this.session = sender.session;
    this.condition = condition;
    // The second slot stays null, because only action 8 reads it.
    this.payload = new Object[] {diagnostics, null};
  }

  /**
  * Runs one periodic status tick for the voice session.
  *
  * <p>The tick logs activity, returns to idle after a long inactivity, detects stalled responses and
  * refreshes the status text shown while a turn is in progress.</p>
  */
  private void tick() {
    session.controlLoop.ensureOnThread();
    if (session.closed || session.stopRequested.get()) return;
    if (session.sessionLog != null && session.state != VoiceState.IDLE) {
      SpeechDiagnostics log = session.sessionLog;
      StreamStats2 metrics = session.audioRecorder == null ? null : session.audioRecorder.getStatsSnapshot();
      // The log is read and updated under its own lock, as the default pass does when clearing
      // networkUnstable.
      synchronized (log) {
        if (log.activityLogging) {
          long now = SystemClock.elapsedRealtime();
          // Logs every second until fastLogUntil, every five seconds after that.
          if (now - log.lastActivityLogTime >= (now < log.fastLogUntil ? 1000 : 5000)) log.logActivity(metrics);
        }
      }
    }
    if (session.audioRecorder != null) {
      StreamStats2 captured = session.audioRecorder.getStatsSnapshot();
      long b = captured.bufferedMs;
      // sessionStartTime moves forward whenever the recorder's bufferedMs grows past the value
      // seen on the previous tick. It therefore marks the last growth in buffered audio, not the
      // start of the session.
      if (b > session.lastCaptureTime) session.sessionStartTime = SystemClock.elapsedRealtime();
      session.lastCaptureTime = b;
    }
    if (session.speechRecognizer != null || session.sessionReady && session.activeStream != null) {
      // Ten minutes (600000 ms) without such growth returns the session to idle and posts the idle
      // prompt.
      if (SystemClock.elapsedRealtime() - session.sessionStartTime >= 600000L) {
        session.startTurn(VoiceState.IDLE, session.targetLanguage);
        session.postStatus(session.sessionId.get(), "点按听或说，开始对话", false);
      }
    }
    // The stall check runs only while a reconnect task exists and the input queue is empty. The
    // default pass clears reconnectTask after each successful push, which disarms this check.
    if (!session.closed && session.state != VoiceState.IDLE && session.sessionReady
        && session.audioRecorder != null && session.inputQueue.chunks.isEmpty()
        && session.reconnectTask != null) {
      EndpointDetector pending = session.endpoint;
      long now = SystemClock.elapsedRealtime();
      // Example: first capture at 10000, last capture at 12000 and now at 18000 gives 6000, so a
      // reconnect follows when isCurrentSession reports false.
      if (!pending.closed && pending.awaitingResponse && !pending.responding && pending.frameCount > 0
          && pending.firstCaptureTimeMs >= 0L && pending.lastCaptureTimeMs >= 0L
          && now - Math.max(pending.firstCaptureTimeMs, pending.lastCaptureTimeMs) >= 6000L
          && !session.isCurrentSession(session.sessionId.get())) {
        session.reconnect("response_stalled");
      }
    }
    if (!session.sessionReady || session.state == VoiceState.IDLE) return;
    TurnState turn = session.turnState;
    // After the turn has ended, the status keeps updating only while input has ended, local mode
    // is off and no first audio has arrived.
    if (turn.ended) {
      if (!session.endpoint.inputEnded || session.localMode) return;
      if (session.latencyMarks.firstAudioAtMs >= 0L) return;
    }
    String reply = null;
    if (!turn.ready && session.audioMode == 5) {
      reply = (session.state == VoiceState.LISTEN ? "正在听" : "正在说") + " · 结束收音后播放译音";
    } else {
      long now = SystemClock.elapsedRealtime();
      // Example: text first recognized at 5000 and now at 11000 reaches 6000, so the
      // slow-translation message is chosen. reply stays null when neither recognition nor speech
      // start has been recorded.
      if (session.latencyMarks.firstAudioAtMs < 0L) {
        long recognized = session.speechTiming.firstNonBlankTime;
        if (recognized >= 0L) {
          reply = now - recognized >= 6000L ? "识别已有结果，译音返回较慢…" : "已识别，正在等待译音…";
        } else {
          long heard = session.latencyMarks.speechStartAtMs;
          if (heard >= 0L) {
            reply = now - heard >= 6000L ? "已收到声音，识别尚未返回…" : "已收到声音，正在识别…";
          }
        }
      }
    }
    if (session.turnState.ended && reply == null) reply = "收音已结束，正在等待翻译…";
    // Posts only on change. lastReply stores the reply rather than the display text, so in local
    // mode the fixed text is reposted only when the underlying reply changes.
    if (Objects.equals(reply, session.lastReply)) return;
    session.lastReply = reply;
    long id = session.sessionId.get();
    String display;
    if (session.localMode) {
      display = "正在用原声重新识别，请稍候…";
    } else if (reply != null) {
      display = reply;
    } else if (session.state == VoiceState.LISTEN) {
      display = "正在听 · 原声录音中，字幕实时显示";
    } else {
      display = "正在说 · 原声录音中，字幕实时显示";
    }
    session.postStatus(id, display, false);
  }

  @Override
  public void run() {
    switch (action) {
      case 10 -> {
        // Stale timeouts are ignored: a restart happens only if this socket is still current and
        // setup has not completed.
        if (live.isCurrent(socket) && !live.setupComplete && !live.stopping) {
          live.errorReporter.onSetupTimeout();
          LiveSession.restart(socket);
        }
      }
      case 11 -> live.errorReporter.onSetupComplete(new ConditionSupplier(1, live));
      case 12 -> {
        if (!live.closed && !live.stopping) live.connect();
      }
      case 0 -> session.closeIfDone();
      case 1 -> session.stopSourceRecorder();
      case 2 -> session.releaseAudioEngine();
      case 3 -> session.resetEchoMonitor(false);
      case 4 -> {
        // In probe mode the archive writer is reopened and the ReopenCallback handles the result.
        // Otherwise closedFuture completes at once with null.
        if (session.probeMode) session.archive.reopenWriter().whenComplete(new ReopenCallback(1, session));
        else session.closedFuture.complete(null);
      }
      case 5 -> {
        ControlLoop loop = session.controlLoop;
        // Off the control thread, it logs and returns, leaving stopCallback and the pending update
        // untouched for a later run.
        if (Thread.currentThread() != loop.thread) {
          AppLog.error("Session state requires control thread");
          return;
        }
        boolean closing;
        Runnable shutdown;
        ConditionalDelayedTask update;
        synchronized (session.stopLock) {
          // The pending action and task are taken and cleared under the lock, so each is handled
          // once, then acted on outside it. The closing flag stays set once closing has begun.
          closing = session.closing.get();
          shutdown = session.stopCallback;
          session.stopCallback = null;
          Job debounce = session.latestUpdate;
          // The debounce lock is nested inside stopLock, so taking both in the opposite order
          // could deadlock.
          synchronized (debounce) {
            update = (ConditionalDelayedTask) debounce.pendingTask;
            debounce.pendingTask = null;
          }
        }
        // In this branch the update taken above is discarded, not run.
        if (closing || session.stopRequested.get()) {
          session.startTurn(VoiceState.IDLE, session.targetLanguage);
          if (session.stopRequested.get()) session.resumable = true;
          long id = session.sessionId.get();
          // The shutdown callback waits for releaseFuture only when no stop was requested. With a
          // stop requested, the callback is dropped and resumable is set instead.
          if (shutdown != null && !session.stopRequested.get()) session.releaseFuture.whenComplete(new DeferredShutdown(session, id, shutdown));
          session.shutdown();
        } else if (update != null && update.condition.getAsBoolean()) {
          update.task.run();
        }
      }
      case 6 -> tick();
      case 8, 9 -> {
        // Both are only noted; a connection that then closes is handled by its status.
        if (condition.getAsBoolean()) {
          Object[] values = (Object[]) payload;
          ((SpeechDiagnostics) values[0]).logEvent("CONNECTION",
              action == 8 ? "phase=go_away timeLeft=" + values[1] : "phase=response_cancelled");
        }
      }
      default -> {
        session.controlLoop.ensureOnThread();
        if (session.closed || session.stopRequested.get()) return;
        // Relay expiry holds the pool lock, the same lock that SessionRelay callbacks take.
        TranslationSessionPool pool = session.speechRecognizer;
        if (pool != null) {
          synchronized (pool) {
            if (!pool.closed) {
              Iterator<SessionRelay> it = pool.connections.values().iterator();
              while (it.hasNext()) {
                // released is set before the writer closes, so callbacks arriving meanwhile see
                // isOpen false. Removal goes through the iterator while the values are being
                // walked.
                SessionRelay r = it.next();
                // Drops relays that have been inactive for ten minutes.
                if (pool.clock.getAsLong() - r.lastCheck >= 600000L) { r.released = true; r.writer.close(); it.remove(); }
              }
            }
          }
        }
        // The rest of the pass needs a ready session in a non-idle state, a ready turn and a
        // recorder.
        if (session.closed || !session.sessionReady || session.state == VoiceState.IDLE || !session.turnState.ready
            || session.audioRecorder == null) return;
        session.commitEndIfReady(session.sessionId.get());
        // Set while a direct-mode retranslation still lacks text on either side or enough audio.
        boolean noVisible = session.localMode
            && !(session.sourceText.codePoints().anyMatch(c -> !Character.isWhitespace(c))
                && session.translationText.codePoints().anyMatch(c -> !Character.isWhitespace(c))
                && session.localElapsedMs >= 12000L);
        // In local mode, an end committed more than 60000 ms ago reports a timeout when
        // isCurrentSession is false.
        if (session.localMode && session.endpoint.inputEnded && session.endCommittedAtMs > 0
            && SystemClock.elapsedRealtime() - session.endCommittedAtMs > 60000L) {
          if (!session.isCurrentSession(session.sessionId.get())) {
            session.reportError(session.sessionId.get(), "重新翻译未完成，原声已保留，请重试或重新说", "translation", "timeout");
            return;
          }
          if (session.audioRecorder == null) return;
        }
        if (!session.localMode && session.endpoint.inputEnded && !session.endCommitted) {
          StreamStats2 stats = session.audioRecorder.getStatsSnapshot();
          // Bytes are turned into 48-byte units by ceiling division and added to the engine's
          // pause and end times. Example: 100 bytes give 3, plus 200 and 0 gives 203.
          long buffered = (session.turnState.bufferedBytes + 47L) / 48L + stats.pauseTimeMs + stats.endTimeMs;
          long now = SystemClock.elapsedRealtime();
          long silenceStart = session.endCommittedAtMs;
          boolean streamIdle = session.activeStream == null || session.sessionReady;
          // The timeout counts 30000 ms from the later of endCommittedAtMs and speechTiming.sum.
          if (silenceStart > 0L && (!streamIdle || buffered == 0L)
              && now - Math.max(silenceStart, session.speechTiming.sum) >= 30000L
              && !session.isCurrentSession(session.sessionId.get())) {
            // When nothing is queued in the engine or the turn, the turn is discarded and a
            // reconnect is tried. Only a failed reconnect falls through to the error.
            if (stats.pauseTimeMs + stats.endTimeMs <= 0L
                && (!session.sessionReady || (session.turnState.bufferedBytes + 47L) / 48L <= 0L)) {
              session.turnState.discard();
              if (session.reconnect("response_stalled")) return;
            }
            session.reportError(session.sessionId.get(), "翻译响应超时，原声已保留，请重试或重新说", "translation", "timeout");
            return;
          }
        }
        if (session.audioRecorder == null) return;
        if (session.endpoint.inputEnded && session.activeStream != null) {
          // Restarts the stream until the end is committed, or while noVisible holds.
          if (!session.endCommitted || noVisible) session.activeStream.start();
          StreamStats2 st = session.audioRecorder.getStatsSnapshot();
          long held = (session.turnState.bufferedBytes + 47L) / 48L + st.pauseTimeMs + st.endTimeMs;
          // Under 500 units held, the turn's audio is discarded. The pass stops if the recorder
          // has gone or the session is no longer ready.
          if (held < 500L) {
            session.turnState.discard();
            if (session.audioRecorder == null || !session.sessionReady) return;
          }
          if (session.endpoint.shouldCommit(SystemClock.elapsedRealtime()) && !session.isCurrentSession(session.sessionId.get())) session.endCommitted = true;
        }
        if (session.audioRecorder == null) return;
        if (session.localMode && noVisible) {
          if (!"正在重新翻译，等待文字和译音…".equals(session.lastReply)) {
            session.lastReply = "正在重新翻译，等待文字和译音…";
            session.postStatus(session.sessionId.get(), "正在重新翻译，等待文字和译音…", false);
          }
          return;
        }
        boolean hasText;
        SpeechDiagnostics log = session.sessionLog;
        // networkUnstable is cleared on each pass, under the log lock.
        synchronized (log) { log.networkUnstable = false; }
        if (session.activeStream != null && !session.sessionReady) return;
        hasText = session.endCommitted && !session.isCurrentSession(session.sessionId.get());
        if (session.audioRecorder == null) return;
        if (session.endCommitted && !hasText) {
          // Trims trailing silent samples from the end of the queued audio.
          ArrayDeque<EncryptedPayload> q = session.turnState.chunks;
          while (!q.isEmpty()) {
            EncryptedPayload last = q.peekLast();
            int trimmed = last.data.length;
            // With one chunk left, the floor is headOffset, so bytes already sent from the head
            // are never trimmed or counted.
            int floor = q.size() == 1 ? session.turnState.headOffset : 0;
            while (trimmed > floor && last.data[trimmed - 1] == 0 && last.data[trimmed - 2] == 0) trimmed -= 2;
            if (trimmed == last.data.length) break;
            q.removeLast();
            session.turnState.bufferedBytes -= last.data.length - trimmed;
            if (trimmed > floor) {
              q.addLast(new EncryptedPayload(Arrays.copyOf(last.data, trimmed)));
              break;
            }
            // A chunk that is zero all the way down to the floor is removed, and trimming
            // continues on the chunk before it. An emptied queue resets headOffset.
            if (q.isEmpty()) session.turnState.headOffset = 0;
          }
        }
        // At most 25 slices per pass. Pushing stops once the engine's pause plus end time reaches
        // 1000, the queue runs dry or pushAudio refuses.
        long minResponsePackets = 1000;
        for (int i = 0; i < 25; i++) {
          StreamStats2 st = session.audioRecorder.getStatsSnapshot();
          long bufferedResponsePackets = st.pauseTimeMs + st.endTimeMs;
          if (bufferedResponsePackets >= minResponsePackets) break;
          TurnState queue = session.turnState;
          byte[] c;
          if (queue.ready && !queue.chunks.isEmpty()) {
            byte[] head = queue.chunks.peekFirst().data;
            // Example: a 2400-byte head chunk is sent as slices of 960, 960 and 480 bytes, then
            // removed.
            c = Arrays.copyOfRange(head, queue.headOffset, Math.min(head.length, queue.headOffset + 960));
          } else {
            c = null;
          }
          if (c == null) break;
          AudioEngine encoder = session.audioRecorder;
          AudioCapture active = session.audioRecorder.currentSession;
          // A refused push leaves the queue and offsets unchanged, so the same slice is tried
          // again next pass.
          if (!encoder.pushAudio(c, active == null ? -1 : active.startMs, session.sessionLog.getTurnCount())) break;
          EndpointDetector sent = session.endpoint;
          // A successful push clears the awaiting-response state and reconnectTask, which disarms
          // the stall check in tick.
          sent.awaitingResponse = false;
          sent.frames.clear();
          sent.frameCount = 0;
          session.reconnectTask = null;
          ArrayDeque<EncryptedPayload> p = session.turnState.chunks;
          queue.headOffset += c.length;
          queue.bufferedBytes -= c.length;
          if (queue.headOffset == p.peekFirst().data.length) {
            p.removeFirst();
            queue.headOffset = 0;
          }
          // The playing status is posted only when playback was previously drained.
          if (session.playbackDrained) session.postStatus(session.sessionId.get(), "正在播放译音…", false);
          session.playbackDrained = false;
        }
        // The turn completes only when all input is committed and sent and the engine holds no
        // pause or end time.
        if (session.endpoint.inputEnded && session.endCommitted && !hasText
            && session.turnState.chunks.isEmpty() && session.playbackDrained
            && session.audioRecorder.getStatsSnapshot().pauseTimeMs == 0L
            && session.audioRecorder.getStatsSnapshot().endTimeMs == 0L
            && session.state != VoiceState.IDLE) {
          // The archive key joins the log's session id and turn count with a colon.
          String key = session.sessionLog.sessionId + ":" + session.sessionLog.getTurnCount();
          session.archive.submit("complete_audio", new RecordingTask(session.archive, key, 0), null,
              new ExecutorHandoff(session.archive.writer, 3));
          // With a stop requested, startTurn resets to idle. Otherwise only the state is set and
          // the completion status is posted.
          if (session.stopRequested.get()) {
            session.startTurn(VoiceState.IDLE, session.targetLanguage);
          } else {
            session.state = VoiceState.IDLE;
            session.postStatus(session.sessionId.get(), session.localMode ? "已重新翻译，文字和译音已更新" : "点按听或说，开始对话", false);
          }
        }
      }
    }
  }
}
