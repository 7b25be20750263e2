/*
 * Gates requests against cooldowns read from a MetricsBuilder cache. waitForSlot loops while the
 * global "all" block lasts, parking callers on the SpeechConcurrencyGate of the waitQueue's
 * controller, and afterwards rejects calls while "credential" is blocked. acquireQuota runs
 * waitForSlot first and then checks the per-model blocks. Deadlines are elapsed-realtime
 * milliseconds, while blocked-until values are compared with wall-clock time. Each stage demands
 * at least 1000 ms left before the deadline.
 */
package unnamed;

import android.os.SystemClock;

import java.io.InterruptedIOException;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class TtsRateLimiter {

  /**
   * Unmodifiable list built once from the array, in array order.
   */
  public static final List<String> SUPPORTED_MODELS;

  static {
    String[] models = new String[] {
        "gemini-3.8-flash-tts",
        "gemini-3.8-flash-lite-tts",
        "gemini-3.1-flash-tts-preview",
        "gemini-2.5-flash-preview-tts",
    };
    ArrayList<String> list = new ArrayList<>(models.length);
    for (String model : models) {
      list.add(model);
    }
    SUPPORTED_MODELS = Collections.unmodifiableList(list);
  }

  public final MetricsBuilder cache;
  public final BitmapWriter waitQueue;

  public TtsRateLimiter(MetricsBuilder cache, ClockSource clockSource,
      ClockSource systemClock, BitmapWriter waitQueue) {
    this.cache = cache;
    this.waitQueue = waitQueue;
  }

  /**
   * Returns midnight at the start of the next calendar day in the Los Angeles time zone; an
   * instant at 23:00 local time gives one hour later.
   */
  public static long startOfNextDayMillis(long now) {
    return Instant.ofEpochMilli(now)
        .atZone(ZoneId.of("America/Los_Angeles"))
        .toLocalDate()
        .plusDays(1L)
        .atStartOfDay(ZoneId.of("America/Los_Angeles"))
        .toInstant()
        .toEpochMilli();
  }

  public final void acquireQuota(String modelName, ActiveCheck cancellationSignal, long deadline) throws InterruptedIOException, UnavailableException, ServerBusyException, OutputBufferOverflowException {
    waitForSlot(cancellationSignal, deadline);
    checkCancelled(cancellationSignal);
    if (deadline - SystemClock.elapsedRealtime() < 1000L) {
      throw new OutputBufferOverflowException();
    }
    MetricsBuilder metricsBuilder = this.cache;
    long blockedUntil = metricsBuilder.getBlockedUntil(modelName);
    // A block on the model alone only logs a warning and lets the call proceed;
    // ServerBusyException is thrown only when the quota: key for that model is blocked too.
    if (blockedUntil > System.currentTimeMillis()) {
      if (metricsBuilder.getBlockedUntil("quota:".concat(modelName)) > System.currentTimeMillis()) {
        ModelNames.logWarning("");
        throw new ServerBusyException("朗读模型额度暂不可用，请稍后再试", null);
      }
      AppLog.warn("朗读模型暂在冷却中，请稍后再试");
    }
  }

  public static void checkCancelled(BooleanSupplier cancellationSignal) throws InterruptedIOException {
    // The supplier returns true while work may continue, so false or an interrupted thread throws;
    // isInterrupted leaves the interrupt flag set.
    if (!cancellationSignal.getAsBoolean() || Thread.currentThread().isInterrupted()) {
      throw new InterruptedIOException("cancelled");
    }
  }

  public final void waitForSlot(ActiveCheck cancellationSignal, long deadline)
      throws InterruptedIOException, UnavailableException, OutputBufferOverflowException {
    checkCancelled(cancellationSignal);
    long blockedUntil = this.cache.getBlockedUntil("all");
    while (blockedUntil > System.currentTimeMillis()) {
      long remaining = blockedUntil - System.currentTimeMillis();
      BitmapWriter queue = this.waitQueue;
      SpeechController controller = (SpeechController) queue.bitmap;
      if (queue.jpeg) {
        throw new OutputBufferOverflowException();
      }
      SpeechConcurrencyGate gate = controller.lock;
      synchronized (gate) {
        checkCancelled(cancellationSignal);
        // At most 16 callers may wait on the gate at once, and finally decrements the count on
        // every exit.
        if (gate.waiters == 16) {
          throw new OutputBufferOverflowException();
        }
        gate.waiters++;
        try {
          long requiredTokens = ModelNames.computeWaitMillis(gate.now(), Math.max(0L, remaining));
          // Gives up early when the block outlasts the time to the deadline minus 1000 ms. With
          // 5000 ms left and 4500 ms remaining, 4500 > 4000 throws.
          if (Math.max(0L, remaining) > deadline - SystemClock.elapsedRealtime() - 1000L) {
            throw new OutputBufferOverflowException();
          }
          while (gate.now() < requiredTokens) {
            checkCancelled(cancellationSignal);
            if (deadline - SystemClock.elapsedRealtime() < 1000L) {
              throw new OutputBufferOverflowException();
            }
            // Waits in slices of at most 100 ms so that cancellation and the deadline are checked
            // again between slices.
            gate.waitFor(Math.min(100L, requiredTokens - gate.now()));
          }
          checkCancelled(cancellationSignal);
        } finally {
          gate.waiters--;
        }
      }
      checkCancelled(cancellationSignal);
      // The block is read again so that a value changed while waiting is seen.
      blockedUntil = this.cache.getBlockedUntil("all");
      if (deadline - SystemClock.elapsedRealtime() < 1000L) {
        throw new OutputBufferOverflowException();
      }
    }
    if (this.cache.getBlockedUntil("credential") > System.currentTimeMillis()) {
      throw new UnavailableException(0, null);
    }
  }
}
