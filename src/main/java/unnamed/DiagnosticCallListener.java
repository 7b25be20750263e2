/*
 * Turns HTTP call callbacks into stage events for the connect, upload and response phases. Each
 * event becomes a CacheKey3 passed to the sink. When a DiagnosticSession was current on the
 * constructing thread, the event is also written as a stage line in that session. onStart opens
 * the connect phase once and records phaseStartMs. onRequestBodySent moves timing to
 * responseStartMs and marks the upload end in the shared ProgressState. Later response and failure
 * events measure from responseStartMs once uploadDone is set, and from phaseStartMs otherwise.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/** Reports the connect, upload and response phases of an HTTP call as stage events. */
public final class DiagnosticCallListener extends CallListener {
  public final int attempt;
  public final LongSupplier clock;
  public final Consumer<CacheKey3> sink;
  /**
   * Read once from the thread-local at construction, so callbacks arriving on other threads still
   * log to the session of the creating thread.
   */
  public final DiagnosticSession diag = DiagnosticSession.current();
  public final ProgressState progress;
  public final Runnable onConnect;
  public long phaseStartMs;
  public long responseStartMs;
  public boolean connected;
  public volatile boolean uploadDone; // happens-before onFailure reads responseStartMs

  public DiagnosticCallListener(
      int attempt,
      LongSupplier clock,
      Consumer<CacheKey3> sink,
      ProgressState progress,
      Runnable onConnect) {
    this.attempt = attempt;
    this.clock = clock;
    this.sink = sink;
    this.progress = progress;
    this.onConnect = onConnect;
  }

  @Override
  public final void onStart(HttpCall call) {
    synchronized (this) {
      // The connected flag makes onStart act once, so onConnect runs at most once per listener.
      if (connected) return;
      connected = true;
      if (progress.advance(1)) onConnect.run();
      emit("connect", "start", (phaseStartMs = clock.getAsLong()), "none", 0);
    }
  }

  @Override
  public final void onUploadStart(HttpCall call) {
    emit("upload", "start", phaseStartMs, "none", 0);
  }

  @Override
  public final void onRequestBodySent(HttpCall call, long bytes) {
    responseStartMs = clock.getAsLong();
    uploadDone = true;
    ProgressState progress = this.progress;
    synchronized (progress.timeline) {
      // uploadEndMs is written only once, and only after the timeline has started (startMs not
      // -1).
      if (progress.startMs != -1L && progress.uploadEndMs == -1L) {
        progress.uploadEndMs = progress.timeline.elapsedMs();
      }
    }
    emit("upload", "ok", phaseStartMs, "none", 0);
    emit("response", "waiting", responseStartMs, "none", 0);
  }

  @Override
  public final void onResponseBytes(HttpCall call, long bytes) {
    emit("response", "ok", uploadDone ? responseStartMs : phaseStartMs, "none", 0);
  }

  @Override
  public final void onResponse(HttpCall call, HttpResponse response) {
    progress.markReady();
    emit("response", "waiting", uploadDone ? responseStartMs : phaseStartMs, "none", response.code);
  }

  @Override
  public final void onFailure(HttpCall call, IOException exception) {
    emit(
        uploadDone ? "response" : "upload",
        "failed",
        uploadDone ? responseStartMs : phaseStartMs,
        exception instanceof InterruptedIOException
            ? "timeout"
            : DiagnosticSession.classifyError(exception),
        0);
  }

  public final void emit(String stage, String state, long start, String error, int http) {
    long duration;
    // The duration is clamped at zero: with start 1500 and a clock reading of 1200, it is 0, not
    // -300.
    CacheKey3 value = new CacheKey3(stage, state, duration = Math.max(0, clock.getAsLong() - start), error, http);
    sink.accept(value);
    if (diag != null)
      diag.logStageEvent(stage, state, duration, 0L, attempt, 0L, error, http);
  }
}
