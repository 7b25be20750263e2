/*
 * Runs one of two background jobs chosen by mode. With mode 0 it sends the end-of-audio marker on
 * a live session's socket; with any other mode it runs the capture loop that reads PCM from
 * AudioRecord for an interpreter service. The end-marker path checks and advances the session's
 * commit sequence under the session lock, and it reports failures only after leaving that lock.
 * The capture loop fills 4800-sample frames with non-blocking reads and runs an energy voice gate
 * with hangover. It also tracks media silence for status and auto-stop, and feeds voiced frames,
 * downmixed and resampled, into the capture pipeline. Generation counters let a restart discard
 * partial frames, and capture is released in a finally block.
 */
package unnamed;

import android.media.AudioRecord;
import android.os.SystemClock;
import android.util.Log;

import com.calnomex.livevoiceinterpreter.InterpreterService;
import com.calnomex.livevoiceinterpreter.ListenDiagnostics;
import com.calnomex.livevoiceinterpreter.PipelineStats;

public final class AudioPumpTask implements Runnable {
    /**
     * Selects the job in run: 0 sends the stream end, anything else runs capture, and target must
     * then be a LiveSession or an InterpreterService to match the cast.
     */
    public final int mode;
    public final Object target;
    /**
     * Sequence the stream-end commit must match; in the capture loop it is passed to
     * isCaptureRunning, recovery and log lines.
     */
    public final long inputSequence;
    /**
     * In mode 0 it must match the session's current generation; in the capture loop it gates
     * writes to the shared stats object.
     */
    public final long generation;

    public AudioPumpTask(Object target, long inputSequence, long generation, int mode) {
        this.mode = mode;
        this.target = target;
        this.inputSequence = inputSequence;
        this.generation = generation;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                LiveSession session = (LiveSession) target;
                long inputSequence = this.inputSequence;
                long generation = this.generation;
                String streamEndFailure = null;
                Envelope streamEndFailurePayload = null;

                Object lock = session.lock;
                synchronized (lock) {
                    boolean readyToSend;
                    // If the session's generation has moved on, nothing is sent and no failure is
                    // reported.
                    if (session.isCurrent(generation)) {
                        boolean committed = false;
                        Envelope envelope = session.currentSocket;
                        BackoffPolicy commitState = session.policy;
                        // The marker may go out only when the backoff state still belongs to this
                        // socket and generation and both its sequence and pending sequence equal
                        // inputSequence; for example, input 7 with sequence 7 and pending 7
                        // passes, while pending -1 yields commit_order.
                        if (commitState.matches(envelope, generation)) {
                            boolean sequenceMatches = inputSequence == commitState.sequence;
                            readyToSend = sequenceMatches && inputSequence == commitState.pendingSequence;
                        } else {
                            readyToSend = false;
                        }

                        if (!readyToSend) {
                            session.stats.incrementSourceChunks(session.sessionId);
                            streamEndFailurePayload = session.detachEnvelope();
                            streamEndFailure = "commit_order";
                        } else {
                            try {
                                // A false return from send counts as rejection; the send happens
                                // while the session lock is held.
                                if (!envelope.send(LiveSession.audioStreamEndMessage().toString())) {
                                    session.stats.incrementSourceChunks(session.sessionId);
                                    streamEndFailurePayload = session.detachEnvelope();
                                    streamEndFailure = "websocket_rejected";
                                } else {
                                    // The policy is read again after the send and the same three
                                    // checks are repeated. Only then is the sequence advanced by
                                    // one, the pending sequence cleared to -1 and streamEnded set,
                                    // so a later task with the same input sequence fails the
                                    // check.
                                    BackoffPolicy latestState = session.policy;
                                    if (latestState.matches(envelope, generation) && inputSequence == latestState.sequence && inputSequence == latestState.pendingSequence) {
                                        latestState.sequence++;
                                        latestState.pendingSequence = -1L;
                                        committed = true;
                                        latestState.streamEnded = true;
                                    }
                                    if (!committed) {
                                        session.stats.incrementSourceChunks(session.sessionId);
                                        streamEndFailurePayload = session.detachEnvelope();
                                        streamEndFailure = "commit_lost";
                                    } else {
                                        Log.i("GEMINI_LIVE", "AUDIO_STREAM_END count=" + session.stats.nextTranscriptCount(session.sessionId) + " inputSequence=" + inputSequence);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception from building or sending the message becomes a
                                // failure whose type is the exception's simple class name.
                                session.stats.incrementSourceChunks(session.sessionId);
                                streamEndFailurePayload = session.detachEnvelope();
                                streamEndFailure = e.getClass().getSimpleName();
                            }
                        }
                    }
                }

                // Failure handling runs after the lock is released, using the envelope that was
                // detached while the lock was held.
                if (streamEndFailure != null) {
                    Log.e("GEMINI_LIVE", "AUDIO_STREAM_END_FAILED type=" + streamEndFailure);
                    session.failStream(streamEndFailurePayload, "Gemini 输入结束边界发送失败");
                }
                return;
            }
            default: {
                InterpreterService service = (InterpreterService) target;
                long inputSequence = this.inputSequence;
                long generation = this.generation;
                // -16 is Process.THREAD_PRIORITY_AUDIO.
                android.os.Process.setThreadPriority(-16);
                // Generation seen at start; when it later differs, the partial frame and the
                // resampler and voice-gate state are reset.
                long currentGeneration = service.captureGeneration.get();
                // Holds one frame of 4800 interleaved 16-bit samples, filled across several
                // non-blocking reads as bufferIndex advances.
                short[] audioBuffer = new short[4800];
                double rmsSum = 0.0;
                int maxAmplitude = 0;
                long sampleCount = 0;
                int bufferIndex = 0;

                long lastStatsTime = SystemClock.elapsedRealtime();
                long voiceStartTime = SystemClock.elapsedRealtime();

                // Seeding lastMediaAudioMs with the start time makes the silence timers count from
                // capture start rather than from zero.
                service.lastMediaAudioMs = voiceStartTime;
                service.refreshStatus();
                long lastFrameTime = voiceStartTime;
                boolean firstFrameLogged = false;
                boolean silenceWarning = false;
                long lastFrameStamp = -1L;
                // Only one recovery is tried for the whole run; a second dead-object error or
                // stall ends the loop with an exception.
                boolean recoveryAttempted = false;
                PipelineStats logger;

                try {
                    while (service.isCaptureRunning(inputSequence)) {
                        AudioRecord audioRecord = service.audioRecord;
                        if (audioRecord == null) {
                            throw new IllegalStateException("AudioRecord 已释放");
                        }

                        long gen = service.captureGeneration.get();
                        boolean resetBuffer = currentGeneration != gen;
                        if (resetBuffer) {
                            currentGeneration = gen;
                            bufferIndex = 0;
                            service.resampler.resetBuffer();
                            service.voiceGate.voiceActive = false;
                            service.voiceGate.streaming = false;
                            service.voiceGate.hangoverSamples = 0L;
                        }

                        // The stamp is taken once per frame, at its first read, and later passed
                        // to onPlaybackProgress with the completed frame.
                        if (bufferIndex == 0) {
                            synchronized (service.capturePipeline.lock) {
                                lastFrameStamp = service.capturePipeline.silenceTracker.generation;
                            }
                        }

                        int remaining = 4800 - bufferIndex;
                        // Flag 1 is AudioRecord.READ_NON_BLOCKING, so the call returns whatever is
                        // available, possibly 0, into the space left in the frame.
                        int bytesRead = audioRecord.read(audioBuffer, bufferIndex, remaining, 1);
                        long now = SystemClock.elapsedRealtime();
                        if (service.captureGeneration.get() == currentGeneration) {
                            // While paused, the stall watchdog time is kept fresh, so a pause
                            // never counts as a five-second stall.
                            if (service.capturePaused) {
                                lastFrameTime = now;
                            }

                            // Five seconds of empty reads outside a pause are turned into -6,
                            // AudioRecord.ERROR_DEAD_OBJECT, so they take the same recovery path.
                            boolean noFrames = bytesRead == 0 && !service.capturePaused && now - lastFrameTime >= 5000L;
                            if (noFrames) {
                                service.logPipeline(inputSequence, "PIPELINE_LOCAL_RECOVERY stage=capture reason=no_frames");
                                bytesRead = -6;
                            }

                            if (bytesRead < 0) {
                                // Recovery needs autoRestart, an unused attempt and code -6; any
                                // other negative code, or a failed recovery, throws and ends
                                // capture through the catch.
                                if (service.autoRestart && !recoveryAttempted && bytesRead == -6) {
                                    recoveryAttempted = true;
                                    if (service.recoverAudioRecord(audioRecord, inputSequence, generation, noFrames ? "no_frames" : "dead_object")) {
                                        service.resampler.resetBuffer();
                                        service.voiceGate.voiceActive = false;
                                        service.voiceGate.streaming = false;
                                        service.voiceGate.hangoverSamples = 0L;
                                        service.capturePipeline.reevaluateAudioRoute(service.capturePipeline.activeSession);
                                        lastFrameTime = now;
                                        bufferIndex = 0;
                                        continue;
                                    }
                                }
                                throw new IllegalStateException("AudioRecord.read=" + bytesRead);
                            }

                            if (bytesRead == 0) {
                                // Nothing available yet: back off briefly before polling again.
                                Thread.sleep(10L);
                                continue;
                            }

                            logger = service.stats;
                            synchronized (logger) {
                                // Stats writes are skipped when the stats object belongs to
                                // another session generation.
                                if (logger.isCurrentSession(generation)) {
                                    logger.lastCaptureReadMs = now;
                                }
                            }

                            lastFrameTime = now;
                            long genAfterRead = service.captureGeneration.get();
                            boolean frameComplete = false;
                            // Data counts only if the generation stayed the same from the loop
                            // start through the read; otherwise the partial frame is dropped.
                            if (gen == currentGeneration && gen == genAfterRead) {
                                if (bytesRead < 0 || bytesRead > remaining) {
                                    throw new IllegalArgumentException("count");
                                }
                                bufferIndex += bytesRead;
                                // Once the frame fills, bytesRead is reused as the frame length
                                // 4800 for the rest of this iteration.
                                if (bufferIndex >= 4800) {
                                    bufferIndex = 0;
                                    bytesRead = 4800;
                                    frameComplete = true;
                                }
                            } else {
                                bufferIndex = 0;
                            }

                            if (!frameComplete) {
                                // Partial frame: sleep briefly before reading the rest.
                                Thread.sleep(5L);
                                lastFrameTime = now;
                            } else {
                                lastFrameTime = now;
                                long frameTime = SystemClock.elapsedRealtime();

                                // A paused frame refreshes the media timestamp, so silence never
                                // builds up during a pause, and the frame is neither analysed nor
                                // sent.
                                if (service.capturePaused) {
                                    service.lastMediaAudioMs = frameTime;
                                    silenceWarning = false;
                                    continue;
                                }

                                logger = service.stats;
                                ListenDiagnostics diagnostics = logger.diagnostics;
                                if (diagnostics != null) {
                                    diagnostics.recordCapture(frameTime, audioBuffer, bytesRead);
                                }

                                VoiceActivityGate vad = service.voiceGate;
                                // Clamps the length to 0..4800; an empty frame closes the gate.
                                int frameSamples = Math.max(0, Math.min(bytesRead, 4800));
                                boolean hasVoiceActivity;
                                if (frameSamples == 0) {
                                    vad.voiceActive = false;
                                    hasVoiceActivity = false;
                                } else {
                                    double energy = 0.0;
                                    int loudSamples = 0;
                                    // For example, a frame with RMS 30 in which 150 of 4800
                                    // samples have magnitude 12 or more (ratio 0.031) opens the
                                    // gate. Once it is open, RMS 15 with 30 loud samples (0.00625)
                                    // keeps it open.
                                    for (int i = 0; i < frameSamples; i++) {
                                        short sample = audioBuffer[i];
                                        double value = sample;
                                        energy = value * value + energy;
                                        if (Math.abs(sample) >= 12) {
                                            loudSamples++;
                                        }
                                    }
                                    double frameLength = frameSamples;
                                    double frameRms = Math.sqrt(energy / frameLength);
                                    double loudRatio = loudSamples / frameLength;
                                    // Lower thresholds apply while voice is already active (hysteresis).
                                    hasVoiceActivity = vad.voiceActive
                                            ? frameRms >= 12.0 && loudRatio >= 0.005
                                            : frameRms >= 24.0 && loudRatio >= 0.02;
                                    vad.voiceActive = hasVoiceActivity;
                                }

                                // Peak and sum of squares build up across frames for the
                                // once-per-second window below.
                                for (int i = 0; i < bytesRead; i++) {
                                    short sample = audioBuffer[i];
                                    maxAmplitude = Math.max(maxAmplitude, Math.abs(sample));
                                    rmsSum += (double) ((float) sample) * (double) ((float) sample);
                                }
                                sampleCount += bytesRead;

                                if (!hasVoiceActivity) {
                                    int profile = service.captureProfile;
                                    long waitingStart = service.lastMediaAudioMs;
                                    long timeoutAt;
                                    // A non-positive lastMediaAudioMs disables the timeout; the
                                    // sum is clamped to Long.MAX_VALUE instead of overflowing.
                                    if (waitingStart <= 0L) {
                                        timeoutAt = 0L;
                                    } else {
                                        long slowTimeout = CaptureTimings.forProfile(profile).SLOW;
                                        timeoutAt = waitingStart > Long.MAX_VALUE - slowTimeout ? Long.MAX_VALUE : slowTimeout + waitingStart;
                                    }
                                    if (timeoutAt > 0L && frameTime >= timeoutAt) {
                                        // Stops and logs only when updateStatus returns true.
                                        // Without autoRestart the method returns here, with the
                                        // finally block still releasing capture; otherwise the
                                        // loop condition decides whether to go on.
                                        if (service.updateStatus(10, "状态：长时间未检测到媒体声音，正在自动停止")) {
                                            long silentMillis = Math.max(0L, frameTime - service.lastMediaAudioMs);
                                            service.logPipeline(inputSequence, "MEDIA_AUDIO_TIMEOUT silentMs=" + silentMillis + " hadAudio=" + firstFrameLogged);
                                            service.stopInterpreting("无音频超时", true);
                                            if (!service.autoRestart) {
                                                return;
                                            }
                                        }
                                    } else if (!silenceWarning) {
                                        int waitProfile = service.captureProfile;
                                        long silentSince = service.lastMediaAudioMs;
                                        // The waiting status fires once per silent stretch, after
                                        // the FAST interval; silenceWarning is cleared again when
                                        // voice returns or during a pause.
                                        if (silentSince > 0L && frameTime - silentSince >= CaptureTimings.forProfile(waitProfile).FAST) {
                                            service.mediaAudioActive = false;
                                            service.mediaAudioNotified = false;
                                            long waitingMillis = Math.max(0L, frameTime - service.lastMediaAudioMs);
                                            service.logPipeline(inputSequence, "MEDIA_AUDIO_WAITING silentMs=" + waitingMillis);
                                            service.updateStatus(3, "状态：等待媒体声音；持续无声将自动停止");
                                            silenceWarning = true;
                                        }
                                    }
                                } else {
                                    logger = service.stats;
                                    synchronized (logger) {
                                        if (logger.isCurrentSession(generation)) {
                                            // The first voiced time is recorded once, and the last
                                            // voiced time only moves forward.
                                            if (logger.firstSourceMs < 0L && frameTime >= 0L) {
                                                logger.firstSourceMs = frameTime;
                                            }
                                            logger.lastSourceAudioMs = Math.max(logger.lastSourceAudioMs, frameTime);
                                        }
                                    }

                                    if (!firstFrameLogged) {
                                        long firstFrameMillis = frameTime - voiceStartTime;
                                        service.logPipeline(inputSequence, "MEDIA_AUDIO_FIRST_FRAME elapsedMs=" + Math.max(0L, firstFrameMillis));
                                        firstFrameLogged = true;
                                    }

                                    if (!service.mediaAudioActive) {
                                        service.mediaAudioActive = true;
                                        service.refreshStatus();
                                    }

                                    if (silenceWarning) {
                                        service.clearWaitingStatus();
                                        silenceWarning = false;
                                    }

                                    int resetProfile = service.captureProfile;
                                    long speechStart = service.lastMediaAudioMs;
                                    // When voice returns after at least the DEFAULT interval of
                                    // silence, stale resampler and gate state are dropped, so the
                                    // next frame must again pass the stricter opening thresholds.
                                    if (speechStart > 0L && frameTime - speechStart >= CaptureTimings.forProfile(resetProfile).DEFAULT) {
                                        service.resampler.resetBuffer();
                                        service.voiceGate.voiceActive = false;
                                        service.voiceGate.streaming = false;
                                        service.voiceGate.hangoverSamples = 0L;
                                    }
                                    service.lastMediaAudioMs = frameTime;
                                }

                                boolean sessionOpen = service.capturePipeline.sessionOpen;
                                VoiceActivityGate gate = service.voiceGate;
                                int frameLength = Math.max(0, bytesRead);
                                // 1 = stream the frame, 2 = voice ended, 3 = nothing to send
                                int state;
                                // For example, after the last voiced frame a hangover of 307200
                                // lets 64 more 4800-sample frames stream, then one state-2 frame
                                // flushes and closes the stream.
                                if (hasVoiceActivity) {
                                    // Keep streaming for a hangover period after voice stops.
                                    gate.hangoverSamples = 307200L;
                                    if (frameLength == 0) {
                                        state = 3;
                                    } else {
                                        gate.streaming = true;
                                        state = 1;
                                    }
                                } else if (frameLength > 0 && gate.hangoverSamples > 0L) {
                                    gate.hangoverSamples = Math.max(0L, gate.hangoverSamples - frameLength);
                                    gate.streaming = true;
                                    state = 1;
                                } else if (frameLength > 0 && gate.streaming) {
                                    gate.streaming = false;
                                    state = 2;
                                } else {
                                    state = 3;
                                }

                                // Frames reach the pipeline only if capture is not paused and the
                                // generation did not change while the frame was processed.
                                if (!service.capturePaused && service.captureGeneration.get() == currentGeneration) {
                                    service.capturePipeline.onPlaybackProgress(bytesRead, lastFrameStamp, lastFrameTime, hasVoiceActivity);
                                    service.capturePipeline.flushPending(false);

                                    if (state == 1) {
                                        AudioEncoder encoder = (AudioEncoder) service.resampler.target;
                                        // Each interleaved pair is averaged into one mono float in
                                        // [-1, 1); for example, L=16384 and R=16384 give 0.5. The
                                        // output array holds one slot per three inputs, so 2400
                                        // frames plus 1 pending give 800 slots.
                                        int stereoFrames = Math.max(0, Math.min(bytesRead, 4800)) / 2;
                                        int pendingSamples = encoder.count;
                                        float[] floatBuffer = new float[(pendingSamples + stereoFrames) / 3];
                                        int floatIndex = 0;
                                        for (int i = 0; i < stereoFrames; i++) {
                                            float sample = (audioBuffer[i * 2] + audioBuffer[i * 2 + 1]) / 65536.0F;
                                            floatIndex = encoder.resample(sample, floatBuffer, floatIndex);
                                        }
                                        service.capturePipeline.onMicSamples(floatBuffer);
                                    } else if (state == 2) {
                                        // Voice ended: pending data is flushed with true and the
                                        // resampler reset, so the next utterance starts clean.
                                        service.capturePipeline.flushPending(true);
                                        service.resampler.resetBuffer();
                                    }

                                    long elapsedSinceStats = frameTime - lastStatsTime;
                                    // Once at least a second has passed, the peak and RMS counters
                                    // are reset and the window restarts.
                                    if (elapsedSinceStats >= 1000L) {
                                        double rms = sampleCount == 0L ? 0.0 : Math.sqrt(rmsSum / (double) sampleCount);
                                        double rmsDb = rms == 0.0 ? 0.0 : Math.log10(rms / 32767.0);
                                        double peakDb = maxAmplitude == 0 ? 0.0 : Math.log10((double) maxAmplitude / 32767.0);
                                        maxAmplitude = 0;
                                        rmsSum = 0.0;
                                        sampleCount = 0L;
                                        lastStatsTime = frameTime;
                                    }
                                    continue;
                                }
                            }
                        } else {
                            // The generation changed during the read, so the partial frame is
                            // discarded.
                            bufferIndex = 0;
                        }
                    }
                } catch (Throwable e) {
                    FailureNotice report = service.buildFailure(inputSequence, 6, "流式同传失败", e, null);
                    if (report != null) {
                        service.reportFailure(report);
                    }
                } finally {
                    // Runs on every exit, including the early return after the silence timeout.
                    service.releaseCapture();
                }
                break;
            }
        }
    }
}
