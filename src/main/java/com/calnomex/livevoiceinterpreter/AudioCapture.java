/*
 * Holds the shared state of one capture session as plain public fields: the recorder and its
 * effect objects, worker threads, a lock, a queue and a latch, plus timestamps and counters that
 * other classes update and read. Fields written on one thread and read on another are volatile.
 * The constructor sets only the start times and the members derived from its second argument;
 * every other field keeps its initializer until outside code assigns it.
 */
package com.calnomex.livevoiceinterpreter;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.BoundedQueue;
import unnamed.ChunkSink;
import unnamed.Job;
import unnamed.ShortcutStore;
import unnamed.Span;
import unnamed.StatusUtils;

public final class AudioCapture {
    public AutomaticGainControl agc;
    public ChunkSink chunkSink;
    public Thread readerThread;
    public volatile Thread captureThread;
    public Thread senderThread;
    public long lastReadMs;
    public boolean started;
    public long lastSentMs;
    public long lastTimeoutMs;
    public long lastCaptureMs;
    public volatile AudioRecord recorder;
    public volatile long lastSourceMs;
    public volatile long writtenFrames;
    public volatile long lastCloudMs;
    public volatile long lastRecoveryMs;
    public volatile long lastTimestampMs;
    public volatile long lastGateMs;
    public volatile int readErrors;
    public volatile int sendErrors;
    public volatile int partialWriteCount;
    public volatile long lastWriteMs;
    /**
     * Starts at -1, meaning no start has been recorded yet.
     */
    public volatile long startedAtMs = -1L;
    public volatile boolean running;
    public TravelSoftwareAec softwareEchoCanceller;
    public AcousticEchoCanceler echoCanceler;
    public NoiseSuppressor noiseSuppressor;
    public final Object lock = new Object();
    public final BoundedQueue chunkQueue = new BoundedQueue();
    public final Job frameBuffer = new Job(3);
    public final AtomicBoolean stopped = new AtomicBoolean();
    public final CountDownLatch readyLatch = new CountDownLatch(1);
    public final ShortcutStore levelMeter = new ShortcutStore(3);
    public volatile boolean capturing = true;
    /**
     * These three elapsed-time fields, and lastReadyMs below, use -1 for never set.
     */
    public volatile long lastDeliveredMs = -1L;
    public volatile long lastWriteElapsedMs = -1L;
    public volatile long lastOutputMs = -1L;
    public long lastReadyMs = -1L;
    public final int channels;
    public final Span ringBuffer;
    public final AtomicInteger maxInFlight;
    public volatile long startMs;
    public long sessionStartMs;

    /**
     * startMs and sessionStartMs both begin at captureStartTime, while channels, ringBuffer and
     * maxInFlight all come from sampleRate.
     */
    public AudioCapture(long captureStartTime, int sampleRate) {
        channels = sampleRate;
        ringBuffer = new Span(sampleRate);
        // maxInFlight starts at 2 when StatusUtils.isNotCodeEight accepts the value, otherwise 1.
        maxInFlight = new AtomicInteger(StatusUtils.isNotCodeEight(sampleRate) ? 2 : 1);
        startMs = captureStartTime;
        sessionStartMs = captureStartTime;
    }
}
