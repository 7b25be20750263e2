/*
 * Runs native speech detection on a background thread fed by capture frames and publishes a
 * rolling speech ratio and the time speech was last seen. enqueueFrame copies each frame into a
 * four-slot queue and counts frames that do not fit. The worker polls that queue, restarts the
 * native detector after a timestamp gap or new drops, and sums the packed counts over the last
 * 1000 timestamp units. close only raises a flag, and the worker's finally block then clears the
 * published state and frees the native handle.
 */
package com.calnomex.livevoiceinterpreter;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.CounterSnapshot;
import unnamed.ShortArrayKey;

final class ListeningSpeechProbe implements AutoCloseable {
  private static native long nativeCreate();
  private static native long nativeAnalyze(long handle, short[] pcm, int length);
  private static native void nativeDestroy(long handle);

  public final ArrayBlockingQueue<ShortArrayKey> frameQueue = new ArrayBlockingQueue<>(4);
  public final ArrayDeque<CounterSnapshot> recentResults = new ArrayDeque<>();
  public final AtomicLong droppedFrames = new AtomicLong();
  public volatile boolean stopRequested;
  public volatile boolean available;
  public volatile int speechPermille;
  public volatile long lastProcessingMicros;
  public volatile long lastSpeechTimestamp = -1L;

  public ListeningSpeechProbe() {
    // The worker starts at once, but available stays false until the native detector exists, so
    // frames enqueued before then are ignored.
    Thread thread = new Thread(() -> runAnalysis(this), "listening-speech-probe");
    thread.setDaemon(true);
    thread.start();
  }

  public static void runAnalysis(ListeningSpeechProbe probe) {
    long handle = 0L;
    long lastSeenDrops = 0L;
    long lastFrameTimestamp = -1L;
    try {
      System.loadLibrary("travel_aec");
      handle = nativeCreate();
      if (handle == 0L) {
        return;
      }
      probe.available = true;
      while (!probe.stopRequested) {
        // The 100 ms timeout lets the loop notice stopRequested even when no frames arrive.
        ShortArrayKey request = probe.frameQueue.poll(100L, TimeUnit.MILLISECONDS);
        if (request == null) {
          continue;
        }
        // Restart the detector after a gap in the stream or after dropped frames.
        if ((lastFrameTimestamp >= 0L
                && request.timestamp - lastFrameTimestamp > 250L)
            || lastSeenDrops != probe.droppedFrames.get()) {
          nativeDestroy(handle);
          handle = 0L;
          handle = nativeCreate();
          if (handle == 0L) {
            break;
          }
          probe.recentResults.clear();
          probe.lastSpeechTimestamp = -1L;
          probe.speechPermille = 0;
        }
        // These are read after any restart, so the drops that caused a restart do not trigger
        // another one on the next frame.
        lastSeenDrops = probe.droppedFrames.get();
        lastFrameTimestamp = request.timestamp;
        long started = System.nanoTime();
        // The result packs two counts. The high 32 bits are voiced frames and the low 32 bits are
        // speech frames. The native side gets the whole copied frame as the length.
        long packed = nativeAnalyze(handle, request.values, request.values.length);
        probe.lastProcessingMicros = (System.nanoTime() - started) / 1_000L;
        probe.recentResults.addLast(new CounterSnapshot(request.timestamp,
            (int) (packed >>> 32), (int) packed));
        // Keeps a window of 1000 timestamp units ending at the current frame, so stale counts from
        // earlier speech drop out.
        while (!probe.recentResults.isEmpty()
            && request.timestamp - probe.recentResults.peekFirst().timestamp
                > 1_000L) {
          probe.recentResults.removeFirst();
        }
        int voicedFrames = 0;
        int speechFrames = 0;
        for (CounterSnapshot result : probe.recentResults) {
          voicedFrames += result.major;
          speechFrames += result.minor;
        }
        // For example, 80 voiced and 56 speech frames give 56 * 1000 / 80 = 700, which passes both
        // thresholds below. Zero voiced frames yield 0 rather than a division by zero.
        probe.speechPermille = voicedFrames == 0
            ? 0
            : speechFrames * 1_000 / voicedFrames;
        if (voicedFrames >= 50 && probe.speechPermille >= 600) {
          probe.lastSpeechTimestamp = request.timestamp;
        }
      }
    } catch (LinkageError | RuntimeException e) {
      // Native speech detection is unavailable; the probe stays disabled.
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } finally {
      // Runs on every exit path, including a failed nativeCreate, so callers never see a stale
      // speech time after the worker ends.
      probe.available = false;
      probe.lastSpeechTimestamp = -1L;
      probe.frameQueue.clear();
      if (handle != 0L) {
        nativeDestroy(handle);
      }
    }
  }

  public void enqueueFrame(short[] frame, int length, int count, long timestamp) {
    if (stopRequested || !available) {
      return;
    }
    // offer does not block the caller. When the queue is full the frame is lost and the counter
    // rises, which makes the worker restart its detector.
    if (!frameQueue.offer(new ShortArrayKey(timestamp, Arrays.copyOf(frame, length), count))) {
      droppedFrames.incrementAndGet();
    }
  }

  @Override
  public void close() {
    stopRequested = true;
    frameQueue.clear();
  }

  public String describeStats() {
    return " vadAvailable=" + available + " speechPermille="
        + speechPermille + " vadDropped=" + droppedFrames.get()
        + " vadProcessingUs=" + lastProcessingMicros;
  }
}
