package com.calnomex.livevoiceinterpreter;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.AudioChunk;
import unnamed.FrameConsumer;
import unnamed.RunnableTask;
import unnamed.UsageKey;

/**
 * The travel capture thread. A reader thread fills a queue with 20 ms reads at 48 kHz; this
 * thread brings them to 16 kHz, passes them through the software echo canceller when the capture
 * has one, and hands 100 ms PCM16 chunks to the source pipeline of the turn whose capture epoch
 * they belong to. Once that turn has ended its input, the rest of the last chunk and an empty end
 * marker follow. When capture ends it releases the recorder and its share of the capture.
 */
final class CaptureRunnable implements Runnable, FrameConsumer {
    /** 100 ms at 16 kHz. */
    private static final int CHUNK_SAMPLES = 1600;

    public final AudioEngine engine;
    public final AudioCapture session;
    public final short[] pending = new short[CHUNK_SAMPLES];
    public int pendingCount;
    public long epoch = -1L;
    public boolean ended;

    CaptureRunnable(AudioEngine engine, AudioCapture session) {
        this.engine = engine;
        this.session = session;
    }

    @Override
    public void run() {
        // 50 reads of 20 ms: one second of slack before the reader gives up.
        ArrayBlockingQueue<AudioChunk> queue = new ArrayBlockingQueue<>(50);
        Thread reader = new Thread(new RunnableTask(engine, session, queue, 16), "travel-capture-read");
        try {
            reader.start();
            while (session.capturing) {
                AudioChunk record = queue.poll(100L, TimeUnit.MILLISECONDS);
                if (record == null) {
                    continue;
                }
                if (record.startTimeMs != epoch) {
                    // A new turn: audio of the previous one is not carried over.
                    epoch = record.startTimeMs;
                    pendingCount = 0;
                    ended = false;
                    if (session.softwareEchoCanceller != null) {
                        session.softwareEchoCanceller.reset(epoch);
                    }
                }
                short[] samples = record.samples;
                float[] frame = new float[samples.length / 3];
                for (int i = 0; i < frame.length; i++) {
                    frame[i] = (samples[3 * i] + samples[3 * i + 1] + samples[3 * i + 2]) / 3.0F / 32768.0F;
                }
                TravelSoftwareAec aec = session.softwareEchoCanceller;
                if (aec != null) {
                    aec.feedCapture(frame, record.timestampNanos, this);
                } else {
                    onFrame(frame, record.timestampNanos);
                }
                endIfDone();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            if (session.capturing) {
                engine.reportError(session, "capture-processing", e);
            }
        } finally {
            try {
                reader.join(500L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            try {
                AudioEngine.releaseResources(session);
            } finally {
                engine.release(session);
            }
        }
    }

    @Override
    public void onFrame(float[] frame, long timestamp) {
        for (float value : frame) {
            float clamped = Math.max(-1.0F, Math.min(1.0F, value));
            pending[pendingCount++] = (short) Math.round(clamped * 32767.0F);
            if (pendingCount == CHUNK_SAMPLES) {
                deliver();
                pendingCount = 0;
            }
        }
    }

    public final UsageKey recorder() {
        UsageKey recorder = ((LiveVoiceSession) engine.host.secondary).activePipeline;
        return recorder != null && recorder.end == epoch ? recorder : null;
    }

    public final boolean inputEnded(UsageKey recorder) {
        synchronized (recorder.playback) {
            return recorder.playback.ended;
        }
    }

    public final void deliver() {
        UsageKey recorder = recorder();
        if (recorder != null && !ended) {
            recorder.playback.core.offer(new AudioChunk(pcm(CHUNK_SAMPLES), false));
        }
    }

    public final void endIfDone() {
        UsageKey recorder = recorder();
        if (recorder == null || ended || !inputEnded(recorder)) {
            return;
        }
        ended = true;
        if (pendingCount > 0) {
            recorder.playback.core.offer(new AudioChunk(pcm(pendingCount), false));
            pendingCount = 0;
        }
        recorder.playback.core.offer(new AudioChunk(new byte[0], true));
    }

    public final byte[] pcm(int samples) {
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            pcm[2 * i] = (byte) pending[i];
            pcm[2 * i + 1] = (byte) (pending[i] >> 8);
        }
        return pcm;
    }
}
