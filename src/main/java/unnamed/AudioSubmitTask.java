/*
 * Runs one of two jobs, chosen by which constructor built the task. For an audio submission, the
 * buffer is first turned into PCM bytes outside any lock. Then, while session.lock is held, the
 * generation, the socket and the sequence are checked against session.policy, the bytes are
 * submitted, and policy.sequence is advanced. Metrics and any failure report happen only after the
 * lock is released. For playback, the stored longs and the segment are passed to LiveVoiceSession
 * along with a WriteTask built from the same segment.
 */
package unnamed;

import android.os.SystemClock;

import com.calnomex.livevoiceinterpreter.ListenDiagnostics;
import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/** kind 0：校验时效后把一段音频提交给 Gemini，并记录输入音频指标；kind 1：把一段交给 LiveVoiceSession 调度。 */
public final class AudioSubmitTask implements Runnable {
    /**
     * Set to 0 by the LiveSession constructor and to 1 by the LiveVoiceSession constructor; run
     * treats any value other than 0 as the playback path.
     */
    public final int kind;
    public final Object owner;
    /**
     * In playback tasks, sequence, generation and timestampMs hold the first, second and third
     * values instead.
     */
    public final long sequence;
    public final long generation;
    public final long timestampMs;
    public final Object payload;

    public AudioSubmitTask(final LiveSession session, final long sequence, final long generation, final TaggedHolder audioBuffer, final long itemEndedAtMs) {
        this.kind = 0;
        this.owner = session;
        this.sequence = sequence;
        this.generation = generation;
        this.payload = audioBuffer;
        this.timestampMs = itemEndedAtMs;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                LiveSession session = (LiveSession) this.owner;
                long expectedSequence = this.sequence;
                long sessionGeneration = this.generation;
                TaggedHolder audioBuffer = (TaggedHolder) this.payload;
                long itemEndedAtMs = this.timestampMs;
                // The byte array in primary wins; the float samples in secondary are read only
                // when primary is null.
                byte[] byteArray = (byte[]) audioBuffer.primary;
                if (byteArray == null) {
                    float[] floatArray = (float[]) audioBuffer.secondary;
                    if (floatArray != null && floatArray.length != 0) {
                        // Two bytes per sample, so 3 floats become 6 bytes.
                        final byte[] pcmBytes = new byte[floatArray.length * 2];
                        int bufferIndex = 0;

                        // 转成 16 位小端 PCM
                        for (float floatValue : floatArray) {
                            short pcmValue = FloatToPcm.toPcm16(floatValue);
                            pcmBytes[bufferIndex++] = (byte) (pcmValue & 255);
                            // The low byte is written first, then the high byte; the mask keeps 8
                            // bits even though the shift sign-extends.
                            pcmBytes[bufferIndex++] = (byte) (pcmValue >> 8 & 255);
                        }

                        byteArray = pcmBytes;
                    } else {
                        // An empty buffer still goes through the checks and records 0 samples.
                        byteArray = new byte[0];
                    }
                }
                Envelope nextEnvelope;
                boolean isFailed;
                boolean isSubmitted;
                long inputPosition;
                long elapsedMs;
                synchronized (session.lock) {
                    // A stale generation counts the samples (bytes / 2) as dropped, unless
                    // diagnostics have stopped, and returns with no metrics and no failure.
                    if (!session.isActive(sessionGeneration)) {
                        ListenDiagnostics listenDiagnostics = session.stats.diagnostics;
                        if (listenDiagnostics != null) {
                            int sampleCount = byteArray.length / 2;
                            synchronized (listenDiagnostics) {
                                if (!listenDiagnostics.stopped) {
                                    listenDiagnostics.droppedSamples += (long) sampleCount;
                                }
                            }
                        }
                        return;
                    }
                    final Envelope activeEnvelope = session.currentSocket;
                    final BackoffPolicy policy = session.policy;
                    // Submitting needs three things: the policy matches the current socket and
                    // generation, this task holds the next expected sequence, and that sequence is
                    // not the pending one. Otherwise the session moves to the next turn and the
                    // failure is reported after the lock.
                    if (!(policy.matches(activeEnvelope, sessionGeneration) && expectedSequence == policy.sequence && expectedSequence != policy.pendingSequence)) {
                        nextEnvelope = session.nextTurn();
                        elapsedMs = 0L;
                        isFailed = true;
                        isSubmitted = false;
                        inputPosition = 0L;
                    } else {
                        // Delay since the item ended; for example, an end at 1000 ms and a current
                        // time of 1250 ms give 250.
                        elapsedMs = SystemClock.elapsedRealtime() - itemEndedAtMs;
                        isSubmitted = session.submitAudio(elapsedMs, byteArray);

                        // The position is read under the envelope's own monitor, nested inside
                        // session.lock.
                        synchronized (activeEnvelope) {
                            inputPosition = activeEnvelope.inputPosition;
                        }

                        if (isSubmitted) {
                            final BackoffPolicy currentPolicy = session.policy;
                            // session.policy is read again after submitAudio and checked again, so
                            // a change made during the submit still fails this task.
                            if (!(currentPolicy.matches(activeEnvelope, sessionGeneration) && expectedSequence == currentPolicy.sequence && expectedSequence != currentPolicy.pendingSequence)) {
                                nextEnvelope = session.nextTurn();
                                isFailed = true;
                            } else {
                                // Only a successful submit under a still-valid policy advances the
                                // counter, which lets the task with the next sequence pass. A
                                // refused submit leaves it unchanged and is not a failure.
                                currentPolicy.sequence += 1L;
                                nextEnvelope = null;
                                isFailed = false;
                            }
                        } else {
                            nextEnvelope = null;
                            isFailed = false;
                        }
                    }
                }
                // The sample count is bytes / 2.
                session.metrics.record(byteArray.length / 2, inputPosition, elapsedMs, isSubmitted);
                if (isFailed) {
                    session.failSubmission(nextEnvelope, "Gemini 输入提交顺序失效");
                }
                return;
            }
            default: {
                LiveVoiceSession voiceSession = (LiveVoiceSession) this.owner;
                long first = this.sequence;
                long second = this.generation;
                long third = this.timestampMs;
                OverflowCheck segment = (OverflowCheck) this.payload;
                // The WriteTask gets the same segment and first value, with 5 as its kind.
                voiceSession.offerPlaybackUpdate(first, second, third, segment, new WriteTask(voiceSession, segment, first, 5));
                return;
            }
        }
    }

    public AudioSubmitTask(final LiveVoiceSession voiceSession, final long first, final long second, final long third, final OverflowCheck segment) {
        this.kind = 1;
        this.owner = voiceSession;
        this.sequence = first;
        this.generation = second;
        this.timestampMs = third;
        this.payload = segment;
    }
}
