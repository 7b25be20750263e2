/*
 * Accumulates per-session counters and timestamps for the interpreter pipeline and renders them as
 * health snapshots and log lines. startSession resets the figures and returns a new positive
 * session id. Nearly every recording method is synchronized and does nothing unless the caller's
 * id matches the active session, so calls still carrying an earlier id cannot change current
 * figures. A timestamp of -1 means never set, and the age and elapsed helpers pass that through as
 * -1. A delivery throttle fed by recordSourceDelivery lets nextDelayMs raise the playback buffer
 * target after a gap, while a separate capture id and generation track reply timing.
 */
package com.calnomex.livevoiceinterpreter;

import android.os.SystemClock;

import java.nio.charset.StandardCharsets;

import unnamed.CodePointFilter;
import unnamed.HealthSnapshot;
import unnamed.IntCallback;
import unnamed.InterpreterSession;
import unnamed.ThrottleState3;
import unnamed.TimingSnapshot;

public final class PipelineStats {
    /**
     * The limit includes the bytes of the _truncated suffix, so a shortened label is at most 160
     * UTF-8 bytes.
     */
    private static final int MAX_SIMPLE_LABEL_BYTES = 160;

    public int retryCount;
    public long silenceStartMs;
    public int restartCount;
    public int playbackOverflows;
    public int clipCount;
    public int playbackRestarts;
    public long lastErrorMs;
    public int audioTrackUnderruns;
    public int gateOpens;
    public long maxPlaybackLagMs;
    public int gateCount;
    public long sessionCounter;
    public int senderQueueDrops;
    public int mutedChunks;
    public int silentDrops;
    public int outputSequence;
    public int outputResets;
    public int outputQueueDrops;
    public long outputInvalidations;
    public long outputInvalidatedBufferedMs;
    public long outputDroppedMs;
    public long outputAudioEnqueuedMs;
    public long outputAudioWrittenMs;
    public long bufferedSourceMs;
    public long bufferedCloudMs;
    public long bufferedOutputMs;
    public long lastPlaybackMs;
    public volatile InterpreterSession session;
    public boolean sessionActive;
    public long startMs;
    public long lastConnectionMs;
    public long translatedHanChars;
    public long stallStartMs;
    public long cloudSilentMs;
    public int connections;
    public long cloudNonSilentMs;
    public int readyCount;
    public long cloudSilentChunks;
    public long lastReadyMs;
    public long cloudNonSilentChunks;
    public long lastCloudMs;
    public long lastTranscriptMs;
    public int recoveryAttempts;
    public int sourceStalls;
    public int recoveryCompletedCount;
    public int droppedSourceChunks;
    public int sourceChunks;
    public int speechCount;
    public int sentChunks;
    public int deliveryCount;
    public int stallCount;
    public int captureErrors;
    public long totalStallMs;
    public int transcripts;
    public long maxStallMs;
    public int ackCount;
    public int translationCount;
    public int gapCount;
    public int goAwayBoundaries;
    public long lastGoAwayBoundaryMs;
    public int errorCount;
    public int playbackDrops;
    public int recoveryCount;
    public long playbackActiveMs;
    /**
     * In this class, lastTapTime holds the projected end of delivered source audio (-1 for none).
     * firstTapTime holds the largest delivery gap seen, and lockUntil the time until which
     * nextDelayMs raises the buffer target.
     */
    public final ThrottleState3 deliveryThrottle;
    /**
     * Starts at 500 ms; reset restores it and nextDelayMs overwrites it.
     */
    public long playbackBufferTargetMs;
    public long recoveryPendingSinceMs;
    public long recoveryPendingAnchorMs;
    public long lastRecoveryFirstCloudMs;
    public long lastRecoveryNonSilentMs;
    public long lastRecoveryApprovedMs;
    public int queueCapacity;
    public long lastCaptureReadMs;
    public long lastGateReleaseMs;
    public long firstGateReleaseMs;
    public long lastTranslatedTextMs;
    public long firstSubtitleMs;
    public long lastRecognizedSpeechMs;
    public long lastPlaybackProgressMs;
    public long lastSourceAudioMs;
    public long lastNonSilentCloudMs;
    public long lastCloudPcmMs;
    public long lastOutputWriteMs;
    public long firstSourceMs;
    public long firstCloudMs;
    public long firstWriteMs;
    public int resumeCount;
    public int resumptionUpdates;
    public int resumableUpdates;
    public int droppedFrames;
    public long lastChunkMs;
    public long lastRecoveryMs;
    public long lastGateMs;
    public volatile ListenDiagnostics diagnostics;
    // Capture of the running session and the reply timing of its current generation; -1 is unset.
    public boolean enabled;
    public long captureId;
    public long turnGeneration = -1L;
    public long turnStartedAt = -1L;
    public long sentAt = -1L;
    public long readyAt = -1L;
    public long offsetMs = -1L;
    public long offsetEndMs = -1L;
    public long firstAudibleAt = -1L;
    public long firstAudioDelay = -1L;
    public long firstVoiceDelay = -1L;
    public long firstAudioAt = -1L;
    public long lastAudioAt = -1L;
    public long firstOutputEnqueueMs = -1L;
    public long lastOutputEnqueueMs = -1L;
    public long maxOutputBacklogMs;
    public long outputEnqueueCount;
    public long outputEnqueueAmount;
    public int languageConfirmations;
    public int rejectedTurns;
    public int transcriptCount;
    public long transcriptChars;
    public int recoveries;
    public long recoveryTotalMs;
    public long recoveryMaxMs;
    public int pendingTimeouts;
    public int gateOverflows;
    public int cloudSuccesses;

    /**
     * Timestamps start at -1 so healthAgeMs and elapsedSinceStart report them as never set. The
     * throttle starts with no prior delivery, so the first delivery records no gap.
     */
    public PipelineStats() {
        ThrottleState3 throttle = new ThrottleState3();
        throttle.lastTapTime = -1L;
        deliveryThrottle = throttle;
        playbackBufferTargetMs = 500L;
        recoveryPendingSinceMs = -1L;
        recoveryPendingAnchorMs = -1L;
        lastRecoveryFirstCloudMs = -1L;
        lastRecoveryNonSilentMs = -1L;
        lastRecoveryApprovedMs = -1L;
        queueCapacity = 1000;
        lastCaptureReadMs = -1L;
        lastGateReleaseMs = -1L;
        firstGateReleaseMs = -1L;
        lastTranslatedTextMs = -1L;
        firstSubtitleMs = -1L;
        lastRecognizedSpeechMs = -1L;
        lastPlaybackProgressMs = -1L;
        lastSourceAudioMs = -1L;
        lastNonSilentCloudMs = -1L;
        lastCloudPcmMs = -1L;
        lastOutputWriteMs = -1L;
        firstSourceMs = -1L;
        firstCloudMs = -1L;
        firstWriteMs = -1L;
    }

    // Collapses whitespace to underscores and caps the label at a fixed UTF-8 byte length.
    public static String sanitizeLabel(String cmd) {
        // Only an empty string or one made solely of whitespace code points yields unknown; a null
        // string throws.
        int i = 0;
        while (i < cmd.length()) {
            int cp = cmd.codePointAt(i);
            if (!Character.isWhitespace(cp)) {
                break;
            }
            i += Character.charCount(cp);
        }
        if (i >= cmd.length()) {
            return "unknown";
        }
        // Each inner run of whitespace becomes one underscore, so "  hello   world " gives
        // hello_world.
        String trimmed = cmd.trim().replaceAll("\\s+", "_");
        if (trimmed.getBytes(StandardCharsets.UTF_8).length <= MAX_SIMPLE_LABEL_BYTES) {
            return trimmed;
        }
        String suffix = "_truncated";
        int suffixBytes = suffix.getBytes(StandardCharsets.UTF_8).length;
        // Whole code points are appended while the running byte total stays within 150, so a
        // multi-byte character is never split. For example, 200 ASCII letters become the first 150
        // plus _truncated, exactly 160 bytes.
        int limit = MAX_SIMPLE_LABEL_BYTES - suffixBytes;
        StringBuilder sb = new StringBuilder();
        int byteCount = 0;
        int idx = 0;
        while (idx < trimmed.length()) {
            int cp = trimmed.codePointAt(idx);
            String s = new String(Character.toChars(cp));
            byteCount += s.getBytes(StandardCharsets.UTF_8).length;
            if (byteCount > limit) {
                break;
            }
            sb.append(s);
            idx += Character.charCount(cp);
        }
        sb.append(suffix);
        return sb.toString();
    }

    // Age of an event timestamp, capped at one week; -1 when the event never happened.
    public static long healthAgeMs(long now, long value) {
        // now 10000 with value 4000 gives 6000; a value at or after now gives 0.
        if (value < 0L) {
            return -1L;
        }
        if (now <= value) {
            return 0L;
        }
        return Math.min(604800000L, now - value);
    }

    /**
     * For the active session, the target is the larger of minDelayMs and 750 while the throttle
     * lock runs, or 0 after it, and is stored for pipelineSnapshot. So minDelayMs 300 gives 750
     * during the lock and 300 after. A non-matching id gets 500 and leaves the stored target
     * alone.
     */
    public final long nextDelayMs(long sessionId, long nowMs, long minDelayMs) {
        synchronized (this) {
            if (sessionMatches(sessionId)) {
                playbackBufferTargetMs = Math.max(minDelayMs, nowMs < deliveryThrottle.lockUntil ? 750L : 0L);
                return playbackBufferTargetMs;
            }
        }
        return 500L;
    }

    public final String recoverySummary(long now) {
        // Begins with a space so it can be appended to the pipelineSnapshot line; pending time is
        // -1 when no recovery is open.
        StringBuilder builder = new StringBuilder(" recoveryPendingMs=");
        long pendingSince = recoveryPendingSinceMs;
        return builder.append(pendingSince < 0L ? -1L : Math.max(0L, now - pendingSince))
                .append(" lastRecoveryFirstCloudMs=").append(lastRecoveryFirstCloudMs)
                .append(" lastRecoveryNonSilentMs=").append(lastRecoveryNonSilentMs)
                .append(" lastRecoveryApprovedMs=").append(lastRecoveryApprovedMs)
                .append(" recoveryCompletedCount=").append(recoveryCompletedCount).toString();
    }

    /**
     * Clears the session figures, recovery state and throttle. It leaves sessionCounter,
     * captureId, enabled, the turn-timing fields and counters such as droppedFrames, resumeCount,
     * goAwayBoundaries, gateOverflows and cloudSuccesses unchanged, so those carry across
     * sessions. It takes no lock itself; startSession calls it while holding this object's
     * monitor.
     */
    public final void reset() {
        recoveryPendingSinceMs = -1L;
        recoveryPendingAnchorMs = -1L;
        lastRecoveryFirstCloudMs = -1L;
        lastRecoveryNonSilentMs = -1L;
        lastRecoveryApprovedMs = -1L;
        recoveryCompletedCount = 0;
        ThrottleState3 throttle = deliveryThrottle;
        throttle.lastTapTime = -1L;
        throttle.lockUntil = 0L;
        throttle.firstTapTime = 0L;
        playbackBufferTargetMs = 500L;
        sessionActive = false;
        startMs = 0L;
        lastConnectionMs = 0L;
        stallStartMs = 0L;
        connections = 0;
        readyCount = 0;
        lastReadyMs = 0L;
        lastCloudMs = 0L;
        lastTranscriptMs = 0L;
        sourceChunks = 0;
        sentChunks = 0;
        stallCount = 0;
        totalStallMs = 0L;
        maxStallMs = 0L;
        translationCount = 0;
        errorCount = 0;
        recoveryCount = 0;
        retryCount = 0;
        restartCount = 0;
        clipCount = 0;
        lastErrorMs = 0L;
        gateOpens = 0;
        gateCount = 0;
        senderQueueDrops = 0;
        mutedChunks = 0;
        silentDrops = 0;
        outputSequence = 0;
        outputResets = 0;
        outputQueueDrops = 0;
        outputInvalidations = 0L;
        outputInvalidatedBufferedMs = 0L;
        outputDroppedMs = 0L;
        outputAudioEnqueuedMs = 0L;
        outputAudioWrittenMs = 0L;
        bufferedSourceMs = 0L;
        bufferedCloudMs = 0L;
        bufferedOutputMs = 0L;
        queueCapacity = 1000;
        lastPlaybackMs = 0L;
        lastCaptureReadMs = -1L;
        lastGateReleaseMs = -1L;
        firstGateReleaseMs = -1L;
        lastTranslatedTextMs = -1L;
        firstSubtitleMs = -1L;
        lastRecognizedSpeechMs = -1L;
        lastPlaybackProgressMs = -1L;
        lastSourceAudioMs = -1L;
        lastNonSilentCloudMs = -1L;
        cloudNonSilentMs = 0L;
        cloudSilentMs = 0L;
        translatedHanChars = 0L;
        cloudSilentChunks = 0L;
        cloudNonSilentChunks = 0L;
        lastCloudPcmMs = -1L;
        lastOutputWriteMs = -1L;
        firstSourceMs = -1L;
        firstCloudMs = -1L;
        firstWriteMs = -1L;
        recoveryAttempts = 0;
        sourceStalls = 0;
        droppedSourceChunks = 0;
        speechCount = 0;
        deliveryCount = 0;
        captureErrors = 0;
        transcripts = 0;
        ackCount = 0;
        gapCount = 0;
        playbackDrops = 0;
        playbackActiveMs = 0L;
        silenceStartMs = 0L;
        playbackOverflows = 0;
        playbackRestarts = 0;
        audioTrackUnderruns = 0;
        maxPlaybackLagMs = 0L;
    }

    /**
     * Ids rise by one per session and wrap back to 1 if the counter overflows, so 0 and negatives
     * never name a session. The returned id is what callers pass to the record methods, and
     * captureId takes the same value so isCapture accepts it too.
     */
    public final synchronized long startSession(long sessionStartMs) {
        reset();
        sessionCounter++;
        if (sessionCounter <= 0) {
            sessionCounter = 1;
        }
        sessionActive = true;
        startMs = sessionStartMs;
        enabled = true;
        captureId = sessionCounter;
        return sessionCounter;
    }

    public final void markStallEnd(long now) {
        long stallStart = stallStartMs;
        // A stallStartMs of 0 or less means no stall is open. A stall opened at 1000 and ended at
        // 1800 adds 800 to the total and may raise the maximum. The start is then cleared, so a
        // repeated call adds nothing.
        if (stallStart <= 0L) {
            return;
        }
        long duration = Math.max(0L, now - stallStart);
        totalStallMs += duration;
        maxStallMs = Math.max(maxStallMs, duration);
        stallStartMs = 0L;
    }

    public final long elapsedSinceStart(long event) {
        // A negative event stays -1. With startMs 5000, an event at 7300 gives 2300, and one
        // before the start gives 0.
        if (event < 0L) {
            return -1L;
        }
        return Math.max(0L, event - startMs);
    }

    public final synchronized HealthSnapshot healthSnapshot(long sessionId, boolean active, boolean capturing,
            boolean connected, long queuedOutputMs, boolean speaking, boolean muted) {
        // live needs both the id match and the caller's active flag.
        boolean live = sessionMatches(sessionId) && active;
        boolean recoveryPending = recoveryPendingSinceMs >= 0L;
        long sessionEventMs;
        if (session == null) {
            sessionEventMs = -1L;
        } else {
            sessionEventMs = session.state.lastKey;
        }
        TimingSnapshot timing = new TimingSnapshot(translatedHanChars, cloudSilentMs, cloudNonSilentMs,
                lastTranslatedTextMs, lastRecognizedSpeechMs, recoveryPending, sessionEventMs, false, false);
        long sessionGeneration;
        if (session == null) {
            // -2 marks that no InterpreterSession is set, kept apart from -1; the session's own
            // monitor is held while its sequence is read.
            sessionGeneration = -2L;
        } else {
            InterpreterSession current = session;
            synchronized (current) {
                sessionGeneration = current.sequence;
            }
        }
        // Total buffered time is the sum of the source, cloud and output levels last stored by
        // updateBufferLevels.
        long totalBufferedMs = bufferedSourceMs + bufferedCloudMs + bufferedOutputMs;
        return new HealthSnapshot(live, capturing, connected, lastSourceAudioMs, lastRecognizedSpeechMs,
                lastNonSilentCloudMs, lastPlaybackProgressMs, queuedOutputMs, lastCaptureReadMs, lastGateReleaseMs,
                lastOutputWriteMs, speaking, muted, timing, sessionGeneration, totalBufferedMs, false, false);
    }

    public final long nextOutputSequence(long sessionId) {
        synchronized (this) {
            if (sessionMatches(sessionId)) {
                // Sequences start at 1 after reset; a stale id gets 0, which is never a valid
                // sequence.
                return ++outputSequence;
            }
        }
        return 0L;
    }

    public final synchronized void recordOutputReset(long sessionId) {
        if (sessionMatches(sessionId)) {
            outputResets++;
        }
    }

    public final synchronized void recordPlaybackRestart(long sessionId) {
        if (sessionMatches(sessionId)) {
            playbackRestarts++;
        }
    }

    public final synchronized void recordPlaybackTrackUnderruns(long sessionSnapshot, long maxLag, int underrunDelta) {
        if (!sessionMatches(sessionSnapshot)) {
            return;
        }
        // Negative lag and negative underrun deltas are clamped, so neither figure can go down.
        maxPlaybackLagMs = Math.max(maxPlaybackLagMs, Math.max(0L, maxLag));
        playbackUnderrunsAdd(underrunDelta);
    }

    private void playbackUnderrunsAdd(int underrunDelta) {
        audioTrackUnderruns += Math.max(0, underrunDelta);
    }

    // Tracks delivery gaps while source audio and recognized speech are both recent; otherwise resets the tracker.
    public final synchronized void recordSourceDelivery(long sessionId, long nowMs, long chunkMs) {
        if (!sessionMatches(sessionId)) {
            return;
        }
        long sourceMs = lastSourceAudioMs;
        // Gap tracking runs only while source audio arrived within 2 s and speech was recognized
        // within 15 s; otherwise the throttle is cleared and the next delivery starts fresh.
        if (sourceMs >= 0L && nowMs - sourceMs <= 2000L) {
            long speechMs = lastRecognizedSpeechMs;
            if (speechMs >= 0L && nowMs - speechMs <= 15000L) {
                ThrottleState3 throttle = deliveryThrottle;
                // A chunk with no duration changes nothing.
                if (chunkMs <= 0L) {
                    return;
                }
                long nextDelivery = throttle.lastTapTime;
                // Worked case: with a projected end of 10000, a 200 ms chunk at 10300 is a 300 ms
                // gap, which locks the raised target until 40300. The projection then moves to
                // max(10300, 10000) + 200 = 10500. A chunk arriving before the projection has gap
                // 0 and extends it, but never beyond 12 s after now.
                if (nextDelivery >= 0L) {
                    long gap = Math.max(0L, nowMs - nextDelivery);
                    throttle.firstTapTime = Math.max(throttle.firstTapTime, gap);
                    if (gap >= 250L) {
                        throttle.lockUntil = 30000L + nowMs;
                    }
                }
                throttle.lastTapTime = Math.min(12000L + nowMs, Math.max(nowMs, throttle.lastTapTime) + chunkMs);
                return;
            }
        }
        ThrottleState3 throttle = deliveryThrottle;
        throttle.lastTapTime = -1L;
        throttle.lockUntil = 0L;
        throttle.firstTapTime = 0L;
    }

    public final synchronized void recordCloudChunk(long sessionId, long nowMs, boolean silent, long durationMs) {
        if (!sessionMatches(sessionId)) {
            return;
        }
        // Silent and non-silent chunks are counted and timed separately; only non-silent audio
        // updates lastNonSilentCloudMs, and negative durations add nothing.
        if (silent) {
            cloudSilentChunks += 1L;
        } else {
            cloudNonSilentChunks += 1L;
            lastNonSilentCloudMs = nowMs;
        }
        if (silent) {
            cloudSilentMs += Math.max(0L, durationMs);
        } else {
            cloudNonSilentMs += Math.max(0L, durationMs);
        }
    }

    public final synchronized void recordConnection(long sessionId, long connectedMs) {
        if (!sessionMatches(sessionId)) {
            return;
        }
        // A new connection clears the throttle, so the pause across a reconnect is not recorded as
        // a delivery gap.
        ThrottleState3 throttle = deliveryThrottle;
        throttle.lastTapTime = -1L;
        throttle.lockUntil = 0L;
        throttle.firstTapTime = 0L;
        connections++;
        lastConnectionMs = connectedMs;
    }

    public final synchronized void recordSourceStall(long sessionId) {
        if (sessionMatches(sessionId)) {
            sourceStalls++;
        }
    }

    public final synchronized void markStallStart(long sessionId, long startedMs) {
        if (!sessionMatches(sessionId)) {
            return;
        }
        // Pairs with markStallEnd. A second start before an end moves the start forward, and a
        // start of 0 or less is ignored by markStallEnd.
        stallCount++;
        stallStartMs = startedMs;
    }

    public final synchronized void recordPlaybackWrite(long sessionId, long writtenMs, long nowMs) {
        if (sessionMatches(sessionId)) {
            // firstWriteMs is set once per session, and lastOutputWriteMs only moves forward, so a
            // write reported out of order cannot make output look older.
            outputAudioWrittenMs += Math.max(0L, writtenMs);
            if (writtenMs > 0L) {
                if (firstWriteMs < 0L && nowMs >= 0L) {
                    firstWriteMs = nowMs;
                }
                lastOutputWriteMs = Math.max(lastOutputWriteMs, nowMs);
            }
        }
    }

    public final synchronized void recordRecoveryAttempt(long sessionId) {
        if (sessionMatches(sessionId)) {
            recoveryAttempts++;
        }
    }

    public final synchronized void recordOutputQueueDrop(long sessionId, long droppedMs, int drops) {
        if (!sessionMatches(sessionId)) {
            return;
        }
        outputQueueDrops += Math.max(0, drops);
        outputDroppedMs += Math.max(0L, droppedMs);
    }

    public final synchronized void updateBufferLevels(long sessionId, long sourceMs, long cloudMs, long outputMs,
            int capacity) {
        if (!sessionMatches(sessionId)) {
            return;
        }
        bufferedSourceMs = Math.max(0L, sourceMs);
        bufferedCloudMs = Math.max(0L, cloudMs);
        bufferedOutputMs = Math.max(0L, outputMs);
        queueCapacity = capacity;
    }

    public final synchronized void updateRecoveryAnchor(long sessionId, long anchor) {
        // Moving to a different anchor while a recovery is pending clears the progress timestamps,
        // so progress seen for the old anchor does not count toward the new one.
        if (sessionMatches(sessionId) && recoveryPendingSinceMs >= 0L && recoveryPendingAnchorMs != anchor) {
            recoveryPendingAnchorMs = anchor;
            lastRecoveryFirstCloudMs = -1L;
            lastRecoveryNonSilentMs = -1L;
            lastRecoveryApprovedMs = -1L;
        }
    }

    public final synchronized void completeRecovery(long sessionId, long anchor) {
        // Completes only the pending recovery for the same anchor, and only once
        // lastRecoveryApprovedMs has been set.
        if (isRecoveryTarget(sessionId, anchor) && lastRecoveryApprovedMs >= 0L) {
            recoveryCompletedCount++;
            recoveryPendingSinceMs = -1L;
            recoveryPendingAnchorMs = -1L;
        }
    }

    public final synchronized void startRecovery(long sessionId, long sinceMs, long anchor) {
        if (sessionMatches(sessionId) && sinceMs >= 0L) {
            // The first call opens the recovery and keeps its start time; later calls leave that
            // start alone and can only change the anchor. The nested synchronized call works
            // because the monitor is reentrant.
            if (recoveryPendingSinceMs < 0L) {
                recoveryPendingSinceMs = sinceMs;
                lastRecoveryFirstCloudMs = -1L;
                lastRecoveryNonSilentMs = -1L;
                lastRecoveryApprovedMs = -1L;
            }
            updateRecoveryAnchor(sessionId, anchor);
        }
    }

    public final synchronized void recordRecognizedSpeech(long sessionId, long timeMs) {
        if (sessionMatches(sessionId)) {
            lastRecognizedSpeechMs = timeMs;
        }
    }

    public final synchronized void recordTranslatedText(long sessionId, long timeMs, String text) {
        if (!sessionMatches(sessionId)) {
            return;
        }
        lastTranslatedTextMs = timeMs;
        // firstSubtitleMs keeps the first subtitle of the session. text must not be null, and its
        // code points pass through the filter into a callback holding this object.
        if (firstSubtitleMs < 0L) {
            firstSubtitleMs = timeMs;
        }
        text.codePoints().filter(new CodePointFilter(0)).forEach(new IntCallback(1, this));
    }

    public final synchronized String ageSummary(long sessionId, long now) {
        boolean matches = sessionMatches(sessionId);
        // For a stale id all three ages are -1.
        return new StringBuilder("sourceAudioAgeMs=").append(healthAgeMs(now, matches ? lastSourceAudioMs : -1L))
                .append(" cloudPcmAgeMs=").append(healthAgeMs(now, matches ? lastCloudPcmMs : -1L))
                .append(" outputWriteAgeMs=").append(healthAgeMs(now, matches ? lastOutputWriteMs : -1L)).toString();
    }

    public final boolean sessionMatches(long sessionId) {
        // Takes no lock; synchronized callers hold this object's monitor while it runs. An id of 0
        // or less, or any id other than the latest from startSession, never matches.
        return sessionActive
                && sessionId > 0
                && sessionId == sessionCounter;
    }

    public final synchronized boolean isCurrentSession(long sessionId) {
        return sessionMatches(sessionId);
    }

    public final synchronized void incrementRecoveries(long sessionId) {
        if (sessionMatches(sessionId)) {
            recoveryCount++;
        }
    }

    public final synchronized void incrementSourceChunks(long sessionId) {
        if (sessionMatches(sessionId)) {
            sourceChunks++;
        }
    }

    public final synchronized void recordDroppedFrame(long sessionId) {
        if (sessionMatches(sessionId)) {
            droppedFrames++;
        }
    }

    public final synchronized int nextTranscriptCount(long sessionId) {
        if (sessionMatches(sessionId)) {
            // The count is returned even for a stale id, just not incremented.
            transcripts++;
        }
        return transcripts;
    }

    public final synchronized void markSourceChunk(long sessionId, long timeMs) {
        if (sessionMatches(sessionId)) {
            // max keeps the timestamp from moving backward when chunks report out of order.
            lastSourceAudioMs = Math.max(lastSourceAudioMs, timeMs);
        }
    }

    /** A go-away boundary was scheduled for the session at timeMs. */
    public final synchronized void onGoAwayBoundary(long sessionId, long timeMs) {
        if (sessionMatches(sessionId)) {
            goAwayBoundaries++;
            lastGoAwayBoundaryMs = timeMs;
        }
    }

    public final synchronized void markResumed(long sessionId, long timeMs) {
        if (sessionMatches(sessionId)) {
            resumeCount++;
            lastReadyMs = timeMs;
        }
    }

    public final synchronized boolean isCapture(long id) {
        // A separate check from sessionMatches that uses enabled and captureId, which reset does
        // not clear, so after reset alone it still accepts the last id.
        return enabled && id > 0L && id == captureId;
    }

    public final synchronized boolean isCurrentTurn(long id) {
        return isCapture(id);
    }

    public final synchronized boolean isCurrent(long id, long generation) {
        // A generation matches only the one last set through onGenerationChanged.
        return isCapture(id) && generation == turnGeneration;
    }

    public final synchronized boolean isTurn(long id, long generation) {
        return isCurrent(id, generation);
    }

    /** A new reply generation starts: its timing points go back to unset. */
    public final synchronized void onGenerationChanged(long id, long generation) {
        if (!isCapture(id)) {
            return;
        }
        turnGeneration = generation;
        // The turn starts on the elapsed-realtime clock; offsetMs, firstAudioAt, lastAudioAt and
        // the enqueue fields are not cleared here.
        turnStartedAt = SystemClock.elapsedRealtime();
        sentAt = -1L;
        readyAt = -1L;
        firstAudibleAt = -1L;
        firstAudioDelay = -1L;
        firstVoiceDelay = -1L;
    }

    /** Like onGenerationChanged, for a generation started by a reconnect at now. */
    public final synchronized void onReconnectGeneration(long id, long now, long generation) {
        if (!isCapture(id)) {
            return;
        }
        onGenerationChanged(id, generation);
        // Must follow onGenerationChanged, which sets turnStartedAt to elapsed realtime; the
        // caller's now then replaces it. The attempt is counted under the capture id, not the
        // session id.
        turnStartedAt = now;
        recoveryAttempts++;
    }

    public final synchronized void recordAudio(long sessionId, long nowMs, long durationMs) {
        if (sessionMatches(sessionId)) {
            // lastCloudPcmMs follows every chunk, while firstCloudMs keeps the first chunk of the
            // session.
            lastCloudPcmMs = nowMs;
            if (firstCloudMs < 0L) {
                firstCloudMs = nowMs;
            }
        }
    }

    public final synchronized void recordGateOverflow(long sessionId) {
        if (sessionMatches(sessionId)) {
            gateOverflows++;
        }
    }

    public final synchronized void recordOutputEnqueue(long sessionId, long amount, int count) {
        if (sessionMatches(sessionId)) {
            // count is added as given, while amount is clamped at zero.
            outputEnqueueCount += count;
            outputEnqueueAmount += Math.max(0L, amount);
        }
    }

    public final synchronized void incrementCloudSuccess(long sessionId) {
        if (sessionMatches(sessionId)) {
            cloudSuccesses++;
        }
    }

    public final void endSilence(long now) {
        markStallEnd(now);
    }

    public final boolean isRecoveryTarget(long sessionId, long anchor) {
        // Takes no lock; completeRecovery calls it while holding this object's monitor.
        return sessionMatches(sessionId)
                && recoveryPendingSinceMs >= 0L
                && recoveryPendingAnchorMs == anchor;
    }

    public final synchronized String pipelineSnapshot(long sessionId, long now, boolean stopped) {
        // A stale id yields an empty string instead of a snapshot.
        if (!sessionMatches(sessionId)) {
            return "";
        }
        // Ages count back from now with healthAgeMs, and first-event times count forward from
        // startMs with elapsedSinceStart. active is the inverse of stopped, and deliveryGapMaxMs
        // is the throttle's largest recorded gap.
        return "PIPELINE_SNAPSHOT durationMs=" + Math.max(0L, now - startMs) + " active=" + !stopped + " "
                + ageSummary(sessionId, now)
                + " recognizedSpeechAgeMs=" + healthAgeMs(now, lastRecognizedSpeechMs)
                + " translatedTextAgeMs=" + healthAgeMs(now, lastTranslatedTextMs)
                + " playbackBufferTargetMs=" + playbackBufferTargetMs
                + " deliveryGapMaxMs=" + deliveryThrottle.firstTapTime
                + " nonSilentCloudAgeMs=" + healthAgeMs(now, lastNonSilentCloudMs)
                + " translatedHanChars=" + translatedHanChars + " cloudSilentMs=" + cloudSilentMs
                + " cloudNonSilentMs=" + cloudNonSilentMs + " cloudSilentChunks=" + cloudSilentChunks
                + " cloudNonSilentChunks=" + cloudNonSilentChunks
                + " captureReadAgeMs=" + healthAgeMs(now, lastCaptureReadMs)
                + " gateReleaseAgeMs=" + healthAgeMs(now, lastGateReleaseMs)
                + " firstGateReleaseMs=" + elapsedSinceStart(firstGateReleaseMs)
                + " playbackProgressAgeMs=" + healthAgeMs(now, lastPlaybackProgressMs)
                + " firstSourceMs=" + elapsedSinceStart(firstSourceMs)
                + " firstCloudMs=" + elapsedSinceStart(firstCloudMs)
                + " firstSubtitleMs=" + elapsedSinceStart(firstSubtitleMs)
                + " firstWriteMs=" + elapsedSinceStart(firstWriteMs) + " connections=" + connections
                + " ready=" + readyCount + " senderQueueDrops=" + senderQueueDrops
                + " outputQueueDrops=" + outputQueueDrops + " outputInvalidations=" + outputInvalidations
                + " outputInvalidatedBufferedMs=" + outputInvalidatedBufferedMs
                + " outputAudioEnqueuedMs=" + outputAudioEnqueuedMs
                + " outputAudioWrittenMs=" + outputAudioWrittenMs
                + " audioTrackUnderruns=" + audioTrackUnderruns + recoverySummary(now);
    }
}
