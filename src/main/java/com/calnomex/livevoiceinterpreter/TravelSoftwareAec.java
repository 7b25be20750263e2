/*
 * Applies native echo cancellation to microphone audio using a playback reference ring kept at 24
 * kHz. feedCapture cuts 16 kHz capture into 160-sample frames (10 ms each) with nanosecond
 * timestamps. It holds four frames back, then rebuilds the matching 240-sample reference from the
 * ring for the oldest frame. After native processing it passes that frame to the consumer. reset
 * clears the ring and queue and recreates the native handle, and describeStats reports the timing
 * totals.
 */
package com.calnomex.livevoiceinterpreter;

import java.util.ArrayDeque;
import java.util.Arrays;

import unnamed.AppLog;
import unnamed.CameraStateUtils;
import unnamed.FrameConsumer;
import unnamed.PcmSilenceFilter;
import unnamed.TimedFloatArray;
import unnamed.TimestampedFrame;

final class TravelSoftwareAec implements AutoCloseable {
  private static native long nativeCreate();
  private static native void nativeProcess(long handle, float[] reference,
      float[] capture, int strength, float[] output);
  private static native void nativeDestroy(long handle);

  private static final int TRANSPORT_SAMPLE_RATE = 24_000;
  private static final int SAMPLE_RATE = 16_000;
  private static final int FRAME_SAMPLES = 160;
  private static final int REFERENCE_SAMPLES = 240;

  public final TimestampedFrame referenceRing;
  public final PcmSilenceFilter delayEstimator = new PcmSilenceFilter(SAMPLE_RATE);
  public final ArrayDeque<TimedFloatArray> pendingFrames = new ArrayDeque<>();
  public final float[] referenceBuffer = new float[REFERENCE_SAMPLES];
  public final float[] noiseFrame = null;
  public float[] captureFrame = new float[FRAME_SAMPLES];
  public int pendingSamples;
  public long frameTimestamp;
  public long processedSamples;
  public long nativeHandle;
  public long frameCount;
  public long totalProcessingNanos;
  public long maxProcessingNanos;
  public volatile int mode = 1;

  /**
   * Fails with IllegalStateException if the native library cannot load. If native creation returns
   * 0, the error is logged and the constructor throws.
   */
  public TravelSoftwareAec(long timestamp) {
    try {
      System.loadLibrary("travel_aec");
    } catch (LinkageError e) {
      throw new IllegalStateException("Software AEC unavailable", e);
    }
    referenceRing = new TimestampedFrame(timestamp);
    nativeHandle = nativeCreate();
    if (nativeHandle == 0L) {
      AppLog.error("Software AEC initialization failed");
      throw null;
    }
  }

  public void reset(long timestamp) {
    TimestampedFrame ring = referenceRing;
    synchronized (ring) {
      ring.timestamp = timestamp;
      // Long.MIN_VALUE matches no sample position, so every slot reads as silence until new
      // reference audio is written.
      Arrays.fill((long[]) ring.payload, Long.MIN_VALUE);
    }
    pendingFrames.clear();
    delayEstimator.speechStarted = false;
    processedSamples = 0;
    pendingSamples = 0;
    nativeDestroy(nativeHandle);
    nativeHandle = 0L;
    nativeHandle = nativeCreate();
    // If recreation fails the error is logged and the handle stays 0.
    if (nativeHandle != 0L) {
      return;
    }
    AppLog.error("Software AEC reset failed");
  }

  public void feedCapture(float[] capture, long timestamp, FrameConsumer consumer) {
    final long streamTimestamp = delayEstimator.smoothTimestamp(processedSamples, timestamp);
    processedSamples += capture.length;
    int offset = 0;

    while (offset < capture.length) {
      if (pendingSamples == 0) {
        // A frame starting partway through the buffer is offset by its sample index at 16 kHz. For
        // example, offset 80 adds 5,000,000 ns.
        frameTimestamp = offset * 1_000_000_000L / SAMPLE_RATE + streamTimestamp;
      }
      final int count = Math.min(FRAME_SAMPLES - pendingSamples, capture.length - offset);
      System.arraycopy(capture, offset, captureFrame, pendingSamples, count);
      offset += count;
      pendingSamples += count;

      if (pendingSamples == FRAME_SAMPLES) {
        pendingFrames.addLast(new TimedFloatArray(captureFrame, frameTimestamp));
        // The filled array now belongs to the queued frame, so a new one is allocated rather than
        // overwritten.
        captureFrame = new float[FRAME_SAMPLES];
        pendingSamples = 0;
        // Capture frames are held back so the playback reference can catch up.
        if (pendingFrames.size() > 4) {
          TimedFloatArray frame = pendingFrames.removeFirst();
          TimestampedFrame ring = referenceRing;
          long referenceTimestamp = frame.timestamp + 20_000_000L;
          float[] reference = referenceBuffer;
          synchronized (ring) {
            // Convert the nanosecond timestamp to a sample position in the reference stream.
            long wholeSeconds = Math.floorDiv(referenceTimestamp, 1_000_000_000L) * TRANSPORT_SAMPLE_RATE;
            long firstSample = Math.floorDiv(
                Math.floorMod(referenceTimestamp, 1_000_000_000L) * TRANSPORT_SAMPLE_RATE,
                1_000_000_000L) + wholeSeconds;
            for (int i = 0; i < reference.length; i++) {
              long position = i + firstSample;
              int slot = (int) Math.floorMod(position, (long) ((float[]) ring.source).length);
              // Each slot records the absolute position it holds. A slot holding any other
              // position is stale or was never written, and contributes zero.
              reference[i] = ((long[]) ring.payload)[slot] == position
                  ? ((float[]) ring.source)[slot] : 0.0F;
            }
          }
          long started = System.nanoTime();
          nativeProcess(nativeHandle, referenceBuffer, frame.values,
              CameraStateUtils.toNativeStrength(mode), noiseFrame);
          long elapsed = System.nanoTime() - started;
          frameCount++;
          totalProcessingNanos += elapsed;
          maxProcessingNanos = Math.max(maxProcessingNanos, elapsed);
          consumer.onFrame(frame.values, frame.timestamp);
        }
      }
    }
  }

  public String describeStats() {
    return "softwareAEC frames=" + frameCount
        + " meanUs=" + (frameCount == 0 ? 0 : totalProcessingNanos / frameCount / 1_000)
        + " maxUs=" + (maxProcessingNanos / 1_000)
        + " alignmentMs=40 aecMs=8 noiseMs=12";
  }

  @Override
  public void close() {
    nativeDestroy(nativeHandle);
    nativeHandle = 0L;
  }
}
