/*
 * Tracks one streaming audio session: 16 kHz input PCM, 24 kHz cloud output PCM, connection
 * phases, input and output text, and per-turn timings. It writes each result as a TRAVEL_DIAG_
 * line through logSink. Callers feed events through the on* methods. logSnapshot, called directly,
 * through logActivity or from finish, turns these counters and a StreamStats2 snapshot into INPUT,
 * OUTPUT, HEALTH and CADENCE lines, runs diagnoseStall and opens or closes numbered incidents.
 * endTurn logs and resets per-turn marks. finish writes the last lines, stops all logging and
 * closes the AsyncWriter started by the constructor.
 */
package unnamed;

import android.os.SystemClock;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public final class SpeechDiagnostics {
  /**
   * Every diagnostic line leaves through this consumer.
   */
  public final LogLineConsumer logSink;
  public final ClockSource log;
  public final AsyncWriter stallWatchdog;
  public final String sessionId = UUID.randomUUID().toString();
  public boolean active = true;
  public boolean ready;
  public boolean captureActive = true;
  public boolean captureStopped;
  /**
   * Counts consecutive snapshots in which buffered output was over 2000 ms and still growing; at 3
   * or more diagnoseStall reports backlog.
   */
  public int backlogTicks;
  public int peakSample;
  public long connectionId;
  public long generation;
  public long sentMs;
  public long rejectedMs;
  public long queueBytes;
  public long connectStartMs;
  public long lastLogMs = -1;
  public long maxQueueMs;
  public long turns;
  public long turnId;
  public long errors;
  public long turnStartMs;
  public long reconnects;
  public long droppedEvents;
  public long staleCallbacks;
  public long originalChars;
  public long translatedChars;
  /**
   * In these first/last timestamps, -1 means not yet seen in the current turn; endTurn resets the
   * per-turn ones.
   */
  public long firstInputAt = -1L;
  public long firstTextAt = -1L;
  public long firstCloudAt = -1L;
  public long firstWriteAt = -1L;
  public long lastCloudAt = -1L;
  public long lastInputTextAt = -1L;
  public long lastOutputTextAt = -1L;
  /**
   * Time when buffered output last became nonzero, or -1 while nothing is buffered.
   */
  public long playbackActiveSinceMs = -1;
  public long capturedSamples;
  public long acceptedSamples;
  public long rejectedCaptureSamples;
  public long notReadySamples;
  public long cloudSamples;
  public long nonSilentSamples;
  public long lastTickMs;
  public long enqueuedSamples;
  public long rejectedWriteSamples;
  public long flushedMs;
  public boolean cloudAudioSeen;
  /**
   * Input level accumulators for one snapshot interval; logSnapshot zeroes them after writing the
   * INPUT line.
   */
  public long sumSquares;
  public long sampleCount;
  public long clippedSamples;
  public StreamStats2 stats = StreamStats2.empty();
  public long captureBaseMs;
  public long incidentId;
  public long incidentUntilMs;
  public long lastBufferedMs;
  /**
   * The code of the open incident; "none" means no incident is open.
   */
  public String incidentCode = "none";
  public final AudioPacketStats cadence;
  public String networkType = "unknown";
  public final long createdMs;
  public long lostFrames;
  public long pendingBytes;
  public int pendingChunks;
  public long lastEventMs;
  public long connectedMs = -1L;
  public boolean archiveAudio;
  public long outputBytes;
  public long outputMs;
  public long inputMark;
  public long retryMark;
  public long sentSamples;
  public long queuedSamples;
  public long firstSentAt = -1L;
  public boolean activityLogging = true;
  public boolean networkUnstable;
  public long lastActivityLogTime = -1L;
  /** Activity is logged every second for the first 10 s of the session, then every 5 s. */
  public long fastLogUntil = SystemClock.elapsedRealtime() + 10000L;

  /**
   * Every start timestamp takes the same elapsedRealtime reading, so the connect, turn, capture
   * and tick ages all start at zero.
   */
  public SpeechDiagnostics(File logFile, ClockSource log) {
    AudioPacketStats cadence = new AudioPacketStats();
    long now = SystemClock.elapsedRealtime();
    cadence.lastPacketMs = -1;
    this.cadence = cadence;
    this.log = log;
    this.lastTickMs = now;
    this.captureBaseMs = now;
    this.connectStartMs = now;
    this.turnStartMs = now;
    this.createdMs = now;
    stallWatchdog = new AsyncWriter(new UploadProgressStore(this, logFile));
    stallWatchdog.begin(1L);
    logSink = new LogLineConsumer(this, 0);
  }

  /**
   * A negative timestamp means unset and gives -1; otherwise the age never goes below 0, e.g. now
   * 5000 with value 3200 gives 1800, and value 6000 gives 0.
   */
  public static long elapsedSince(long now, long value) {
    return value < 0 ? -1 : (long) Math.max(0, now - value);
  }

  /**
   * E.g. 24000 samples at 16000 Hz gives 1500 ms; sampleRate must not be 0.
   */
  public static long toMs(long samples, int sampleRate) {
    return (samples * 1000) / sampleRate;
  }

  /**
   * pcm is 16-bit, so samples are bytes / 2. Only chunks louder than -50 dB count as non-silent
   * and move lastCloudAt. The first such chunk in a turn also logs first_cloud.
   */
  public synchronized void onAudioPcm(int gate, boolean enqueued, byte[] pcm) {
    int level;
    long samples = pcm.length / 2;
    cloudSamples += samples;
    level = Decibels.decibelLevel(pcm) > -50.0 ? 1 : 0;
    if (level != 0) {
      nonSilentSamples += samples;
      log.getClass();
      lastCloudAt = SystemClock.elapsedRealtime();
    }
    if (level != 0 && firstCloudAt < 0) {
      log.getClass();
      firstCloudAt = SystemClock.elapsedRealtime();
      logEvent("AUDIO", "phase=first_cloud audioEpoch=" + stats.startTimeMs);
    }
    // gate is clamped to between 0 and pcm.length bytes: 960 bytes with gate 2000 count 480
    // samples, and gate -5 counts 0.
    samples = (long) Math.max(0, Math.min(pcm.length, gate)) / 2;
    if (enqueued) {
      enqueuedSamples += samples;
    } else {
      rejectedWriteSamples += samples;
    }
  }

  /**
   * Any phase other than "ready" starts a new connection attempt, so ready stays false until a
   * "ready" phase arrives.
   */
  public synchronized void onConnectionState(
      String phase, String reason, String networkType) {
    this.log.getClass();
    long now = SystemClock.elapsedRealtime();
    this.networkType = networkType;
    if (!phase.equals("ready")) {
      ++connectionId;
      this.connectStartMs = now;
      this.ready = false;
      this.cadence.lastPacketMs = -1L;
      this.cadence.lastDurationMs = 0;
    } else {
      this.ready = true;
    }
    // "reconnect" also closes the current turn, while "reconnecting" is only counted.
    if (phase.equals("reconnect")) {
      ++reconnects;
      endTurn("reconnect");
    }
    if (phase.equals("reconnecting")) {
      ++reconnects;
    }
    // For a non-ready phase connectStartMs was just reset, so connectMs is 0; for "ready" it is
    // the time since the last non-ready phase.
    this.logEvent(
        "CONNECTION",
        "phase="
            + phase
            + " code="
            + reason
            + " connectMs="
            + Math.max(0L, now - connectStartMs)
            + " network="
            + networkType);
  }

  /**
   * Returns the first matching code in priority order. lastTickMs here is the gap since the
   * previous snapshot, and a gap over 15 s suppresses all diagnosis.
   */
  public String diagnoseStall(long now, long lastTickMs, long bufferedMs) {
    long progressStartedAt;
    if (lastTickMs > 15000L) {
      return "none";
    }
    if (!ready) {
      // Before ready, only a slow connection is judged: 10 s or more since connectStartMs.
      return now - connectStartMs >= 10000L ? "connection_slow" : "none";
    }
    if (captureActive && !captureStopped) {
      progressStartedAt = stats.lastTimeMs;
      // Capture age is measured from captureBaseMs until the snapshot reports any capture time.
      if (now - (progressStartedAt < 0 ? captureBaseMs : progressStartedAt) > 2000L) {
        return "capture_stalled";
      }
    }
    // Playback age counts from the later of the snapshot's stall time and the start of buffering;
    // e.g. 500 ms buffered, a later time of 7000 and now 9500 give playback_stalled.
    progressStartedAt = Math.max(stats.stallTimeMs, playbackActiveSinceMs);
    if (bufferedMs > 0 && progressStartedAt >= 0 && now - progressStartedAt > 2000L) {
      return "playback_stalled";
    }
    if (backlogTicks >= 3) {
      return "backlog";
    }
    // Output text arrived more than 5 s ago, but no loud cloud audio has come in this turn.
    if (!cloudAudioSeen && translatedChars > 0 && firstCloudAt < 0 && lastOutputTextAt >= 0 && now - lastOutputTextAt > 5000L) {
      return "cloud_audio_missing";
    }
    // The latest input text is newer than both the last loud cloud audio and the last output text,
    // and is more than 10 s old.
    if (!(lastInputTextAt < 0 || lastCloudAt >= lastInputTextAt || lastOutputTextAt >= lastInputTextAt)) {
      if (now - lastInputTextAt > 10000L) return "response_stalled";
    }
    return "none";
  }

  /**
   * Dropped once finish clears active. The turn id is a parameter, so onAudioPhase can tag a line
   * with a turn other than the current one.
   */
  public void logTravel(long resumePhase, String detail, String category) {
    if (!this.active) {
      return;
    }
    log.getClass();
    String message =
        "TRAVEL_DIAG_"
            + detail
            + " mode=travel elapsedMs="
            + Math.max(0, SystemClock.elapsedRealtime() - createdMs)
            + " generation="
            + generation
            + " connectionId="
            + connectionId
            + " turnId="
            + resumePhase
            + " "
            + category;
    logSink.accept(message);
  }

  public void logEvent(String detail, String category) {
    logTravel(turnId, detail, category);
  }

  /**
   * The final snapshot is logged before endTurn advances turnId, so its lines carry the last
   * turn's id.
   */
  public synchronized void finish(String reason, StreamStats2 snapshot) {
    if (!active) {
      return;
    }
    logSnapshot(snapshot);
    endTurn(reason);
    if (!incidentCode.equals("none")) {
      logEvent("INCIDENT", "phase=ended code=" + incidentCode + " incidentId=" + incidentId);
    }
    // feedbacks is always logged as 0.
    logEvent(
        "END",
        "reason="
            + reason
            + " turns="
            + turns
            + " errors="
            + errors
            + " reconnects="
            + reconnects
            + " feedbacks="
            + 0L
            + " droppedEvents="
            + droppedEvents);
    // Clearing active makes later finish calls return at once and silences logTravel.
    active = false;
    AsyncWriter watchdog = stallWatchdog;
    if (watchdog != null) {
      watchdog.close();
    }
  }



  /**
   * Offsets are relative to turnStartMs, with -1 for events not seen. The turn closes on finish
   * and on a reconnect.
   */
  public synchronized void endTurn(String reason) {
    logEvent(
        "TURN",
        "reason="
            + reason
            + " firstInputMs="
            + sinceStart(firstInputAt)
            + " firstTextMs="
            + sinceStart(firstTextAt)
            + " firstCloudMs="
            + sinceStart(firstCloudAt)
            + " firstWriteMs="
            + sinceStart(firstWriteAt)
            + " originalChars="
            + originalChars
            + " translatedChars="
            + translatedChars);
    ++turns;
    ++turnId;
    log.getClass();
    turnStartMs = SystemClock.elapsedRealtime();
    firstWriteAt = -1L;
    firstCloudAt = -1L;
    firstTextAt = -1L;
    firstInputAt = -1L;
    translatedChars = 0L;
    originalChars = 0L;
    lastInputTextAt = -1L;
    lastOutputTextAt = -1L;
  }

  public synchronized void onError(String code, String value) {
    ++errors;
    logEvent("ERROR", "stage=" + code + " code=" + value);
  }

  /**
   * A gate of 1 is accepted, 0 is rejected, and any other value counts as not ready; only accepted
   * audio sets firstInputAt.
   */
  public synchronized void onInputPcm(byte[] pcm, int gate) {
    int i;
    int sample;
    int absSample;
    long samples = (long) pcm.length / 2;
    capturedSamples += samples;
    if (gate == 1) {
      acceptedSamples += samples;
    } else if (gate == 0) {
      rejectedCaptureSamples += samples;
    } else {
      notReadySamples += samples;
    }
    if (gate == 1 && firstInputAt < 0) {
      log.getClass();
      firstInputAt = SystemClock.elapsedRealtime();
    }
    for (i = 0; i + 1 < pcm.length; i += 2) {
      // Little-endian signed 16-bit: bytes 0x00, 0x80 give -32768. The loop bound skips a trailing
      // odd byte.
      sample = (int) (short) (((pcm[i + 1] & 0xFF) << 8) | (pcm[i] & 0xFF));
      absSample = Math.abs(sample);
      // The square is at most 32768 squared, which still fits in an int before it is added to the
      // long sum.
      sumSquares += sample * sample;
      ++sampleCount;
      peakSample = Math.max(peakSample, absSample);
      // A magnitude of 32700 or more counts as clipped.
      if (absSample >= 32700) {
        ++clippedSamples;
      }
    }
  }

  public synchronized void event(String phase) {
    logEvent("EVENT", "phase=" + phase);
  }

  public synchronized void localTurn(String recordAudio) {
    logEvent("LOCAL_TURN", "phase=".concat(recordAudio));
  }

  public synchronized void logPipeline(boolean playback, int resume, long aec) {
    logEvent("PIPELINE", "backend=DIRECT reused=" + playback + " audioStarts=" + resume + " audioEpoch=" + aec);
  }

  /**
   * Only a first_write for the current turn sets firstWriteAt. Lines for other turns are still
   * logged under their own id, and a negative epoch is shown as 0.
   */
  public synchronized void onAudioPhase(long now, long detail, String category) {
    if (detail == turnId && category.equals("first_write") && firstWriteAt < 0) {
      log.getClass();
      firstWriteAt = SystemClock.elapsedRealtime();
    }
    logTravel(detail, "AUDIO", "phase=" + category + " audioEpoch=" + Math.max(0L, now));
  }

  /**
   * Offset from the start of the current turn, or -1 if unset; e.g. turnStartMs 1000 with value
   * 1450 gives 450.
   */
  public long sinceStart(long value) {
    return value < 0 ? -1 : (long) Math.max(0, value - turnStartMs);
  }

  /**
   * A null snapshot reuses the previous stats.
   */
  public synchronized void logSnapshot(StreamStats2 snapshot) {
    if (snapshot != null) {
      stats = snapshot;
    }
    log.getClass();
    long now = SystemClock.elapsedRealtime();
    long tickGapMs = now - lastTickMs;
    long bufferedMs = stats.endTimeMs + stats.pauseTimeMs;
    if (bufferedMs == 0) {
      playbackActiveSinceMs = -1L;
    } else if (playbackActiveSinceMs < 0) {
      playbackActiveSinceMs = now;
    }
    // E.g. buffered 2500, 2800 and 3100 on successive ticks count 1, 2 and 3, and the third is
    // reported as backlog; a drop, or a value of 2000 or less, resets the count to 0.
    backlogTicks = bufferedMs > 2000L && bufferedMs > lastBufferedMs ? backlogTicks + 1 : 0;
    lastBufferedMs = bufferedMs;
    String incident = diagnoseStall(now, tickGapMs, bufferedMs);
    // rmsPermille is RMS / 32768 in thousandths, e.g. samples all ±16384 give 500. clipPermille is
    // clipped samples per thousand, and both are 0 when no samples arrived.
    logEvent(
        "INPUT",
        "capturedMs="
            + toMs(capturedSamples, 16000)
            + " acceptedMs="
            + toMs(acceptedSamples, 16000)
            + " rejectedMs="
            + toMs(rejectedCaptureSamples, 16000)
            + " notReadyMs="
            + toMs(notReadySamples, 16000)
            + " rmsPermille="
            + (this.sampleCount == 0 ? 0L : (long) (Math.sqrt((double) this.sumSquares / (double) this.sampleCount) * 1000.0 / 32768.0))
            + " peakPermille="
            + ((long) this.peakSample * 1000L / 32768L)
            + " clipPermille="
            + (this.sampleCount == 0 ? 0L : this.clippedSamples * 1000L / this.sampleCount)
            + " staleCallbacks="
            + this.staleCallbacks);
    StreamStats2 streamStats = stats;
    logEvent(
        "OUTPUT",
        "cloudMs="
            + toMs(cloudSamples, 24000)
            + " nonSilentMs="
            + toMs(nonSilentSamples, 24000)
            + " enqueuedMs="
            + toMs(enqueuedSamples, 24000)
            + " rejectedMs="
            + toMs(rejectedWriteSamples, 24000)
            + " writtenMs="
            + streamStats.durationMs
            + " queuedMs="
            + streamStats.pauseTimeMs
            + " pendingMs="
            + streamStats.endTimeMs
            + " playedMs="
            + streamStats.bufferedMs
            + " underruns="
            + streamStats.totalBytes
            + " shortWrites="
            + streamStats.totalFrames
            + " flushedMs="
            + flushedMs
            + " audioEpoch="
            + streamStats.startTimeMs
            + " captureRoute="
            + streamStats.width
            + " outputRoute="
            + streamStats.height
            + " aec="
            + streamStats.isLive);
    logEvent(
        "HEALTH",
        "ready="
            + ready
            + " captureAgeMs="
            + elapsedSince(now, stats.lastTimeMs)
            + " cloudAgeMs="
            + elapsedSince(now, lastCloudAt)
            + " writeAgeMs="
            + elapsedSince(now, stats.seekTimeMs)
            + " progressAgeMs="
            + elapsedSince(now, stats.stallTimeMs)
            + " speechAgeMs="
            + elapsedSince(now, lastInputTextAt)
            + " tickGapMs="
            + tickGapMs
            + " code="
            + incident);
    logEvent("CADENCE", cadence.describe());
    // A changed code closes the old incident ("resolved" if the new code is none, "ended" if
    // another code replaces it). Any code other than none then opens a new numbered incident. An
    // unchanged code logs nothing.
    if (!incident.equals(incidentCode)) {
      if (!incidentCode.equals("none")) {
        logEvent(
            "INCIDENT",
            "phase="
                + (incident.equals("none") ? "resolved" : "ended")
                + " code="
                + incidentCode
                + " incidentId="
                + incidentId);
      }
      incidentCode = incident;
      if (!incident.equals("none")) {
        ++incidentId;
        incidentUntilMs = now + 30000L;
        logEvent("INCIDENT", "phase=start code=" + incident + " incidentId=" + incidentId);
      }
    }
    // The per-tick level accumulators reset here, while the sample counters above stay cumulative
    // for the whole session.
    lastTickMs = now;
    sampleCount = 0L;
    clippedSamples = 0L;
    sumSquares = 0L;
    peakSample = 0;
  }

  /**
   * Stores the tick time of this snapshot as the time of the last activity log.
   */
  public synchronized void logActivity(StreamStats2 snapshot) {
    logSnapshot(snapshot);
    lastActivityLogTime = lastTickMs;
  }

  public synchronized void onStaleCallback() {
    ++staleCallbacks;
  }

  /**
   * value is a character count, and zero or below is ignored. active true means input text, false
   * output text. Only the first chunk on each side in a turn logs TEXT, with a blank normalized
   * tag shown as und.
   */
  public synchronized void onText(int value, String language, boolean active) {
    if (value <= 0) {
      return;
    }
    log.getClass();
    long now = SystemClock.elapsedRealtime();
    boolean first = active ? originalChars == 0 : translatedChars == 0;
    if (active) {
      originalChars += (long) value;
      lastInputTextAt = now;
    } else {
      translatedChars += (long) value;
      lastOutputTextAt = now;
    }
    if (firstTextAt < 0) {
      firstTextAt = now;
    }
    if (!first) {
      return;
    }
    String tag = LanguageTags.normalizeTag(language);
    logEvent(
        "TEXT", "phase=" + (active ? "input" : "output") + " language=" + (tag.isEmpty() ? "und" : tag.toLowerCase(Locale.ROOT)) + " chars=" + value);
  }

  /**
   * Only lines with one of the two prefixes pass, and only when FileLogStore.sanitize returns them
   * unchanged. A null result is compared with a fixed placeholder that no prefixed line can equal.
   * Connection failures also count as errors.
   */
  public synchronized void onFailureLog(String detail) {
    if (detail == null) {
      return;
    }
    if (!detail.startsWith("GEMINI_CONNECTION_FAILURE ") && !detail.startsWith("GEMINI_RECONNECT_SCHEDULE ")) {
      return;
    }
    String rejected = FileLogStore.sanitize(detail, true);
    if (detail.equals(rejected == null ? "LOG_HEALTH rejectedEvent=unknown" : rejected) && active) {
      if (detail.startsWith("GEMINI_CONNECTION_FAILURE ")) {
        ++errors;
      }
      logSink.accept(detail);
    }
  }



  /**
   * turnId and turns both start at 0 and advance together, so this is the number of completed
   * turns.
   */
  public synchronized long getTurnCount() {
    return turnId;
  }
}
