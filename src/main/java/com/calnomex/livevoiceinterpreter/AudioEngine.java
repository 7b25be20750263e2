/*
 * Runs one capture-and-playback session at a time. start claims the process-wide activeSession
 * slot, starts an AudioRouter and, when recording is wanted, opens a 48 kHz mono AudioRecord with
 * system effects. It then starts a sender thread and, if recording, a capture thread. pushAudio
 * queues 24 kHz PCM only when its generation equals the session's startMs, which beginSpeech
 * replaces. Shutdown goes through stopSession, signalStop, reportError and release, which cleans
 * up once maxInFlight reaches zero. getStatsSnapshot reads the live session without locks, except
 * for the queue's byte count.
 */
package com.calnomex.livevoiceinterpreter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.AppLog;
import unnamed.AudioChunk;
import unnamed.PacingCalculator;
import unnamed.PttRelease;
import unnamed.ShortcutStore;
import unnamed.Job;
import unnamed.SessionHelper;
import unnamed.Span;
import unnamed.SpeechDiagnostics;
import unnamed.StatusUtils;
import unnamed.StreamStats2;
import unnamed.UiTask;
import unnamed.UsageKey;
import unnamed.AudioRouter;
import unnamed.RouteCallback;

public final class AudioEngine {

    public final SessionHelper host;
    public final Context context;
    public final AudioManager audioManager;
    /**
     * Read without locking by pushAudio, beginSpeech, setPushToTalk and getStatsSnapshot. start
     * sets it, and stopSession or release clears it.
     */
    public volatile AudioCapture currentSession;

    public static final Object activeLock = new Object();
    /**
     * Static and guarded by activeLock, so no two AudioEngine instances can hold a session at the
     * same time.
     */
    public static AudioCapture activeSession;
    /**
     * Supplies both the id given to each new AudioCapture and each generation from beginSpeech, so
     * no value it hands out repeats.
     */
    public static final AtomicLong sessionIdCounter = new AtomicLong();

    public AudioEngine(Context context, SessionHelper host) {
        this.host = host;
        // Keeps the application context, so the engine does not hold on to the caller's context.
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            AppLog.warn("AudioManager unavailable");
            throw null;
        }
    }

    /**
     * Waits until the queued playback has drained, returning true as soon as new
     * audio is queued for the session.
     */
    public static boolean awaitPlaybackHead(
        AudioCapture session, AudioTrack track, long startMs, long pending,
        long align, long threshold) throws InterruptedException {

        // Time at which waiting began. Each pass gives the elapsed time since then to
        // PacingCalculator.computeDelay.
        long armedAt     = System.nanoTime() / 1000000L;

        // Stops, returning false, once capture ends or beginSpeech has moved startMs to a newer
        // generation.
        while (session.capturing && session.startMs == startMs) {
            synchronized (session.lock) {
                if (!session.chunkQueue.isEmpty()) return true;
            }
            // A track that is not playing will not advance its head, so waiting is abandoned.
            if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) break;

            // The playback head is an unsigned 32-bit counter that may have wrapped.
            long rawHead = Integer.toUnsignedLong(track.getPlaybackHeadPosition());
            // A raw reading below threshold counts as wrapped. For example, rawHead 100 with
            // threshold 1000 becomes 100 + 2^32 = 4294967396, and align is then added.
            long absHead = align + (rawHead < threshold
                ? rawHead + (1L << 32) : rawHead);
            // Frames written but not yet played, clamped at zero. It is stored in lastCloudMs,
            // which getStatsSnapshot converts at 24000 Hz.
            long ahead   = Math.max(0L, pending - absHead);
            session.lastCloudMs = ahead;

            long wait = PacingCalculator.computeDelay(24000, 1000, ahead,
                System.nanoTime() / 1000000L - armedAt);
            // When no further delay is due, the result depends only on whether audio was queued in
            // the meantime.
            if (wait <= 0L) {
                synchronized (session.lock) { return !session.chunkQueue.isEmpty(); }
            }
            Thread.sleep(wait);
        }
        return false;
    }

    public static void releaseResources(AudioCapture session) {
        AudioRecord recorder = session.recorder;
        // The field is cleared first, so a second call finds no recorder to stop.
        session.recorder = null;
        try {
            if (session.echoCanceler != null) session.echoCanceler.release();
        } finally {
            // Nested finally blocks ensure a failing effect release still lets the remaining
            // effects and the recorder be released.
            try {
                if (session.agc != null) session.agc.release();
                if (session.noiseSuppressor != null) session.noiseSuppressor.release();
            } finally {
                if (recorder != null) {
                    // stop throws IllegalStateException on a recorder that is not recording. That
                    // case is ignored so release still runs.
                    try { recorder.stop(); } catch (IllegalStateException ignored) {
                    }
                    recorder.release();
                }
            }
        }
    }

    public static void clearActiveSession(AudioCapture session) {
        synchronized (activeLock) {
            // Compares identity, so an old session cannot clear the slot of a newer one.
            if (activeSession == session) activeSession = null;
        }
    }

    public static void signalStop(AudioCapture session) {
        // Clears capturing first, so loops that test it, such as awaitPlaybackHead, exit on their
        // next check.
        session.capturing = false;
        session.chunkQueue.clear();
        // Sets closed and calls notifyAll under the queue's monitor, waking threads blocked on it.
        // The interrupts then break any sleeps.
        synchronized (session.chunkQueue) {
            session.chunkQueue.closed = true;
            session.chunkQueue.notifyAll();
        }
        if (session.readerThread != null) session.readerThread.interrupt();
        if (session.senderThread  != null) session.senderThread.interrupt();
    }

    public static boolean isReadyToSend(AudioCapture session, long vadStartMs) {
        // True while a generation started by beginSpeech(true) is still current and ringBuffer.end
        // passes isNotCodeEight and is not 5, 6 or 7.
        final boolean ptt = session.lastDeliveredMs == session.startMs &&
            StatusUtils.isNotCodeEight(session.ringBuffer.end) &&
            session.ringBuffer.end != 6 && session.ringBuffer.end != 7 && session.ringBuffer.end != 5;
        if (!session.capturing) return false;
        final Span input   = session.ringBuffer;
        final boolean current = session.sessionStartMs == session.startMs || ptt;
        final long startedAt = session.startedAtMs;
        final boolean started = session.started;
        final int end = input.end;
        if (!StatusUtils.isNotCodeEight(end) || !current) return false;
        // Any other end value is ready at once. For 5 or 7 the ring buffer must be closed, and
        // either start is 1 or vadStartMs has reached startedAtMs. For 6, vadStartMs must have
        // reached startedAtMs and no chunk may have been queued yet.
        if (end != 6 && end != 7 && end != 5) return true;
        return end == 7 || end == 5
            ? input.closed && (input.start == 1 || vadStartMs >= startedAt)
            : vadStartMs >= startedAt && !started;
    }

    public final void stopSession(AudioCapture session) {
        session.capturing = false;
        // A thread counts as running once it has left the NEW state.
        boolean reading   = session.captureThread != null &&
            session.captureThread.getState() != Thread.State.NEW;
        boolean sending   = session.senderThread  != null &&
            session.senderThread.getState()  != Thread.State.NEW;
        // When neither thread ever started, everything is torn down here directly, without going
        // through release's counter.
        if (!reading && !sending) {
            try {
                releaseResources(session);
            } finally {
                try { if (session.chunkSink != null) session.chunkSink.stop(); }
                finally {
                    try { if (session.softwareEchoCanceller != null) session.softwareEchoCanceller.close(); }
                    finally {
                        currentSession = null;
                        clearActiveSession(session);
                        session.readyLatch.countDown();
                        session.levelMeter.reset();
                    }
                }
            }
            return;
        }
        signalStop(session);
        // When the capture thread never ran, its recorder is released here and release is called
        // once in its place. Each release call consumes one count from maxInFlight.
        if (StatusUtils.isNotCodeEight(session.channels) && !reading) {
            try { releaseResources(session); } finally { release(session); }
        }
        if (!sending) release(session);
    }

    public final void configureEffects(AudioCapture session) {
        // Effects attach to the recorder's audio session id, so the recorder must already exist.
        int sessionId = session.recorder.getAudioSessionId();
        if (AcousticEchoCanceler.isAvailable()) {
            session.echoCanceler = AcousticEchoCanceler.create(sessionId);
        }
        boolean wantSystemAec = switch (session.channels) {
            case 0 -> throw new NullPointerException();
            // Channels 1 and 3 want the system echo canceller on; other values want it off.
            case 1, 3 -> true;
            default -> false;
        };
        boolean appliedAec = session.echoCanceler != null
            && session.echoCanceler.setEnabled(wantSystemAec) == AudioEffect.SUCCESS
            && session.echoCanceler.getEnabled() == wantSystemAec;
        // Each failure to reach the wanted effect state returns early and leaves the later effects
        // unconfigured.
        if (wantSystemAec && !appliedAec) {
            AppLog.warn("System AEC experiment unavailable");
            return;
        }
        if ((session.channels == 4 || session.channels == 2)
                && session.echoCanceler != null && !appliedAec) {
            AppLog.warn("System AEC could not be disabled for comparison");
            return;
        }
        // Records whether system echo cancellation is actually on. getStatsSnapshot reports it.
        session.running =
            wantSystemAec && appliedAec;
        // Channel 2 needs automatic gain control switched off. The effect only counts as
        // configured if it reports disabled after setEnabled(false).
        if (session.channels == 2
                && AutomaticGainControl.isAvailable()) {
            session.agc =
                AutomaticGainControl.create(sessionId);
            if (session.agc != null && (
                    session.agc.setEnabled(false) != AudioEffect.SUCCESS
                            || session.agc.getEnabled())) {
                AppLog.warn("System gain control could not be disabled for software AEC");
                return;
            }
        }
        if (NoiseSuppressor.isAvailable()) {
            session.noiseSuppressor =
                NoiseSuppressor.create(sessionId);
        }
        // Wraps the session, and its target is cast back below. The store is created only when a
        // noise suppressor exists.
        ShortcutStore store = session.noiseSuppressor != null
            ? new ShortcutStore(2, session)
            : null;
        // Noise suppression is wanted off for channels 2, 3 and 5, and on otherwise.
        boolean wantNoiseSuppressor = switch (session.channels) {
            case 3, 2, 5 -> false;
            default -> true;
        };
        boolean appliedNoiseSuppressor = false;
        if (store != null) {
            AudioCapture target = (AudioCapture) store.target;
            boolean accepted = target.noiseSuppressor
                .setEnabled(wantNoiseSuppressor) == AudioEffect.SUCCESS;
            boolean enabled = target.noiseSuppressor.getEnabled();
            appliedNoiseSuppressor = accepted && enabled == wantNoiseSuppressor;
        }
        // Warns when suppression should be off but could not be turned off. This applies when a
        // suppressor exists, or when channel 3 requires it to be off.
        if (!wantNoiseSuppressor && !appliedNoiseSuppressor
                && (store != null || session.channels == 3)) {
            AppLog.warn("System NS could not be disabled for comparison");
            return;
        }
        if (session.noiseSuppressor != null) {
            session.noiseSuppressor
                .getEnabled();
        }
        if (session.agc != null) {
            session.agc
                .getEnabled();
        }
    }

    public final StreamStats2 getStatsSnapshot() {
        AudioCapture session = currentSession;
        if (session == null) return StreamStats2.empty();
        long queued;
        // Only queuedBytes is read under the queue's monitor. The other fields may come from
        // slightly different moments.
        synchronized (session.chunkQueue) {
            queued = session.chunkQueue.queuedBytes;
        }
        // Sample counts are converted to milliseconds, the capture field at 48000 Hz and the gate,
        // write and cloud fields at 24000 Hz. queued is bytes divided by 1000.
        return new StreamStats2(
            session.startMs,
            SpeechDiagnostics.toMs(session.lastCaptureMs, 48000),
            session.lastTimestampMs,
            SpeechDiagnostics.toMs(session.lastGateMs,   24000),
            SpeechDiagnostics.toMs(session.lastWriteMs,  24000),
            session.lastSourceMs,
            session.lastReadyMs,
            queued / 1000L,
            SpeechDiagnostics.toMs(session.lastCloudMs, 24000),
            session.lastRecoveryMs,
            session.lastOutputMs,
            session.readErrors,
            session.sendErrors,
            session.running);
    }

    public final void reportError(AudioCapture session, String status, Throwable error) {
        // Only the first error for a session stops it and reports; later calls return immediately.
        if (!session.stopped.compareAndSet(false, true)) return;
        signalStop(session);
        try {
            SessionHelper logger = host;
            long epoch = session.startMs;
            UsageKey pipeline = ((LiveVoiceSession) logger.secondary).activePipeline;
            // Posts a UiTask only when the host's active pipeline belongs to this session's
            // current generation.
            if (pipeline != null && pipeline.end == epoch) {
                ((LiveVoiceSession) logger.secondary).post(
                    new UiTask(logger, (AudioEngine[]) logger.primary, pipeline, status, 5));
            }
        } catch (RuntimeException ignored) {
        }
    }

    public final void release(AudioCapture session) {
        // Each holder calls release once, and only the call that brings maxInFlight to zero cleans
        // up.
        if (session.maxInFlight.decrementAndGet() != 0) return;
        try {
            if (session.softwareEchoCanceller != null) {
                // Stats are described before close. Exceptions are swallowed so chunkSink still
                // stops and the finally block still clears shared state.
                try {
                    session.softwareEchoCanceller.describeStats();
                    session.softwareEchoCanceller.close();
                } catch (RuntimeException error) { error.toString(); }
            }
            try {
                if (session.chunkSink != null) session.chunkSink.stop();
            } catch (RuntimeException error) { error.toString(); }
        } finally {
            // Locks the engine, the same monitor start uses, so start cannot see currentSession
            // partway through being cleared.
            synchronized (this) {
                clearActiveSession(session);
                if (currentSession == session) currentSession = null;
                // Releases any threads waiting on readyLatch for this session.
                session.readyLatch.countDown();
                session.levelMeter.reset();
            }
            // Waits for any thread still holding the session lock.
            synchronized (session.lock) {
            }
        }
    }

    /**
     * Synchronized, so concurrent starts are serialized with each other and with the state
     * clearing in release.
     */
    public final synchronized void start(int tuning, int inputSource) {
        if (currentSession != null) {
            throw new IllegalStateException("Previous audio engine has not stopped");
        }
        if (tuning == 0) {
            throw new IllegalArgumentException("mode required");
        }
        // The permission check applies only when tuning passes isNotCodeEight, the same test that
        // decides whether a recorder is opened.
        if (StatusUtils.isNotCodeEight(tuning)
                && context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Microphone permission is required");
        }

        AudioCapture session = new AudioCapture(
            sessionIdCounter.incrementAndGet(), tuning);
        // The slot is claimed before any resource is built. Any later failure goes through
        // stopSession, which frees the slot again.
        synchronized (activeLock) {
            if (activeSession != null) {
                throw new IllegalStateException("Another audio engine is still active or stopping");
            }
            activeSession = session;
        }

        try {
            session.chunkSink = new AudioRouter(audioManager,
                    new RouteCallback(this, session, 0));
            session.chunkSink.start();

            if (StatusUtils.isNotCodeEight(tuning)) {
                int minBuffer = AudioRecord.getMinBufferSize(48000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
                if (minBuffer <= 0) {
                    throw new IllegalStateException(
                        "48 kHz mono capture unsupported: " + minBuffer);
                }
                // At least 7680 bytes: 16 blocks of 240 16-bit samples, each block 5 ms at 48 kHz,
                // so 80 ms in all.
                int recorderBuffer = Math.max(minBuffer, 240 * 2 * 16);
                session.recorder = new AudioRecord.Builder()
                    .setAudioSource(tuning == 2 || tuning == 5
                        ? inputSource
                        : MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                    .setAudioFormat(new AudioFormat.Builder()
                        .setSampleRate(48000)
                        .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .build())
                    .setBufferSizeInBytes(recorderBuffer)
                    .build();
                if (session.recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("AudioRecord initialization failed");
                }
                // Effects are configured before recording starts. Tuning 2 also adds a software
                // echo canceller tied to startMs.
                configureEffects(session);
                if (tuning == 2) {
                    session.softwareEchoCanceller =
                        new TravelSoftwareAec(session.startMs);
                }
                session.recorder.startRecording();
                if (session.recorder.getRecordingState()
                        != AudioRecord.RECORDSTATE_RECORDING) {
                    throw new IllegalStateException("AudioRecord did not start");
                }
                session.captureThread = new Thread(new CaptureRunnable(this, session),
                    "travel-capture");
            }
            // capturing can be cleared by another thread between these steps, for example through
            // signalStop, so it is checked before any thread starts.
            if (!session.capturing) {
                throw new IllegalStateException("Audio route no longer active");
            }
            session.senderThread = new Thread(new RouteCallback(this, session, 1),
                "travel-playback");
            // Set before the threads start, so pushAudio and beginSpeech can reach the session
            // once the threads are running.
            currentSession = session;
            if (session.captureThread != null) session.captureThread.start();
            session.senderThread.start();
        } catch (SecurityException error) {
            stopSession(session);
            throw new SecurityException(
                "Audio device permission was revoked", error);
        } catch (RuntimeException error) {
            stopSession(session);
            throw error;
        }
    }

    /**
     * Starts a new speech generation and returns it, or -1 when there is no capturing session.
     * Audio pushed under an older generation is rejected from then on.
     */
    public final long beginSpeech(boolean noVad) {
        final AudioCapture session = currentSession;
        if (session == null) return -1L;
        synchronized (session.lock) {
            if (!session.capturing) return -1L;
            session.startMs = sessionIdCounter.incrementAndGet();
            // With noVad, lastDeliveredMs equal to startMs makes isReadyToSend treat the
            // generation as push-to-talk style.
            session.lastDeliveredMs = noVad ? session.startMs : -1L;
            session.lastTimeoutMs = noVad ? System.nanoTime() : 0L;
            // Drops audio from the previous generation and wakes threads blocked on the queue.
            session.chunkQueue.clear();
                synchronized (session.chunkQueue) { session.chunkQueue.notifyAll(); }
            return session.startMs;
        }
    }

    public final boolean pushAudio(byte[] pcmBytes, long expectedGeneration, long authoritativePositionMs) {
        AudioCapture session = currentSession;
        if (session == null) return false;
        AudioChunk chunk;
        try {
            // A chunk that AudioChunk.create rejects makes the method return false instead of
            // throwing.
            chunk = AudioChunk.create(
                pcmBytes, "audio/pcm;rate=24000",
                expectedGeneration, authoritativePositionMs,
                System.nanoTime() / 1000000L);
        } catch (IllegalArgumentException error) {
            error.getMessage();
            return false;
        }
        synchronized (session.lock) {
            // expectedGeneration must be the value last returned by beginSpeech; otherwise the
            // chunk is dropped.
            if (!session.capturing || session.startMs != expectedGeneration) return false;
            int buffered = session.chunkQueue.offer(chunk);
            // Only an offer result of 1 counts as accepted. It also marks the generation as
            // started, which isReadyToSend checks for end value 6.
            if (buffered == 1) {
                session.started = true;
                return true;
            }
            if (buffered == 2) {
                // Result 2 increments lastReadMs. Its further handling runs at most once per
                // second, since lastSentMs holds the next allowed time in nanoseconds.
                session.lastReadMs++;
                long touchedAt = System.nanoTime();
                // Rate-limited to once per second.
                if (touchedAt >= session.lastSentMs) {
                    session.lastSentMs = touchedAt + 1000000000L;
                    synchronized (session.chunkQueue) {
                    }
                }
            } else {
                synchronized (session.chunkQueue) {
                }
            }
            return false;
        }
    }

    public final void setPushToTalk(boolean pressed) {
        AudioCapture session = currentSession;
        if (session == null) return;
        synchronized (session.lock) {
            // Acts only while capturing, when ringBuffer.end is 5 or 7, and when the pressed state
            // actually changes.
            if (!session.capturing || !(
                session.ringBuffer.end == 7 || session.ringBuffer.end == 5)
                || session.ringBuffer.closed == pressed) return;
            // beginSpeech takes session.lock again. That is allowed because Java monitors are
            // reentrant.
            if (pressed) beginSpeech(false);
            session.ringBuffer.closed = pressed;
            if (!pressed) {
                Job journal = session.frameBuffer;
                long epoch  = session.startMs;
                long now    = System.nanoTime();
                ArrayDeque releases = (ArrayDeque) journal.pendingReleases;
                // At most 16 releases may be pending. The next one reports an error, which stops
                // the session.
                if (releases.size() >= 16) {
                    reportError(session, "ptt-release-overflow",
                        new IllegalStateException("Too many pending PTT releases"));
                } else {
                    releases.addLast(new PttRelease(epoch, now));
                }
            }
            // Wakes threads blocked on the queue so they see the new push-to-talk state.
            synchronized (session.chunkQueue) {
                session.chunkQueue.notifyAll();
            }
        }
    }
}
