/*
 * Writes a per-job diagnostic log of VISION_DIAG lines through an AsyncWriter into a FileLogStore
 * entry named by a random UUID, with the header queued first. Job code reaches the session through
 * the CURRENT thread-local. The static helpers logStage and runTimed skip logging when none is
 * set. Stage, request and speech lines are queued at once. Counters accumulate until flushStats
 * writes one STATS line and zeroes them, either from recordFailure after ten seconds or at finish.
 * finish writes the END line, sets closed and closes the writer, after which the synchronized
 * logging methods return without writing. Exceptions map to reason names and HTTP codes by walking
 * at most eight causes.
 */
package unnamed;

import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.UUID;

import javax.net.ssl.SSLException;

import org.json.JSONException;

/** Per-job diagnostic session that writes VISION_DIAG lines to a log file. */
public final class DiagnosticSession implements AutoCloseable {
  /**
   * current() returns null for threads that have no session set.
   */
  public static final ThreadLocal<DiagnosticSession> CURRENT = new ThreadLocal<>();

  public final AsyncWriter log;
  public final long handle;
  public final String mode;
  public final String jobId;
  public final long startMs;
  /**
   * Last failure-line time per stage, used to limit each stage to one failure line every ten
   * seconds.
   */
  public final HashMap<String, Long> lastFailureMs = new HashMap<>();
  public long lastFlushMs;
  /**
   * Counters that are zeroed after each STATS line.
   */
  public long frames, dropped, ocrRuns, ocrMs, regions, lost;
  public long applied, stale, cacheHits, failures;
  public boolean closed;

  public DiagnosticSession(
      File parent, String mode, String jobId, String header, ClockSource clock) {
    this.mode = mode;
    this.jobId = jobId;
    // elapsedRealtime is monotonic, so elapsed and rate-limit intervals are unaffected by
    // wall-clock changes.
    startMs = lastFlushMs = SystemClock.elapsedRealtime();
    FileLogStore store = new FileLogStore(parent, true);
    handle = store.open(UUID.randomUUID().toString());
    log = new AsyncWriter(new LogSinkAdapter(store, 1));
    log.begin(handle);
    log.enqueue(handle, header);
  }

  public static DiagnosticSession current() {
    return CURRENT.get();
  }

  /**
   * Returns the first code found among the exception and up to seven causes. FontLoadException and
   * ServerBusyException map to 429, and the result is 0 when nothing matches.
   */
  public static int httpCodeOf(Exception exception) {
    Throwable throwable = exception;
    for (int i = 0; throwable != null && i < 8; i++, throwable = throwable.getCause())
      if (throwable instanceof FontLoadException) return 429;
      else if (throwable instanceof HttpErrorException)
        return ((HttpErrorException) throwable).statusCode;
      else if (throwable instanceof UnavailableException)
        return ((UnavailableException) throwable).errorCode;
      else if (throwable instanceof ServerBusyException) return 429;
      else if (throwable instanceof ApiErrorException)
        return ((ApiErrorException) throwable).code;
    return 0;
  }

  public static void logStage(String stage, String state, long count, long attempt, String error, int http) {
    DiagnosticSession session = current();
    if (session != null) session.logStageEvent(stage, state, 0, count, attempt, 0, error, http);
  }

  /**
   * Logs a start line, runs the body, then logs ok with the elapsed time, or on failure logs the
   * state, reason and code before rethrowing.
   */
  public static Object runTimed(String stage, JsonCallable body) throws IOException, JSONException {
    DiagnosticSession session = current();
    long started = session == null ? 0 : SystemClock.elapsedRealtime();
    if (session != null) session.logStageEvent(stage, "start", 0, 0, 0, 0, "none", 0);
    // The state stays cancelled when classifyError reports cancelled and becomes failed for any
    // other reason. An Error skips the inner catch, so it is logged with the state and reason
    // still cancelled.
    String reason = "cancelled";
    int http = 0;
    String state = "cancelled";
    Object value;
    try {
      try {
        value = body.run();
      } catch (Exception exception) {
        reason = classifyError(exception);
        http = httpCodeOf(exception);
        if (!"cancelled".equals(reason)) state = "failed";
        throw exception;
      }
    } catch (Throwable throwable) {
      // Any failure, including errors, is recorded before it propagates.
      if (session != null) {
        try {
          session.logStageEvent(
              stage, state, SystemClock.elapsedRealtime() - started, 0, 0, 0, reason, http);
        } catch (Throwable suppressed) {
          // A failure while logging is attached as suppressed, so the original throwable is still
          // the one that propagates.
          throwable.addSuppressed(suppressed);
        }
      }
      throw throwable;
    }
    if (session != null)
      session.logStageEvent(
          stage,
          "ok",
          SystemClock.elapsedRealtime() - started,
          0,
          0,
          0,
          "none",
          0);
    return value;
  }

  /**
   * Each link is tested in the order below, and the first match wins. SchemaException is an
   * IOException, but it returns schema before ioHint is set. A plain IOException only sets ioHint
   * and keeps walking. For example, an IOException caused by a ConnectException gives network, and
   * a lone IOException gives io.
   */
  public static String classifyError(Exception exception) {
    boolean ioHint = false;
    Throwable throwable = exception;
    for (int i = 0; throwable != null && i < 8; i++, throwable = throwable.getCause()) {
      if (throwable instanceof ErrorCodeException)
        return StatusUtils.budgetReasonName(
            ((ErrorCodeException) throwable).code);
      if (throwable instanceof HttpErrorException) {
        int status = ((HttpErrorException) throwable).statusCode;
        return status == 401 || status == 403 ? "permission" : "http";
      }
      if (throwable instanceof UnavailableException) return "permission";
      if (throwable instanceof ServerBusyException) return "http";
      if (throwable instanceof ApiErrorException) {
        int status = ((ApiErrorException) throwable).code;
        return status == 401 || status == 403 ? "permission" : "http";
      }
      if (throwable instanceof FontLoadException) return "http";
      if (throwable instanceof SchemaException) return "schema";
      if (throwable instanceof QualityException) return "quality";
      if (throwable instanceof IOException) ioHint = true;
      // Cancellation is tested before InterruptedIOException, so an InterruptedException in the
      // chain wins over a timeout only when it is reached first.
      if (throwable instanceof OperationCancelledException || throwable instanceof InterruptedException) return "cancelled";
      if (throwable instanceof InterruptedIOException) return "timeout";
      if (throwable instanceof UnknownHostException
          || throwable instanceof ConnectException) return "network";
      if (throwable instanceof SSLException) return "tls";
      if (throwable instanceof SecurityException) return "permission";
      // The name comparison matches exactly org.json.JSONException and not its subclasses.
      if (throwable.getClass().getName().equals("org.json.JSONException")) return "schema";
    }
    return ioHint ? "io" : "other";
  }

  public final synchronized void logStageEvent(
      String stage, String state, long duration, long count, long attempt, long page, String error,
      int http) {
    if (closed) return;
    log.enqueue(
        handle,
        "VISION_DIAG_STAGE"
            + describe()
            + " page="
            + page
            + " stage="
            + stage
            + " state="
            + state
            + " durationMs="
            + Math.max(0, duration)
            + " count="
            + Math.max(0, count)
            + " attempt="
            + attempt
            + " error="
            + error
            + " httpCode="
            + http);
  }

  public final synchronized void recordFailure(Exception exception, String stage) {
    if (closed) return;
    failures++;
    long now = SystemClock.elapsedRealtime();
    Long last = lastFailureMs.get(stage);
    // At most one failure line per stage every ten seconds.
    if (last == null || now - last >= 10_000L) {
      lastFailureMs.put(stage, now);
      logStageEvent(
          stage, "failed", 0, 0, 0, 0, classifyError(exception), httpCodeOf(exception));
    }
    if (now - lastFlushMs >= 10_000L) flushStats();
  }

  public final synchronized void finish(String state) {
    if (closed) return;
    // Stats are flushed before the END line so the final counts precede it in the log.
    flushStats();
    log.enqueue(handle, "VISION_DIAG_END" + describe() + " state=" + state);
    // closed is set before the writer is closed, so later calls return early instead of enqueuing
    // onto a closed writer.
    closed = true;
    log.close();
  }

  public final void flushStats() {
    // ocrMs and regions are left out of this sum, so they alone never produce a STATS line.
    long activity = frames + dropped + ocrRuns + applied + stale + cacheHits + lost + failures;
    if (activity == 0) return;
    String text =
        "VISION_DIAG_STATS"
            + describe()
            + " frames="
            + frames
            + " dropped="
            + dropped
            + " ocrRuns="
            + ocrRuns
            + " ocrMs="
            + ocrMs
            + " regions="
            + regions
            + " lost="
            + lost
            + " applied="
            + applied
            + " stale="
            + stale
            + " cacheHits="
            + cacheHits
            + " failures="
            + failures;
    log.enqueue(handle, text);
    frames = dropped = ocrRuns = ocrMs = regions = lost = 0;
    applied = stale = cacheHits = failures = 0;
    lastFlushMs = SystemClock.elapsedRealtime();
  }

  public final synchronized void logRequest(
      String model, int slot, String state, long duration, int attempt, String error, int http) {
    if (closed) return;
    log.enqueue(
        handle,
        "VISION_DIAG_REQUEST"
            + describe()
            + " model="
            + model
            + " keySlot="
            + slot
            + " state="
            + state
            + " durationMs="
            + Math.max(0, duration)
            + " count="
            + attempt
            + " error="
            + error
            + " httpCode="
            + http);
  }

  public final synchronized void logSpeech(
      String model,
      int slot,
      String state,
      long duration,
      long attempts,
      String error,
      int http) {
    if (closed) return;
    log.enqueue(
        handle,
        "VISION_DIAG_SPEECH"
            + describe()
            + " model="
            + model
            + " keySlot="
            + slot
            + " state="
            + state
            + " durationMs="
            + Math.max(0, duration)
            + " count="
            + Math.max(0, attempts)
            + " error="
            + error
            + " httpCode="
            + http);
  }

  /** Ends the session as cancelled unless it has already ended. */
  @Override
  public final void close() {
    // Because finish returns when already closed, close after a normal finish writes nothing.
    finish("cancelled");
  }

  /** Common line suffix with mode, job id and elapsed time since the session started. */
  public final String describe() {
    return " mode="
        + mode
        + " jobId="
        + jobId
        + " elapsedMs="
        + Math.max(0, SystemClock.elapsedRealtime() - startMs);
  }
}
